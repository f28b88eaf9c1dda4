// Stand-in for the server's enum EnumGamemode; a is survival.
package net.minecraft.world.level;

public enum EnumGamemode {
    a
}

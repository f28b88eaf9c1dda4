// Stand-in for the server's enum EnumMainHand; b is the right hand.
package net.minecraft.world.entity;

public enum EnumMainHand {
    b
}

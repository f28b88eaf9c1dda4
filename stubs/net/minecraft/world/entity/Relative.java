// Stand-in for the server's enum Relative, the parts of a teleport taken as relative.
package net.minecraft.world.entity;

public enum Relative {
}

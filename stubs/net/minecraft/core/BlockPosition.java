// Stand-in for the server's class BlockPosition.
package net.minecraft.core;

public record BlockPosition(int x, int y, int z) {
}

// Stand-in for the server's enum EnumProtocol; b is the game-play state.
package net.minecraft.network;

public enum EnumProtocol {
    b
}

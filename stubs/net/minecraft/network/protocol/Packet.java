// Stand-in for the server's interface Packet.
package net.minecraft.network.protocol;

public interface Packet<T> {
}

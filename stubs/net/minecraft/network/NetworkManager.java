// Stand-in for the server's class NetworkManager, a player's connection.
package net.minecraft.network;

import io.netty.channel.Channel;

import java.net.SocketAddress;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.EnumProtocolDirection;
import net.minecraft.network.protocol.Packet;

import org.bukkit.Bukkit;

public class NetworkManager {
    public Channel n;
    private SocketAddress address;
    private EnumProtocol protocol;

    public NetworkManager(EnumProtocolDirection direction) {
    }

    public void a(Packet<?> packet) {
        n.writeAndFlush(packet);
    }

    public boolean i() {
        return n != null && n.isOpen();
    }

    /**
     * Logs and closes on every call, whereas the server's disconnect only closes an open channel.
     */
    public void a(IChatBaseComponent reason) {
        Bukkit.getLogger().info(address + " lost connection: " + reason.getString());
        n.close();
    }
}

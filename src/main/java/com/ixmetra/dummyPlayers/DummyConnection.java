/*
 * Lets the game treat a fake player as connected without a real client behind it. The constructor
 * builds the parent with a cookie made from `player.gr()`. It then uses reflection to put a
 * loopback address into the `NetworkManager`'s private `address` field, logging a warning if that
 * fails. `b` passes packets on only while the channel `n` is open, `d` does nothing, and `a`
 * passes the reason on only while `e.i()` reports true.
 */
package com.ixmetra.dummyPlayers;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.PlayerConnection;

import org.bukkit.Bukkit;

public class DummyConnection extends PlayerConnection {

    public DummyConnection(MinecraftServer server, NetworkManager connection, EntityPlayer player) {
        super(server, connection, player, CommonListenerCookie.a(player.gr(), false));
        try {
            // Give the dummy connection a loopback address
            Field addressField = NetworkManager.class.getDeclaredField("address");
            addressField.setAccessible(true);
            // Port 0 is used because no real socket exists. A failure here is only logged, so the
            // dummy is still built with whatever address the field already held.
            addressField.set(connection, new InetSocketAddress("127.0.0.1", 0));
        } catch (Exception e) {
            Bukkit.getLogger().warning("Failed to set dummy address: " + e.getMessage());
        }
    }

    @Override
    public void b(Packet<?> packet) {
        // Only forward packets while the underlying channel is open
        if (e != null && e.n != null && e.n.isOpen()) {
            e.a(packet);
        }
    }

    public void d() {
        // Intentionally does nothing for dummies
    }

    public void a(IChatBaseComponent reason) {
        // Only disconnect while the connection is still active
        if (e != null && e.i()) {
            e.a(reason);
        }
    }
}

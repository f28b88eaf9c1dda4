// Stand-in for the server's class PlayerConnection, a player's side of its connection.
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.EntityPlayer;

public class PlayerConnection {
    public final NetworkManager e;

    /**
     * Keeps only the connection, whereas the server's version also keeps the player.
     */
    public PlayerConnection(MinecraftServer server, NetworkManager connection, EntityPlayer player,
            CommonListenerCookie cookie) {
        this.e = connection;
    }

    public void b(Packet<?> packet) {
        e.a(packet);
    }

    public void a(IChatBaseComponent reason) {
        e.a(reason);
    }
}

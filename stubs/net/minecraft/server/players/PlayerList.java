// Stand-in for the server's class PlayerList, the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.PlayerConnection;

import org.bukkit.Bukkit;

public class PlayerList {
    public final List<EntityPlayer> players = new ArrayList<>();
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Only attaches the connection and lists the player; the server's version also sends join
     * packets and spawns the player.
     */
    public void a(NetworkManager connection, EntityPlayer player, CommonListenerCookie cookie) {
        player.g = new PlayerConnection(server, connection, player, cookie);
        players.add(player);
    }

    public void a(IChatBaseComponent message, boolean overlay) {
        Bukkit.getLogger().info(message.getString());
        for (EntityPlayer player : players) {
            player.getBukkitEntity().sendMessage(message.getString());
        }
    }

    public void remove(EntityPlayer player) {
        players.remove(player);
    }
}

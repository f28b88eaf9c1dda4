// Stand-in for the server's class Bukkit, the way to the one running server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import net.minecraft.server.level.EntityPlayer;

import org.bukkit.craftbukkit.v1_21_R5.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static CraftServer server;

    /**
     * Replaces any earlier server, unlike Bukkit, which throws once a server is set.
     */
    public static void setServer(CraftServer server) {
        Bukkit.server = server;
    }

    public static CraftServer getServer() {
        return server;
    }

    public static Logger getLogger() {
        return server.getLogger();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getServer().ag().players.stream().map(EntityPlayer::getBukkitEntity).toList();
    }
}

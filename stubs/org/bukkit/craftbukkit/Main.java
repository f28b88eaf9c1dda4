// Stand-in for the server's start: a flat world, the operator Steve, and the plugin; reads typed lines.
package org.bukkit.craftbukkit;

import com.mojang.authlib.GameProfile;

import io.netty.channel.embedded.EmbeddedChannel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.UUID;

import net.minecraft.core.BlockPosition;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.EnumProtocolDirection;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.level.WorldServer;
import net.minecraft.server.network.CommonListenerCookie;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_21_R5.CraftServer;
import org.bukkit.craftbukkit.v1_21_R5.entity.CraftPlayer;
import org.bukkit.event.entity.EntityDeathEvent;

public class Main {
    public final CraftServer server = new CraftServer();
    public final WorldServer world = new WorldServer();
    public final CraftPlayer steve = join("Steve");

    public Main() throws ReflectiveOperationException {
        steve.op = true;
        steve.teleport(new Location(world.getWorld(), 0.5, 64, 0.5, 0, 30));
        server.loadPlugin();
    }

    /** A player joins on an in-memory channel of its own, as any player does. */
    public CraftPlayer join(String name) {
        EntityPlayer player = new EntityPlayer(server.getServer(), world, new GameProfile(UUID.randomUUID(), name), null);
        player.a(world, new BlockPosition(0, 64, 0));
        NetworkManager connection = new NetworkManager(EnumProtocolDirection.a);
        connection.n = new EmbeddedChannel();
        server.getServer().ag().a(connection, player, CommonListenerCookie.a(player.gr(), false));
        return player.getBukkitEntity();
    }

    /** A line typed by Steve: the server's tick step, kill and tp, or else a plugin command. */
    public void type(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "tick" -> {
                // Takes the count from the third word and ignores the second, so any tick
                // subcommand steps, unlike the server's tick command.
                for (int i = Integer.parseInt(words[2]); i > 0; i--) {
                    server.tick();
                }
            }
            case "kill" -> {
                EntityPlayer target = online(words[1]);
                if (target == null) {
                    steve.sendMessage("No player was found");
                } else {
                    // Only fires the death event, with no damage or drops, unlike the server's
                    // kill.
                    server.getPluginManager().callEvent(new EntityDeathEvent(target.getBukkitEntity()));
                    steve.sendMessage("Killed " + words[1]);
                }
            }
            // Needs all five numbers, read as absolute; the server's tp also accepts relative
            // values and fewer arguments.
            case "tp" -> steve.teleport(new Location(world.getWorld(), Double.parseDouble(words[1]),
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), Float.parseFloat(words[4]),
                    Float.parseFloat(words[5])));
            default -> server.dispatch(steve, line);
        }
    }

    /** The online player of that name, or null. */
    public EntityPlayer online(String name) {
        return server.getServer().ag().players.stream()
                .filter(player -> player.aj().getString().equals(name)).findFirst().orElse(null);
    }

    public static void main(String[] args) throws Exception {
        Main main = new Main();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                main.type(line);
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
            main.showMessages();
        }
        main.server.stop();
        main.showMessages();
    }

    private void showMessages() {
        steve.messages.forEach(message -> System.out.println("[Steve] " + message.replaceAll("§.", "")));
        steve.messages.clear();
    }
}

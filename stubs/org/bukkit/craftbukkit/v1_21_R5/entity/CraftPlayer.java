// Stand-in for the server's class CraftPlayer, the plugin's view of an EntityPlayer.
package org.bukkit.craftbukkit.v1_21_R5.entity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.entity.Relative;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_21_R5.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.metadata.MetadataValue;

public class CraftPlayer implements Player {
    private final EntityPlayer handle;
    private final Map<String, MetadataValue> metadata = new HashMap<>();
    public final List<String> messages = new ArrayList<>();
    public boolean op;

    public CraftPlayer(EntityPlayer handle) {
        this.handle = handle;
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    /**
     * Records the message in messages instead of sending it to the client as Bukkit does.
     */
    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /**
     * Ignores the permission name and answers only the op flag; Bukkit checks the player's
     * permissions.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public UUID getUniqueId() {
        return handle.cK();
    }

    @Override
    public Location getLocation() {
        return new Location(handle.world.getWorld(), handle.x, handle.y, handle.z, handle.yaw, handle.pitch);
    }

    @Override
    public void teleport(Location location) {
        handle.teleportTo(((CraftWorld) location.getWorld()).getHandle(), location.getX(), location.getY(),
                location.getZ(), EnumSet.noneOf(Relative.class), location.getYaw(), location.getPitch(), true,
                PlayerTeleportEvent.TeleportCause.PLUGIN);
    }

    @Override
    public boolean isValid() {
        return !handle.dU();
    }

    /** Walks the line of sight from the eyes in small steps; the first solid block, or the one at maxDistance. */
    @Override
    public Block getTargetBlock(Set<?> transparent, int maxDistance) {
        // Ignores transparent; Bukkit treats the listed materials as see-through.
        double yaw = Math.toRadians(handle.yaw), pitch = Math.toRadians(handle.pitch);
        double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
        double x = handle.x, y = handle.y + 1.62, z = handle.z;
        for (double step = 0; step < maxDistance && !handle.world.getWorld().isSolid((int) Math.floor(y)); step += 0.05) {
            x += dx * 0.05;
            y += dy * 0.05;
            z += dz * 0.05;
        }
        return new Block(new Location(handle.world.getWorld(), Math.floor(x), Math.floor(y), Math.floor(z), 0, 0));
    }

    @Override
    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, value);
    }

    @Override
    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }
}

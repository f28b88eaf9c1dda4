// Stand-in for the server's interface Player.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.MetadataValue;

public interface Player extends CommandSender {
    UUID getUniqueId();

    Location getLocation();

    /**
     * Returns void here; Bukkit's teleport returns whether it succeeded.
     */
    void teleport(Location location);

    boolean isValid();

    Block getTargetBlock(Set<?> transparent, int maxDistance);

    void setMetadata(String key, MetadataValue value);

    boolean hasMetadata(String key);
}

// Stand-in for the server's class CraftWorld: a flat world, solid up to y=63.
package org.bukkit.craftbukkit.v1_21_R5;

import net.minecraft.server.level.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;

public class CraftWorld implements World {
    private final WorldServer handle;

    public CraftWorld(WorldServer handle) {
        this.handle = handle;
    }

    public WorldServer getHandle() {
        return handle;
    }

    public boolean isSolid(int y) {
        return y <= 63;
    }

    /**
     * Both play methods only log; Bukkit sends the effect or sound to nearby players.
     */
    @Override
    public void playEffect(Location location, Effect effect, int data) {
        Bukkit.getLogger().info("Effect " + effect + " at " + location);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getLogger().info("Sound " + sound + " at " + location);
    }
}

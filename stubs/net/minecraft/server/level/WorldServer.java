// Stand-in for the server's class WorldServer, a world.
package net.minecraft.server.level;

import org.bukkit.craftbukkit.v1_21_R5.CraftWorld;

public class WorldServer {
    private final CraftWorld world = new CraftWorld(this);

    public CraftWorld getWorld() {
        return world;
    }
}

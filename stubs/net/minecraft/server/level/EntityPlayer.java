// Stand-in for the server's class EntityPlayer, a player in a world.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.Set;

import net.minecraft.core.BlockPosition;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.level.EnumGamemode;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_21_R5.entity.CraftPlayer;
import org.bukkit.event.player.PlayerTeleportEvent;

public class EntityPlayer extends Entity {
    private final GameProfile profile;
    private final CraftPlayer bukkitEntity = new CraftPlayer(this);
    private EnumGamemode gameMode;
    public PlayerConnection g;
    public WorldServer world;
    public double x, y, z;
    public float yaw, pitch;

    /**
     * Ignores the server and the client settings, both of which the server's player uses.
     */
    public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, ClientInformation info) {
        super(profile.id(), profile.name());
        this.world = world;
        this.profile = profile;
    }

    public GameProfile gr() {
        return profile;
    }

    public void a(WorldServer world, BlockPosition pos) {
        this.world = world;
        x = pos.x();
        y = pos.y();
        z = pos.z();
    }

    public void a(EnumGamemode gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * Sets place and facing outright, ignoring the relative flags and the cause, and logs the
     * move, unlike the server's teleport.
     */
    public void teleportTo(WorldServer world, double x, double y, double z, Set<Relative> relative, float yaw,
            float pitch, boolean dismount, PlayerTeleportEvent.TeleportCause cause) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        Bukkit.getLogger().info(String.format("%s moved to %.2f %.2f %.2f yaw %.1f", aj().getString(), x, y, z, yaw));
    }

    public CraftPlayer getBukkitEntity() {
        return bukkitEntity;
    }
}

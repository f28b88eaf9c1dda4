// Stand-in for the server's packet that puts players on a client's tab list.
package net.minecraft.network.protocol.game;

import java.util.Collection;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.EntityPlayer;

public record ClientboundPlayerInfoUpdatePacket(Collection<EntityPlayer> players) implements Packet<Object> {
    public static ClientboundPlayerInfoUpdatePacket a(Collection<EntityPlayer> players) {
        return new ClientboundPlayerInfoUpdatePacket(players);
    }
}

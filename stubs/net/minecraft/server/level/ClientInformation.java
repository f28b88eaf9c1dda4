// Stand-in for the server's class ClientInformation, a client's settings.
package net.minecraft.server.level;

import net.minecraft.world.entity.EnumMainHand;
import net.minecraft.world.entity.player.EnumChatVisibility;

public record ClientInformation(String language, int viewDistance, EnumChatVisibility chatVisibility,
        boolean chatColors, int modelCustomisation, EnumMainHand mainHand, boolean textFilteringEnabled,
        boolean allowsListing, ParticleStatus particleStatus) {
}

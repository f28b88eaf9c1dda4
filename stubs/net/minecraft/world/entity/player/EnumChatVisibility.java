// Stand-in for the server's enum EnumChatVisibility; a shows all chat.
package net.minecraft.world.entity.player;

public enum EnumChatVisibility {
    a
}

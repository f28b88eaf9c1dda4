// Stand-in for the server's class CommonListenerCookie.
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;

/**
 * Holds only the profile and the transfer flag; the server's cookie also holds latency and client
 * settings.
 */
public record CommonListenerCookie(GameProfile gameProfile, boolean transferred) {
    public static CommonListenerCookie a(GameProfile gameProfile, boolean transferred) {
        return new CommonListenerCookie(gameProfile, transferred);
    }
}

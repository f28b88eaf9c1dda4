// Stand-in for the server's class MinecraftServer.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList(this);
    /**
     * No server loop runs here; only CraftServer.stop sets this.
     */
    public boolean stopped;

    public PlayerList ag() {
        return playerList;
    }

    public boolean af() {
        return stopped;
    }
}

// Stand-in for the server's enum Sound.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_DEATH
}

// Stand-in for the server's event PlayerTeleportEvent, for its TeleportCause.
package org.bukkit.event.player;

public class PlayerTeleportEvent {
    public enum TeleportCause {
        /**
         * Only PLUGIN; Bukkit has many causes.
         */
        PLUGIN
    }
}

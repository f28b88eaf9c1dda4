// Stand-in for the server's enum Effect.
package org.bukkit;

public enum Effect {
    SMOKE
}

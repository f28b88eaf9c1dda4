// Stand-in for the server's interface Listener.
package org.bukkit.event;

public interface Listener {
}

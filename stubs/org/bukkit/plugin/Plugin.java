// Stand-in for the server's interface Plugin.
package org.bukkit.plugin;

public interface Plugin {
}

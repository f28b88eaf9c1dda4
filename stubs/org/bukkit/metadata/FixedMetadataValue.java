// Stand-in for the server's class FixedMetadataValue.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/**
 * Offers none of Bukkit's value getters.
 */
public class FixedMetadataValue implements MetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }
}

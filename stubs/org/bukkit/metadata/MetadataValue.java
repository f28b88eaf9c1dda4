// Stand-in for the server's interface MetadataValue.
package org.bukkit.metadata;

/**
 * Empty here; Bukkit declares value getters.
 */
public interface MetadataValue {
}

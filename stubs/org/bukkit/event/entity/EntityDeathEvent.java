// Stand-in for the server's event EntityDeathEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class EntityDeathEvent {
    private final Player entity;

    public EntityDeathEvent(Player entity) {
        this.entity = entity;
    }

    /**
     * Typed Player here; Bukkit returns LivingEntity.
     */
    public Player getEntity() {
        return entity;
    }
}

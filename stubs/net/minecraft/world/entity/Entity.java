// Stand-in for the server's class Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.IChatBaseComponent;

public abstract class Entity {
    private final UUID uuid;
    private final String name;
    private boolean removed;

    protected Entity(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID cK() {
        return uuid;
    }

    public IChatBaseComponent aj() {
        return IChatBaseComponent.b(name);
    }

    public boolean dU() {
        return removed;
    }

    /**
     * Only sets the flag, and the world is not told.
     */
    public void a(RemovalReason reason) {
        removed = true;
    }

    public enum RemovalReason {
        b
    }
}

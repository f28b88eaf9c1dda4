// Stand-in for the server's interface World.
package org.bukkit;

public interface World {
    void playEffect(Location location, Effect effect, int data);

    void playSound(Location location, Sound sound, float volume, float pitch);
}

// Stand-in for the server's class BukkitRunnable, a task for the server's tick scheduler.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return task = Bukkit.getServer().schedule(this, delay, Math.max(1, period));
    }

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return task = Bukkit.getServer().schedule(this, delay, 0);
    }

    public void cancel() {
        // Unscheduled gives NullPointerException; Bukkit throws IllegalStateException.
        task.cancel();
    }
}

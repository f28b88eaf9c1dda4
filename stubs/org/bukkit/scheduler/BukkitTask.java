// Stand-in for the server's interface BukkitTask, a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}

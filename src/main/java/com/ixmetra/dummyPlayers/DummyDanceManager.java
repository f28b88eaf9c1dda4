/*
 * Animates dummy players by running a repeating scheduler task per player that teleports it every
 * few ticks. `startDancing` saves a clone of the current location, then picks a routine by name.
 * Each routine reads that saved location and files its task under the player's UUID. `stopDancing`
 * cancels the task and teleports the player back to the saved spot, while `stopAllDancing` cancels
 * and forgets without moving anyone back. Each task cancels itself once its player is no longer
 * valid.
 */
package com.ixmetra.dummyPlayers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class DummyDanceManager {
    private final JavaPlugin plugin;
    /**
     * Both maps are keyed by player UUID. An entry in `dancingDummies` is exactly what `isDancing`
     * reports.
     */
    private final Map<UUID, BukkitTask> dancingDummies = new HashMap<>();
    private final Map<UUID, Location> originalLocations = new HashMap<>();

    public DummyDanceManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void startDancing(Player dummy, String danceType) {
        // Stored before the switch because every start method reads this entry when it builds its
        // task, and a missing entry would throw there.
        originalLocations.put(dummy.getUniqueId(), dummy.getLocation().clone());

        // A switch on a null string throws `NullPointerException`. Any other unmatched value,
        // including an empty one, gets the bounce dance.
        switch (danceType) {
            case "spin":
                startSpinDance(dummy);
                break;
            case "wave":
                startWaveDance(dummy);
                break;
            case "shuffle":
                startShuffleDance(dummy);
                break;
            default:
                startBounceDance(dummy);
        }
    }

    public void stopDancing(Player dummy) {
        BukkitTask task = dancingDummies.remove(dummy.getUniqueId());
        if (task != null) {
            task.cancel();
        }

        // Looked up separately from the task, so a saved location still brings the dummy back even
        // if no task was recorded.
        Location original = originalLocations.remove(dummy.getUniqueId());
        if (original != null) {
            dummy.teleport(original);
        }
    }

    /**
     * Saved locations are discarded here without teleporting, so dummies stay wherever their last
     * frame put them.
     */
    public void stopAllDancing() {
        for (BukkitTask task : dancingDummies.values()) {
            task.cancel();
        }
        dancingDummies.clear();
        originalLocations.clear();
    }

    public boolean isDancing(Player dummy) {
        return dancingDummies.containsKey(dummy.getUniqueId());
    }

    private void startBounceDance(Player dummy) {
        BukkitTask task = new BukkitRunnable() {
            double t = 0;
            // Cloned when the task is created, so the dance keeps its own baseline copy.
            final Location original = originalLocations.get(dummy.getUniqueId()).clone();

            @Override
            public void run() {
                if (!dummy.isValid()) {
                    cancel();
                    return;
                }
                t += 0.2;
                Location loc = dummy.getLocation();
                // Height is the saved Y plus |sin t| × 0.6, ranging from 0 to 0.6 above it. X, Z
                // and facing come from the current location. With t growing 0.2 per run every 2
                // ticks, one hop takes π/0.2 ≈ 15.7 runs, about 31 ticks.
                loc.setY(original.getY() + Math.abs(Math.sin(t)) * 0.6);
                dummy.teleport(loc);
            }
        }.runTaskTimer(plugin, 0, 2);

        dancingDummies.put(dummy.getUniqueId(), task);
    }

    private void startSpinDance(Player dummy) {
        BukkitTask task = new BukkitRunnable() {
            double angle = 0;
            final Location original = originalLocations.get(dummy.getUniqueId()).clone();

            @Override
            public void run() {
                if (!dummy.isValid()) {
                    cancel();
                    return;
                }
                // Adding π/8 turns 22.5 degrees per run, every 3 ticks, so a full turn takes 16
                // runs or 48 ticks. The angle is never wrapped, so yaw keeps growing past 360.
                angle += Math.PI / 8;
                // Rebuilt from the saved location each run, so the dummy spins in place even if
                // something else moved it.
                Location loc = original.clone();
                loc.setYaw((float) Math.toDegrees(angle));
                dummy.teleport(loc);
            }
        }.runTaskTimer(plugin, 0, 3);

        dancingDummies.put(dummy.getUniqueId(), task);
    }

    private void startWaveDance(Player dummy) {
        BukkitTask task = new BukkitRunnable() {
            double t = 0;
            final Location original = originalLocations.get(dummy.getUniqueId()).clone();

            @Override
            public void run() {
                if (!dummy.isValid()) {
                    cancel();
                    return;
                }
                t += 0.25;
                Location loc = original.clone();
                // Sine and cosine of the same t trace a circle of radius 0.5 around the saved
                // spot, one lap every 2π/0.25 ≈ 25 runs (75 ticks). |sin 2t| × 0.3 adds four hops
                // of up to 0.3 per lap.
                double offsetX = Math.sin(t) * 0.5;
                double offsetZ = Math.cos(t) * 0.5;
                loc.add(offsetX, Math.abs(Math.sin(t * 2)) * 0.3, offsetZ);
                dummy.teleport(loc);
            }
        }.runTaskTimer(plugin, 0, 3);

        dancingDummies.put(dummy.getUniqueId(), task);
    }

    private void startShuffleDance(Player dummy) {
        BukkitTask task = new BukkitRunnable() {
            int step = 0;
            boolean rightFoot = true;
            final Location original = originalLocations.get(dummy.getUniqueId()).clone();

            @Override
            public void run() {
                if (!dummy.isValid()) {
                    cancel();
                    return;
                }
                step++;
                // This dance starts from the current location rather than the saved one, so its
                // sideways shifts and yaw turns build up from step to step; the height is taken from
                // the saved Y, so each hop comes back down.
                Location loc = dummy.getLocation();
                loc.setY(original.getY());

                // Alternate between feet movements
                double offset = (rightFoot ? 0.2 : -0.2) * (step % 2);
                loc.add(offset, 0, 0);

                // Turn side to side
                loc.setYaw(loc.getYaw() + 15 * (rightFoot ? 1 : -1));
                dummy.teleport(loc);

                // Switch feet and bounce every fourth step
                if (step % 4 == 0) {
                    rightFoot = !rightFoot;
                    // The hop is teleported on the same tick as the step, and the next step lands
                    // back on the saved Y.
                    loc.add(0, 0.2, 0);
                    dummy.teleport(loc);
                }
            }
        }.runTaskTimer(plugin, 0, 5);

        dancingDummies.put(dummy.getUniqueId(), task);
    }
}

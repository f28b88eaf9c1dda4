// Stand-in for the server's class CraftServer: loads the plugin, routes commands and runs the ticks.
package org.bukkit.craftbukkit.v1_21_R5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.minecraft.server.MinecraftServer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class CraftServer {
    private final MinecraftServer server = new MinecraftServer();
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private JavaPlugin plugin;

    public CraftServer() {
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Reads plugin.yml from the classpath, creates its main class, takes its commands and enables it. */
    @SuppressWarnings("unchecked")
    public void loadPlugin() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, entry) -> {
            Command command = new Command(name);
            commands.put(name.toLowerCase(), command);
            for (Object alias : (List<Object>) entry.getOrDefault("aliases", List.of())) {
                commands.put(alias.toString().toLowerCase(), command);
            }
        });
        // onLoad is never called, though Bukkit calls it before enabling.
        plugin.onEnable();
    }

    /** Routes a typed line, its command name or alias in any case with an optional leading slash. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        // The result is ignored, so a false return shows no usage text, unlike Bukkit, which then
        // sends the command's usage.
        plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public BukkitTask schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (!task.cancelled && task.next <= currentTick) {
                task.runnable.run();
                task.next += task.period;
                task.cancelled |= task.period == 0;
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    /**
     * Leaves scheduled tasks and players in place, whereas Bukkit cancels a disabled plugin's
     * tasks.
     */
    public void stop() {
        plugin.onDisable();
        server.stopped = true;
    }

    private static class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long next;
        private boolean cancelled;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}

/*
 * Turns chat commands into actions on server-side dummy players. A DummyManager handles spawning,
 * removal, naming mode and the dummy set, and a DummyDanceManager starts and stops dances. Both
 * are created in onEnable. onCommand switches on the lower-cased registered command name, so each
 * group of case labels sends several commands to one handler. Each handler that is reached answers
 * the sender itself and returns true. When the plugin disables, and on the despawn command, dances
 * are stopped before the dummies are removed.
 */
package com.ixmetra.dummyPlayers;

import java.util.Set;

import net.minecraft.server.level.EntityPlayer;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class.
 * 
 * Uses:
 * - DummyManager: All spawn/despawn logic
 * - DummyDanceManager: All dance logic
 */
public class DummyPlayersPlugin extends JavaPlugin {

    /**
     * Assigned only in onEnable; onDisable and every handler dereference them without a null
     * check.
     */
    private DummyManager dummyManager;
    private DummyDanceManager danceManager;

    @Override
    public void onEnable() {
        // Initialize managers
        dummyManager = new DummyManager(this);
        danceManager = new DummyDanceManager(this);

        getLogger().info("DummyPlayers v1.0 enabled!");
    }

    /**
     * Stops dances and then removes dummies, in the same order that handleDespawnDummies uses.
     */
    @Override
    public void onDisable() {
        // Clean up all dancing
        danceManager.stopAllDancing();

        // Remove all dummies
        dummyManager.despawnDummies();

        getLogger().info("All dummies removed. Plugin disabled!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // getName gives the registered command name, not the alias the player typed (that is
        // label), so the switch compares against registered names in lower case.
        String cmdName = cmd.getName().toLowerCase();

        switch (cmdName) {
            case "spawndummy":
            case "dummy":
                return handleSpawnDummy(sender, args);

            case "despawndummies":
            case "removedummies":
            case "cleardummies":
                return handleDespawnDummies(sender);

            case "dummymode":
            case "dummynames":
                return handleDummyMode(sender, args);

            case "listdummies":
            case "dummieslist":
                return handleListDummies(sender);

            case "dummydance":
            case "dancedummy":
                return handleDummyDance(sender, args);

            // Returning false makes Bukkit show the command's configured usage message.
            default:
                return false;
        }
    }

    private boolean handleSpawnDummy(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            // Returning true after an error message keeps Bukkit from adding its usage text as
            // well.
            return true;
        }

        if (!sender.hasPermission("dummyplayers.spawn")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to spawn dummy players!");
            return true;
        }

        Player player = (Player) sender;

        // Only CUSTOM mode takes a name from args; in SERIAL and RANDOM any argument is ignored.
        // The count tells whether the manager spawned one or refused with a message of its own.
        int count = dummyManager.getDummyCount();
        // For example, "/dummy Bob" in CUSTOM mode with 3 dummies sends a confirmation only if the
        // count becomes 4. If the count stays at 3, this handler adds nothing.
        if (dummyManager.getNameMode() == NameSelectionMode.CUSTOM) {
            if (args.length > 0) {
                dummyManager.spawnDummyAtTarget(player, args[0]);
                if (dummyManager.getDummyCount() > count) {
                    player.sendMessage(ChatColor.GREEN + "Spawned custom dummy: " + args[0]);
                }
            } else {
                player.sendMessage(ChatColor.RED + "Please provide a name in CUSTOM mode!");
            }
        } else {
            // SERIAL and RANDOM names are chosen by the manager
            dummyManager.spawnDummyAtTarget(player);
            if (dummyManager.getDummyCount() > count) {
                player.sendMessage(ChatColor.GREEN + "Spawned dummy player!");
            }
        }

        return true;
    }

    private boolean handleDespawnDummies(CommandSender sender) {
        if (!sender.hasPermission("dummyplayers.despawn")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to remove dummy players!");
            return true;
        }

        // The count is read before removal, so the message reports how many dummies existed.
        int count = dummyManager.getDummyCount();
        danceManager.stopAllDancing();
        dummyManager.despawnDummies();
        sender.sendMessage(ChatColor.GREEN + "Removed " + count + " dummy players!");
        return true;
    }

    private boolean handleDummyMode(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return true;
        }

        // When setNameMode returns false, this handler sends nothing. With no argument, it prints
        // the current mode using the enum constant's name.
        if (!sender.hasPermission("dummyplayers.mode")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to change naming modes!");
            return true;
        }

        Player player = (Player) sender;

        if (args.length > 0) {
            if (dummyManager.setNameMode(player, args[0])) {
                // Echoes the argument in upper case, so "random" is reported as RANDOM.
                player.sendMessage(ChatColor.GREEN + "Naming mode set to: " + args[0].toUpperCase());
            }
        } else {
            player.sendMessage(ChatColor.GOLD + "Current naming mode: " + ChatColor.AQUA + dummyManager.getNameMode());
        }

        return true;
    }

    private boolean handleListDummies(CommandSender sender) {
        if (!sender.hasPermission("dummyplayers.list")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to list dummy players!");
            return true;
        }

        Set<EntityPlayer> dummies = dummyManager.getDummyPlayers();

        // With an empty set, only the yellow notice is sent and no header is printed.
        if (dummies.isEmpty()) {
            sender.sendMessage(ChatColor.YELLOW + "No active dummy players found.");
            return true;
        }

        sender.sendMessage(ChatColor.GOLD + "===== Active Dummy Players =====");
        sender.sendMessage(ChatColor.GOLD + "Total: " + ChatColor.AQUA + dummies.size());

        for (EntityPlayer dummy : dummies) {
            // Each line shows the string from aj(), the same value that findDummyByName matches
            // against.
            sender.sendMessage(ChatColor.GREEN + "- " + ChatColor.WHITE + dummy.aj().getString());
        }

        return true;
    }

    private boolean handleDummyDance(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return true;
        }

        if (!sender.hasPermission("dummyplayers.dance")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to make dummies dance!");
            return true;
        }

        Player player = (Player) sender;

        // With no arguments, the handler prints usage and the dance types and returns true instead
        // of false.
        if (args.length == 0) {
            player.sendMessage(ChatColor.YELLOW + "Usage: /dummydance <dummyName> [danceType]");
            player.sendMessage(ChatColor.GOLD + "Dance types: " + ChatColor.WHITE + "bounce, spin, wave, shuffle");
            return true;
        }

        String dummyName = args[0];
        Player dummy = findDummyByName(dummyName);

        if (dummy == null) {
            player.sendMessage(ChatColor.RED + "Dummy not found: " + dummyName);
            return true;
        }

        // The dance type defaults to "bounce" and is lower-cased. It is not checked against the
        // listed types here and goes to startDancing as it is.
        String danceType = args.length > 1 ? args[1].toLowerCase() : "bounce";

        // The command toggles. For a dummy that is already dancing, it stops the dance and ignores
        // any type, so "/dummydance Bob spin" on a dancing Bob stops him instead of switching him
        // to spin.
        if (danceManager.isDancing(dummy)) {
            danceManager.stopDancing(dummy);
            player.sendMessage(ChatColor.GREEN + "Stopped " + dummyName + "'s dance!");
        } else {
            danceManager.startDancing(dummy, danceType);
            player.sendMessage(ChatColor.GREEN + dummyName + " is now dancing! Style: " + ChatColor.LIGHT_PURPLE + danceType);
        }

        return true;
    }

    /**
     * Scans the dummy set in its iteration order and compares the string from aj() to name,
     * ignoring case. It returns the Bukkit entity of the first match, or null when nothing
     * matches, which includes an empty set.
     */
    private Player findDummyByName(String name) {
        for (EntityPlayer serverPlayer : dummyManager.getDummyPlayers()) {
            if (serverPlayer.aj().getString().equalsIgnoreCase(name)) {
                return serverPlayer.getBukkitEntity();
            }
        }
        return null;
    }
}

package com.ixmetra.dummyPlayers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.channel.embedded.EmbeddedChannel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.level.EntityPlayer;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.Main;
import org.bukkit.craftbukkit.v1_21_R5.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each test starts the stand-in server as the start does and types commands as the operator Steve. */
class DummyPlayersTest {
    /**
     * JUnit makes a new instance for each test, so this is System.out as it was before start
     * replaced it.
     */
    private final PrintStream console = System.out;
    /**
     * Also receives the logger lines, which the CraftServer handler prints to System.out as
     * "[LEVEL] message".
     */
    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private Main game;

    @BeforeEach
    void start() throws Exception {
        // This must come first because Main's constructor enables the plugin, and the first test
        // checks the plugin's enable line.
        System.setOut(new PrintStream(serverLog, true));
        game = new Main();
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(console);
    }

    private void type(String line, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            game.type(line);
        }
    }

    /** What Steve was sent since the last call, without colour codes. */
    private String said() {
        // ChatColor prints as § plus one code character, so the pattern strips each colour code;
        // for example "§aSpawned" becomes "Spawned".
        String text = String.join("\n", game.steve.messages).replaceAll("§.", "");
        game.steve.messages.clear();
        return text;
    }

    private static EmbeddedChannel channel(EntityPlayer player) {
        // g is the PlayerConnection, e is its NetworkManager and n is the channel; the cast throws
        // ClassCastException for any channel that is not an EmbeddedChannel.
        return (EmbeddedChannel) player.g.e.n;
    }

    @Test
    void enableLogsAndDisableStopsDancesAndRemovesDummies() throws Exception {
        assertTrue(serverLog.toString().contains("DummyPlayers v1.0 enabled!"));
        type("dummy", 2);
        type("dummydance CraftDummy spin", 1);
        game.server.stop();
        assertTrue(serverLog.toString().contains("All dummies removed. Plugin disabled!"));
        // Only Steve is left online, so disabling the plugin took both dummies off the player
        // list.
        assertEquals(List.of(game.steve.getHandle()), game.server.getServer().ag().players);
        // CraftServer.stop leaves scheduled tasks in place, so an unchanged log size over 10 ticks
        // shows that the dance prints nothing once the plugin is disabled.
        int logged = serverLog.size();
        type("tick step 10", 1);
        assertEquals(logged, serverLog.size());
    }

    @Test
    void spawnStandsOnTargetBlockAndReachesTabListsTwoTicksLater() throws Exception {
        type("tp 0 64 0 90 45", 1);
        type("/SpawnDummy", 1);
        assertTrue(said().contains("MaplewoodBot joined the game.\nSpawned dummy: MaplewoodBot"));
        EntityPlayer dummy = game.online("MaplewoodBot");
        // The dummy copies Steve's yaw of 90 and pitch of 45, and its x and z end in .5, the
        // middle of a block.
        assertEquals(List.of(-1.5, 64.0, 0.5, 90f, 45f), List.of(dummy.x, dummy.y, dummy.z, dummy.yaw, dummy.pitch));
        EmbeddedChannel steve = channel(game.steve.getHandle());
        // One tick leaves Steve's channel empty; the second brings the tab-list refresh, which is
        // a remove packet for the dummy's UUID followed by an add packet for it.
        type("tick step 1", 1);
        assertNull(steve.readOutbound());
        type("tick step 1", 1);
        assertEquals(List.of(dummy.cK()), ((ClientboundPlayerInfoRemovePacket) steve.readOutbound()).profileIds());
        assertEquals(List.of(dummy), ((ClientboundPlayerInfoUpdatePacket) steve.readOutbound()).players());
    }

    @Test
    void despawnRemovesAllAndSaysHowMany() throws Exception {
        type("dummy", 2);
        EntityPlayer first = game.online("MaplewoodBot"), second = game.online("CraftDummy");
        type("removedummies", 1);
        assertTrue(said().endsWith("CraftDummy left the game.\nRemoved 2 dummy players!"));
        assertEquals(List.of(game.steve.getHandle()), game.server.getServer().ag().players);
        assertTrue(first.dU() && second.dU());
        // A single remove packet carries both UUIDs, in spawn order.
        assertEquals(List.of(first.cK(), second.cK()),
                ((ClientboundPlayerInfoRemovePacket) channel(game.steve.getHandle()).readOutbound()).profileIds());
    }

    @Test
    void modeIsSetCaseInsensitivelyReportedAndAnInvalidOneRefused() throws Exception {
        type("dummymode", 1);
        type("dummynames Random", 1);
        type("dummymode shuffled", 1);
        type("dummymode", 1);
        // The alias dummynames answers with two lines, one echoing the argument as typed and one
        // naming the upper-cased mode; an unknown mode leaves RANDOM in place.
        assertEquals("Current naming mode: SERIAL\nDummy naming mode set to: Random\nNaming mode set to: RANDOM\n"
                + "Invalid mode! Available: SERIAL, RANDOM, CUSTOM\nCurrent naming mode: RANDOM", said());
    }

    @Test
    void listShowsNamesAndTotal() throws Exception {
        type("listdummies", 1);
        assertEquals("No active dummy players found.", said());
        type("dummy", 2);
        said();
        type("dummieslist", 1);
        assertEquals("===== Active Dummy Players =====\nTotal: 2\n- MaplewoodBot\n- CraftDummy", said());
    }

    @Test
    void danceMovesTheDummyAndStoppingSendsItBack() throws Exception {
        type("dummy", 1);
        EntityPlayer dummy = game.online("MaplewoodBot");
        List<Double> start = List.of(dummy.x, dummy.y, dummy.z);
        said();
        // The name matches in any case, and the reply echoes it as typed while lower-casing the
        // style.
        type("dancedummy maplewoodbot WAVE", 1);
        type("tick step 20", 1);
        assertFalse(start.equals(List.of(dummy.x, dummy.y, dummy.z)));
        // Naming a dancing dummy with no style stops the dance and puts the dummy back at its
        // start position at once.
        type("dummydance MaplewoodBot", 1);
        assertEquals(start, List.of(dummy.x, dummy.y, dummy.z));
        type("tick step 20", 1);
        assertEquals(start, List.of(dummy.x, dummy.y, dummy.z));
        type("dummydance MaplewoodBot shuffle", 1);
        type("tick step 80", 1);
        assertTrue(dummy.y <= start.get(1) + 0.2);
        assertEquals("maplewoodbot is now dancing! Style: wave\nStopped MaplewoodBot's dance!\n"
                + "MaplewoodBot is now dancing! Style: shuffle", said());
    }

    @Test
    void deadDummyIsRemovedWithMessageSmokeAndSound() throws Exception {
        type("dummy", 1);
        EntityPlayer dummy = game.online("MaplewoodBot");
        said();
        // Main's kill only fires EntityDeathEvent, so the plugin replies first and then Main adds
        // "Killed".
        type("kill MaplewoodBot", 1);
        assertEquals("MaplewoodBot has died!\nKilled MaplewoodBot", said());
        // The effect and the sound are played at the dummy's spot, printed as Location.toString
        // gives it.
        assertTrue(serverLog.toString().contains("Effect SMOKE at 0.50 64.00 3.50\n[INFO] Sound ENTITY_PLAYER_DEATH at 0.50 64.00 3.50"));
        assertTrue(dummy.dU());
        assertNull(game.online("MaplewoodBot"));
        // Steve is not a dummy, so only Main's own reply appears.
        type("kill Steve", 1);
        assertEquals("Killed Steve", said());
    }

    @Test
    void connectionCarriesPacketsWhileOpenDisconnectsOnceAndSwallowsInput() throws Exception {
        type("dummy", 1);
        // Two ticks let the tab-list refresh reach every online player, the dummy included.
        type("tick step 2", 1);
        EntityPlayer dummy = game.online("MaplewoodBot");
        EmbeddedChannel channel = channel(dummy);
        assertInstanceOf(ClientboundPlayerInfoRemovePacket.class, channel.readOutbound());
        assertInstanceOf(ClientboundPlayerInfoUpdatePacket.class, channel.readOutbound());
        channel.writeInbound("hello");
        // Inbound messages on the dummy's channel never come out of the pipeline.
        assertNull(channel.readInbound());
        dummy.g.a(IChatBaseComponent.b("Kicked"));
        dummy.g.a(IChatBaseComponent.b("Kicked"));
        assertFalse(channel.isOpen());
        // A limit of -1 keeps trailing empty pieces, so the piece count minus one counts
        // occurrences even at the end of the log; one occurrence gives 2 pieces.
        assertEquals(1, serverLog.toString().split("/127.0.0.1:0 lost connection: Kicked", -1).length - 1);
        // A packet sent after the close never reaches the outbound queue.
        dummy.g.b(new ClientboundPlayerInfoRemovePacket(List.of(dummy.cK())));
        assertNull(channel.readOutbound());
    }

    @Test
    void serialTakesThePoolInOrderUpToTwentyAndNamesComeBack() throws Exception {
        type("dummy", 3);
        assertTrue(said().contains("MaplewoodBot\nSpawned dummy player!\nCraftDummy joined"));
        // Killing frees MaplewoodBot; with 2 dummies left, 18 spawns reach the limit of 20, and
        // the last one is expected to be MaplewoodBot again, after the other names.
        type("kill MaplewoodBot", 1);
        type("dummy", 18);
        assertTrue(said().endsWith("Spawned dummy: MaplewoodBot\nSpawned dummy player!"));
        type("dummy", 1);
        assertEquals("Maximum of 20 dummies reached!", said());
        // After all dummies are removed the next name is CraftDummy, so the serial order carries
        // on rather than restarting.
        type("despawndummies", 1);
        type("dummy", 1);
        assertTrue(said().contains("Spawned dummy: CraftDummy"));
    }

    @Test
    void randomTakesEachPoolNameOnceOutOfOrder() throws Exception {
        type("dummy", 20);
        // The list is copied because despawndummies changes the live list; index 0 is Steve, so
        // the loop reads indices 1 to 20.
        List<EntityPlayer> serial = new ArrayList<>(game.server.getServer().ag().players);
        type("despawndummies", 1);
        type("dummymode random", 1);
        type("dummy", 20);
        List<EntityPlayer> random = game.server.getServer().ag().players;
        List<String> serialNames = new ArrayList<>(), randomNames = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            serialNames.add(serial.get(i).aj().getString());
            randomNames.add(random.get(i).aj().getString());
        }
        assertEquals(new HashSet<>(serialNames), new HashSet<>(randomNames));
        assertEquals(20, new HashSet<>(randomNames).size());
        assertNotEquals(serialNames, randomNames);
    }

    @Test
    void customNeedsANameThatNeverJoinsThePool() throws Exception {
        type("dummy", 19);
        type("dummymode custom", 1);
        said();
        type("dummy", 1);
        assertEquals("Please provide a name in CUSTOM mode!", said());
        type("dummy Bob", 1);
        type("kill Bob", 1);
        type("dummy Eve", 1);
        type("despawndummies", 1);
        type("dummymode serial", 1);
        type("dummy", 20);
        // Spectre comes back after its kill rather than Bob or Eve, so the custom names never
        // joined the serial pool.
        type("kill Spectre", 1);
        said();
        type("dummy", 1);
        assertTrue(said().startsWith("Spectre joined the game."));
    }

    @Test
    void playersWithoutPermissionAndTheConsoleAreRefused() throws Exception {
        CraftPlayer alex = game.join("Alex");
        for (String command : List.of("dummy", "despawndummies", "dummymode", "listdummies", "dummydance")) {
            game.server.dispatch(alex, command);
        }
        assertEquals(List.of("§cYou don't have permission to spawn dummy players!",
                "§cYou don't have permission to remove dummy players!",
                "§cYou don't have permission to change naming modes!",
                "§cYou don't have permission to list dummy players!",
                "§cYou don't have permission to make dummies dance!"), alex.messages);
        List<String> consoleMessages = new ArrayList<>();
        CommandSender consoleSender = new CommandSender() {
            public void sendMessage(String message) {
                consoleMessages.add(message);
            }

            public boolean hasPermission(String permission) {
                return true;
            }
        };
        for (String command : List.of("dummy", "dummymode", "dummydance", "listdummies")) {
            game.server.dispatch(consoleSender, command);
        }
        // The console may use only the list command; the others need a player.
        assertEquals(List.of("§cOnly players can use this command!", "§cOnly players can use this command!",
                "§cOnly players can use this command!", "§eNo active dummy players found."), consoleMessages);
        // Neither sender spawned anything, since only Steve and Alex are online.
        assertEquals(List.of(game.steve.getHandle(), alex.getHandle()), game.server.getServer().ag().players);
    }

    @Test
    void unknownStyleBouncesAndUnknownDummyIsReported() throws Exception {
        type("dummy", 1);
        EntityPlayer dummy = game.online("MaplewoodBot");
        double x = dummy.x, y = dummy.y, z = dummy.z;
        said();
        type("dummydance MaplewoodBot moonwalk", 1);
        // An unknown style still starts a dance, which only lifts the dummy, by at most 0.6 in 3
        // ticks.
        type("tick step 3", 1);
        assertEquals(List.of(x, z), List.of(dummy.x, dummy.z));
        assertTrue(dummy.y > y && dummy.y <= y + 0.6);
        type("dummydance Nobody", 1);
        type("dummydance", 1);
        assertEquals("MaplewoodBot is now dancing! Style: moonwalk\nDummy not found: Nobody\n"
                + "Usage: /dummydance <dummyName> [danceType]\nDance types: bounce, spin, wave, shuffle", said());
    }
}

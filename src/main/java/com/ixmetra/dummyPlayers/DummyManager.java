/*
 * Creates, tracks and removes fake players that appear in the player list without a client.
 * `spawnDummy` enforces the cap of 20, takes a name according to the current mode, and calls
 * `createDummy`. `createDummy` builds the player on an embedded Netty channel, installs a
 * `DummyConnection`, and two ticks later resends its player-info entry to everyone online. SERIAL
 * and RANDOM names come from a shared pool and return to it on despawn, death or failed spawn.
 * CUSTOM names are tracked per UUID and never enter the pool. A death listener registered in the
 * constructor removes dummies that die.
 */
package com.ixmetra.dummyPlayers;

import com.mojang.authlib.GameProfile;

import io.netty.channel.embedded.EmbeddedChannel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPosition;
import net.minecraft.network.EnumProtocol;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.EnumProtocolDirection;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.server.level.WorldServer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EnumMainHand;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.EnumChatVisibility;
import net.minecraft.world.level.EnumGamemode;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_21_R5.CraftServer;
import org.bukkit.craftbukkit.v1_21_R5.CraftWorld;
import org.bukkit.craftbukkit.v1_21_R5.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class DummyManager {
    /**
     * Insertion order is kept, so `despawnDummies` walks dummies in spawn order. Its size is what
     * the cap checks.
     */
    private final Set<EntityPlayer> dummyPlayers = new LinkedHashSet<>();
    /**
     * Filled by the death listener with each dummy that died.
     */
    private final List<Player> deadDummyPlayers = new ArrayList<>();
    /**
     * Pool for SERIAL and RANDOM modes. SERIAL takes from the head, so names come out in this
     * order, and returned names join the tail.
     */
    private final Queue<String> availableNames = new LinkedList<>(Arrays.asList(
            "MaplewoodBot", "CraftDummy", "Spectre", "Ghostie", "EchoBot",
            "BetaPlayer", "ShadowClone", "NullPlayer", "DummyX", "Phantom",
            "AutoBot", "SimPlayer", "TestAvatar", "MockUser", "VirtualEntity",
            "AI_Assistant", "SystemNPC", "FakePlayer", "DummyAgent", "BotHelper"
    ));
    /**
     * Has an entry only for dummies spawned in CUSTOM mode. The removal paths use the key's
     * presence to decide whether a name goes back to the pool.
     */
    private final Map<UUID, String> customNames = new HashMap<>();
    private NameSelectionMode nameMode = NameSelectionMode.SERIAL;

    private final JavaPlugin plugin;
    private static final int MAX_DUMMIES = 20;

    public DummyManager(JavaPlugin plugin) {
        this.plugin = plugin;
        setupDeathListener();
    }

    public boolean setNameMode(Player player, String mode) {
        try {
            // Upper-casing makes the mode case-insensitive, so "random" becomes RANDOM. An unknown
            // name throws `IllegalArgumentException` and leaves the old mode in place; a null mode
            // throws `NullPointerException`, which is not caught.
            this.nameMode = NameSelectionMode.valueOf(mode.toUpperCase());
            player.sendMessage("§aDummy naming mode set to: " + mode);
            return true;
        } catch (IllegalArgumentException e) {
            player.sendMessage("§cInvalid mode! Available: SERIAL, RANDOM, CUSTOM");
            return false;
        }
    }

    public NameSelectionMode getNameMode() {
        return nameMode;
    }

    public int getDummyCount() {
        return dummyPlayers.size();
    }

    public List<String> getNameSuggestions() {
        // Returns a copy, so callers cannot change the pool through it.
        return new ArrayList<>(availableNames);
    }

    public void spawnDummyAtTarget(Player player) {
        spawnDummyAtTarget(player, null);
    }

    public void spawnDummyAtTarget(Player player, String customName) {
        // Looks up to 100 blocks along the player's view. The +0.5, +1, +0.5 offset moves from the
        // block's corner to the centre of the space above it, so block 10,64,-3 gives
        // 10.5,65,-2.5.
        Location targetLoc = player.getTargetBlock(null, 100).getLocation();
        targetLoc.add(0.5, 1, 0.5);
        targetLoc.setPitch(player.getLocation().getPitch());
        targetLoc.setYaw(player.getLocation().getYaw());
        spawnDummy(targetLoc, player, customName);
    }

    public void spawnDummy(Location location, Player creator, String customName) {
        // Checked before a name is taken, so a refused spawn consumes no name.
        if (dummyPlayers.size() >= MAX_DUMMIES) {
            creator.sendMessage("§cMaximum of " + MAX_DUMMIES + " dummies reached!");
            return;
        }

        // Null means `getNameForNewDummy` has already told the creator why.
        String selectedName = getNameForNewDummy(creator, customName);
        if (selectedName == null) return;

        EntityPlayer dummy = createDummy(location, selectedName);
        if (dummy != null) {
            dummyPlayers.add(dummy);
            if (nameMode == NameSelectionMode.CUSTOM) {
                customNames.put(dummy.cK(), selectedName);
            }
            creator.sendMessage("§aSpawned dummy: " + selectedName);
        } else if (nameMode != NameSelectionMode.CUSTOM) {
            availableNames.add(selectedName);
        }
    }

    private String getNameForNewDummy(Player creator, String customName) {
        switch (nameMode) {
            case CUSTOM:
                if (customName == null || customName.isEmpty()) {
                    creator.sendMessage("§cPlease provide a custom name in CUSTOM mode!");
                    return null;
                }
                return customName;
            case SERIAL:
                if (availableNames.isEmpty()) {
                    creator.sendMessage("§cNo more unique names available!");
                    return null;
                }
                return availableNames.poll();
            case RANDOM:
            default:
                if (availableNames.isEmpty()) {
                    creator.sendMessage("§cNo more unique names available!");
                    return null;
                }
                // Shuffling a copy and taking index 0 gives each pooled name an equal chance.
                // `remove(Object)` then deletes the first matching entry from the queue.
                List<String> shuffledNames = new ArrayList<>(availableNames);
                Collections.shuffle(shuffledNames);
                String randomName = shuffledNames.get(0);
                availableNames.remove(randomName);
                return randomName;
        }
    }

    private EntityPlayer createDummy(Location location, String name) {
        if (location == null || location.getWorld() == null) {
            Bukkit.getLogger().warning("Invalid spawn location!");
            return null;
        }

        MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
        WorldServer world = ((CraftWorld) location.getWorld()).getHandle();
        GameProfile profile = new GameProfile(UUID.randomUUID(), name);

        ClientInformation clientInfo = new ClientInformation(
                "en_us", 10, EnumChatVisibility.a, true, 0,
                EnumMainHand.b, false, false, ParticleStatus.a
        );

        EntityPlayer dummy = new EntityPlayer(server, world, profile, clientInfo);
        // The `(int)` casts truncate toward zero, so X -2.5 becomes -2. The exact coordinates and
        // facing are applied afterwards by `teleportTo`.
        BlockPosition pos = new BlockPosition((int)location.getX(), (int)location.getY(), (int)location.getZ());

        dummy.a(world, pos);
        dummy.a(EnumGamemode.a);

        NetworkManager connection = new NetworkManager(EnumProtocolDirection.a);
        // An `EmbeddedChannel` takes the place of a socket. Both handlers swallow inbound reads,
        // and because each is added first, "decoder" ends up ahead of "encoder".
        connection.n = new EmbeddedChannel();
        connection.n.pipeline()
                .addFirst("encoder", new DummyHandler())
                .addFirst("decoder", new DummyHandler());

        try {
            // The private `protocol` field is set by reflection. A failure is only logged, and
            // registration goes ahead anyway.
            Field protocol = NetworkManager.class.getDeclaredField("protocol");
            protocol.setAccessible(true);
            protocol.set(connection, EnumProtocol.b);
        } catch (Exception ex) {
            Bukkit.getLogger().warning("Failed to set protocol: " + ex.getMessage());
        }

        try {
            server.ag().a(connection, dummy, CommonListenerCookie.a(profile, false));
            dummy.teleportTo(world, location.getX(), location.getY(), location.getZ(),
                    EnumSet.noneOf(Relative.class), location.getYaw(), location.getPitch(), true,
                    PlayerTeleportEvent.TeleportCause.PLUGIN);

            // `dummy.g` is replaced only after the `server.ag().a` call and `teleportTo`, so those
            // calls run with whatever `g` held before.
            dummy.g = new DummyConnection(server, connection, dummy);
            dummy.getBukkitEntity().setMetadata("NPC", new FixedMetadataValue(plugin, true));

            // Runs two ticks after spawning and sends each online player the remove packet, then
            // the add packet, for this dummy.
            new BukkitRunnable() {
                @Override
                public void run() {
                    ClientboundPlayerInfoRemovePacket removePacket =
                            new ClientboundPlayerInfoRemovePacket(List.of(dummy.cK()));
                    ClientboundPlayerInfoUpdatePacket addPacket =
                            ClientboundPlayerInfoUpdatePacket.a(List.of(dummy));

                    for (Player online : Bukkit.getOnlinePlayers()) {
                        CraftPlayer craftPlayer = (CraftPlayer) online;
                        craftPlayer.getHandle().g.b(removePacket);
                        craftPlayer.getHandle().g.b(addPacket);
                    }
                }
            }.runTaskLater(plugin, 2);

            server.ag().a(
                    IChatBaseComponent.b(name + " joined the game."),
                    false
            );
            return dummy;
        } catch (Exception e) {
            Bukkit.getLogger().severe("Failed to register dummy player: " + e.getMessage());
            return null;
        }
    }

    public void despawnDummies() {
        if (dummyPlayers.isEmpty()) return;

        MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
        PlayerList playerList = server.ag();
        // UUIDs are gathered up front so a single packet removes every dummy from each online
        // player's list.
        List<UUID> uuids = dummyPlayers.stream()
                .map(Entity::cK)
                .collect(Collectors.toList());

        ClientboundPlayerInfoRemovePacket removePacket =
                new ClientboundPlayerInfoRemovePacket(uuids);

        for (EntityPlayer dummy : dummyPlayers) {
            playerList.a(
                    IChatBaseComponent.b(dummy.aj().getString() + " left the game."),
                    false
            );
            playerList.remove(dummy);
            dummy.a(Entity.RemovalReason.b);
        }

        for (Player online : Bukkit.getOnlinePlayers()) {
            CraftPlayer craftPlayer = (CraftPlayer) online;
            if (craftPlayer.getHandle().g != null) {
                craftPlayer.getHandle().g.b(removePacket);
            }
        }

        // Runs after the removal loop but before `clear`, while `dummyPlayers` still holds each
        // removed dummy. Names without a `customNames` entry go back to the pool.
        dummyPlayers.forEach(dummy -> {
            if (!customNames.containsKey(dummy.cK())) {
                availableNames.add(dummy.aj().getString());
            }
        });

        // Drops the custom-name entries belonging to these dummies before the set is emptied.
        customNames.keySet().removeIf(uuid ->
                dummyPlayers.stream().anyMatch(d -> d.cK().equals(uuid))
        );
        dummyPlayers.clear();
    }

    private void setupDeathListener() {
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onEntityDeath(EntityDeathEvent event) {
                // Other plugins' NPCs may carry the same "NPC" key, so the player must also be one of
                // this manager's dummies.
                if (event.getEntity() instanceof Player && ((Player) event.getEntity()).hasMetadata("NPC")
                        && dummyPlayers.contains(((CraftPlayer) event.getEntity()).getHandle())) {
                    Player player = (Player) event.getEntity();
                    // The dummy is recorded before `removeDummy` runs, and the effects play at the
                    // dummy's location afterwards.
                    deadDummyPlayers.add(player);
                    removeDummy(player);
                    playDeathEffects(player.getLocation());
                }
            }
        }, plugin);
    }

    private void removeDummy(Player player) {
        EntityPlayer dummy = ((CraftPlayer) player).getHandle();
        // When `dU()` is true the method returns at once. No message or packet is sent, and the
        // name and tracking entries stay as they are.
        if (dummy.dU()) return;

        MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
        PlayerList playerList = server.ag();

        playerList.a(
                IChatBaseComponent.b(dummy.aj().getString() + " has died!"),
                false
        );

        ClientboundPlayerInfoRemovePacket removePacket =
                new ClientboundPlayerInfoRemovePacket(List.of(dummy.cK()));

        for (Player online : Bukkit.getOnlinePlayers()) {
            CraftPlayer craftPlayer = (CraftPlayer) online;
            if (craftPlayer.getHandle().g != null) {
                craftPlayer.getHandle().g.b(removePacket);
            }
        }

        // Mirrors `despawnDummies`: pooled names return to the pool, while custom names are just
        // forgotten.
        if (!customNames.containsKey(dummy.cK())) {
            availableNames.add(dummy.aj().getString());
        } else {
            customNames.remove(dummy.cK());
        }

        dummyPlayers.remove(dummy);
        // `playerList.remove` is skipped when `server.af()` is true, but `dummy.a` with
        // `RemovalReason.b` runs in either case.
        if (!server.af()) {
            playerList.remove(dummy);
        }
        dummy.a(Entity.RemovalReason.b);
    }

    private void playDeathEffects(Location location) {
        location.getWorld().playEffect(location, Effect.SMOKE, 10);
        location.getWorld().playSound(location, Sound.ENTITY_PLAYER_DEATH, 1, 1);
    }

    public Set<EntityPlayer> getDummyPlayers() {
        // A read-only view backed by the live set, so it reflects later spawns and removals.
        return Collections.unmodifiableSet(dummyPlayers);
    }
}

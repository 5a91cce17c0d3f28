/*
 * Drives the plug-in through a CraftServer from the console. Each test starts from empty world and
 * plugins folders, captures System.out, feeds command lines to the server, and then checks the
 * printed packet lines, the entities each client was shown, the open windows, the player items and
 * the saved player data file. Calling server.stop() and then start() again gives a restart over
 * the same files, which is how the config and body persistence are checked. ALICE_LOGS_OUT is the
 * shared setup for the loot-window tests.
 */
package de.TelreNex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import net.minecraft.nbt.NBTCompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.ItemMeta;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The plug-in as the server stand-in loads it from target/classes, in the server folder target/server. */
class LootableLogoutBodiesTest {
    /**
     * This is the same relative path the plug-in writes to, so it resolves inside the folder the
     * tests run in.
     */
    private static final File CONFIG = new File("plugins/LootableLogoutBodies/config.yml");
    /**
     * Collects everything printed while a test runs; console() decodes it as UTF-8 so the § colour
     * codes compare exactly.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private CraftServer server;

    @BeforeEach
    void cleanServerFolder() throws IOException {
        // Removing both folders each time means every test begins with no config and no player
        // data, so the defaults are written anew and no bodies are left over from an earlier test.
        for (String folder : new String[] {"world", "plugins"}) {
            if (Files.exists(Path.of(folder))) {
                try (Stream<Path> files = Files.walk(Path.of(folder))) {
                    // Files.walk lists a folder before its contents, and reverse order puts each
                    // child first, so every folder is already empty when its own delete runs.
                    files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                }
            }
        }
        // This is set after the cleanup and before any server starts, so all server output lands
        // in out; autoflush keeps it current for each assertion.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(console);
    }

    private void start(String... lines) throws Exception {
        // A fresh server per call loads the plug-in again, so a second start() after server.stop()
        // acts as a restart.
        server = new CraftServer(new File("../classes"));
        run(lines);
    }

    private void run(String... lines) throws IOException {
        for (String line : lines) {
            server.command(line);
        }
    }

    private String console() {
        return out.toString(StandardCharsets.UTF_8);
    }

    private CraftPlayer player(String name) {
        return server.players.get(name);
    }

    /** The entities the player's client was shown, by id. */
    private Map<Integer, String> shown(String name) {
        // b is the player's PlayerConnection, whose shown map gains an entry for each named-entity
        // spawn packet and loses it on a destroy packet, so it holds what the client still sees.
        return player(name).getHandle().b.shown;
    }

    private Inventory window(String name) {
        return player(name).getOpenInventory().getTopInventory();
    }

    private static Map<Integer, Material> items(CraftPlayer player) {
        Map<Integer, Material> items = new TreeMap<>();
        // Reduced to slot and material so the assertions ignore stack size and meta.
        player.items.forEach((slot, item) -> items.put(slot, item.getType()));
        return items;
    }

    /** Slot and id of each item in the player's data file. */
    private static Map<Integer, String> saved(String name) throws IOException {
        // This is the offline-mode UUID, name-based on "OfflinePlayer:" plus the name, and it
        // names the player's file in world/playerdata.
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = new FileInputStream("world/playerdata/" + uuid + ".dat")) {
            NBTTagList inventory = (NBTTagList) NBTCompressedStreamTools.a(in).get("Inventory");
            Map<Integer, String> items = new TreeMap<>();
            for (int i = 0; i < inventory.size(); i++) {
                NBTTagCompound item = (NBTTagCompound) inventory.get(i);
                // Entries with Count 0 hold no item and are left out.
                if (item.getByte("Count") > 0) {
                    // Slot is a signed byte, so -106 reads back as -106.
                    items.put((int) item.getByte("Slot"), item.getString("id"));
                }
            }
            return items;
        }
    }

    /**
     * Bob joins first so that he is online to be shown Alice's body. Alice stands at 5 60 7 and
     * gets stacks in main slots 0 and 5, in the data file's armour slots 100 to 103 and in
     * off-hand slot -106, and then she quits.
     */
    private static final String[] ALICE_LOGS_OUT = {"join Bob", "join Alice 5 60 7", "give Alice 0 DIAMOND 5", "give Alice 5 BREAD 2",
            "give Alice 100 DIAMOND_BOOTS 1", "give Alice 101 BREAD 1", "give Alice 102 DIAMOND 1", "give Alice 103 DIAMOND_HELMET 1",
            "give Alice -106 SHIELD 1", "quit Alice"};

    @Test
    void enableWritesTheDefaultConfigAndLaysABodyForEachOfflinePlayer() throws Exception {
        start("join Alice 1 2 3", "quit Alice");
        server.stop();
        String config = Files.readString(CONFIG.toPath());
        for (String entry : new String[] {"Prefix: LLOB", "JoinMessage: '&fIs now awake!'", "QuitMessage: '&fis now Sleeping'",
                "FirstMessage: '&fcame to life'", "EnableMessage: true"}) {
            assertTrue(config.contains(entry), entry);
        }
        // After the restart Bob is shown Alice's body even though she quit on the previous run, so
        // enable lays it again from the offline player.
        start("join Bob");
        assertEquals(List.of("Alice"), List.copyOf(shown("Bob").values()));
    }

    @Test
    void aFailedUpdateCheckIsLoggedAndEnableGoesOn() throws Exception {
        List<String> log = new ArrayList<>();
        Logger.getLogger("LootableLogoutBodies").addHandler(new Handler() {
            public void publish(LogRecord record) { log.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        });
        start("join Bob");
        // The check runs on another thread, so this waits up to 100 × 50 ms = 5 s for a first
        // record.
        for (int i = 0; i < 100 && log.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, log.size());
        assertTrue(log.get(0).startsWith("Unable to check for updates"), log.get(0));
        // Bob's first-join message still prints, so enable carried on past the failed check.
        assertTrue(console().contains("Bob §fcame to life"));
    }

    @Test
    void aQuittingPlayerLeavesABodyWhereHeStood() throws Exception {
        start("join Bob", "join Alice 5 60 7");
        CraftPlayer alice = player("Alice");
        run("quit Alice");
        assertTrue(console().contains("§cAlice §fis now Sleeping"));
        // The body is sent at her last position, 5 60 7, printed as doubles.
        assertTrue(console().contains(" Alice at 5.0 60.0 7.0"));
        assertEquals(List.of("Alice"), List.copyOf(shown("Bob").values()));
        // The channel handler added under the player's name, seen after joining in the next test,
        // is gone once she quits.
        assertNull(alice.getHandle().b.a.k.pipeline().get("Alice"));
    }

    @Test
    void aJoiningPlayerSeesTheBodiesAndHisOwnIsRemoved() throws Exception {
        start("join Alice", "join Bob");
        assertTrue(console().contains("§cBob §fcame to life"));
        assertNotNull(player("Bob").getHandle().b.a.k.pipeline().get("Bob"));
        run("quit Alice", "join Carol");
        assertEquals(List.of("Alice"), List.copyOf(shown("Carol").values()));
        run("join Alice");
        assertTrue(console().contains("§cAlice §fIs now awake!"));
        // Alice's return destroys her body on every client that had it.
        assertTrue(shown("Bob").isEmpty());
        assertTrue(shown("Carol").isEmpty());
    }

    @Test
    void rightClickingABodyOpensOneSharedWindowOfTheOwnersInventory() throws Exception {
        start(ALICE_LOGS_OUT);
        run("join Carol", "use Bob Alice", "use Carol Alice");
        // split length minus one counts the matches: Bob's right-click reached his connection's
        // packet handler exactly once.
        assertEquals(1, console().split("Bob -> use #").length - 1);
        Inventory window = window("Bob");
        assertEquals("§aLootBody - Alice", player("Bob").getOpenInventory().getTitle());
        // Both viewers hold the same Inventory object, so a stack taken by one is gone for the
        // other.
        assertSame(window, window("Carol"));
        assertEquals(45, window.getSize());
        Map<Integer, Material> shown = new TreeMap<>();
        for (int slot = 0; slot < 45; slot++) {
            if (window.getItem(slot) != null) {
                shown.put(slot, window.getItem(slot).getType());
            }
        }
        for (int slot : new int[] {37, 42, 43, 44}) {
            assertEquals(Material.GRAY_STAINED_GLASS_PANE, shown.remove(slot));
            assertEquals(" ", window.getItem(slot).getItemMeta().getDisplayName());
        }
        // Traced from ALICE_LOGS_OUT: main slots 0 and 5 keep their numbers, -106 goes to 36, and
        // armour slot 100 + k goes to 41 - k, so 103 → 38, 102 → 39, 101 → 40 and 100 → 41.
        assertEquals(Map.of(0, Material.DIAMOND, 5, Material.BREAD, 36, Material.SHIELD, 38, Material.DIAMOND_HELMET,
                39, Material.DIAMOND, 40, Material.BREAD, 41, Material.DIAMOND_BOOTS), shown);
    }

    @Test
    void aClickOnAFillerPaneIsCancelledAndOneOnAnItemTakesIt() throws Exception {
        start(ALICE_LOGS_OUT);
        run("use Bob Alice", "click Bob 37", "click Bob 0");
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, window("Bob").getItem(37).getType());
        assertNull(window("Bob").getItem(0));
        assertEquals(Map.of(0, Material.DIAMOND), items(player("Bob")));
    }

    @Test
    void closingTheWindowWritesItBackUnderTheFilesSlotNumbers() throws Exception {
        start(ALICE_LOGS_OUT);
        run("use Bob Alice", "click Bob 0", "close Bob");
        // Slot 0 is missing because Bob took it; window slots 36 to 41 are written back as -106
        // and 100 to 103.
        assertEquals(Map.of(5, "minecraft:bread", 100, "minecraft:diamond_boots", 101, "minecraft:bread", 102, "minecraft:diamond",
                103, "minecraft:diamond_helmet", -106, "minecraft:shield"), saved("Alice"));
        run("join Alice");
        assertEquals(Map.of(5, Material.BREAD, 100, Material.DIAMOND_BOOTS, 101, Material.BREAD, 102, Material.DIAMOND,
                103, Material.DIAMOND_HELMET, -106, Material.SHIELD), items(player("Alice")));
    }

    @Test
    void anOwnerLoggingInClosesTheLootWindowAndNothingIsWritten() throws Exception {
        start(ALICE_LOGS_OUT);
        run("join Carol", "use Bob Alice", "use Carol Alice", "click Bob 0", "join Alice");
        // Crafting is the title of a player's own inventory view, so both loot windows were closed
        // when Alice joined.
        assertEquals("Crafting", player("Bob").getOpenInventory().getTitle());
        assertEquals("Crafting", player("Carol").getOpenInventory().getTitle());
        // Alice still has the slot 0 diamonds Bob took, so the window was dropped without being
        // written.
        assertEquals(Material.DIAMOND, player("Alice").items.get(0).getType());
    }

    @Test
    void spawnPutsATestNpcAtThePlayerAndAnArgumentPutsItToSleep() throws Exception {
        start("join Bob 3 70 4", "cmd Bob /spawn");
        assertTrue(console().contains("Bob <- chat NPC"));
        assertTrue(console().contains(" TEST at 3.0 70.0 4.0"));
        // Bob's client has been shown only the NPC, so the first key is its entity id.
        int id = shown("Bob").keySet().iterator().next();
        assertFalse(console().contains("metadata #" + id));
        run("cmd Bob /spawn x");
        // With an argument the NPC is sent again 0.1 higher, 70 → 70.1, and is followed by a
        // metadata packet with pose c.
        assertTrue(console().contains("Bob <- spawn #" + id + " TEST at 3.0 70.1 4.0"));
        assertTrue(console().contains("Bob <- metadata #" + id + " pose c"));
    }

    @Test
    void disableRemovesTheBodiesAndHandlersAndSavesOpenWindows() throws Exception {
        start(ALICE_LOGS_OUT);
        run("use Bob Alice", "click Bob 0");
        CraftPlayer bob = player("Bob");
        server.stop();
        assertTrue(bob.getHandle().b.shown.isEmpty());
        assertNull(bob.getHandle().b.a.k.pipeline().get("Bob"));
        // The open window was written back on disable, so Alice's file lacks the slot 0 diamonds
        // Bob took.
        assertFalse(saved("Alice").containsKey(0));
    }

    @Test
    void editedMessagesSurviveARestartWithTheirColourCodes() throws Exception {
        start();
        server.stop();
        Files.writeString(CONFIG.toPath(), Files.readString(CONFIG.toPath()).replace("Prefix: LLOB", "Prefix: Bodies")
                .replace("'&fis now Sleeping'", "'&6went to bed'"));
        start("join Alice", "quit Alice");
        // The prefix is framed as §4[§fBodies§4] >> and &6 becomes §6, so both the edited text and
        // its colour code are used.
        assertTrue(console().contains("§4[§fBodies§4] >> §cAlice §6went to bed"));
        // The edit is still in the file after the restart, so enable leaves an existing config
        // alone.
        assertTrue(Files.readString(CONFIG.toPath()).contains("went to bed"));
    }

    @Test
    void withEnableMessageFalseNoJoinOrQuitMessageIsSet() throws Exception {
        start();
        server.stop();
        Files.writeString(CONFIG.toPath(), Files.readString(CONFIG.toPath()).replace("EnableMessage: true", "EnableMessage: false"));
        start("join Alice", "quit Alice", "join Alice");
        assertTrue(console().contains("§eAlice joined the game"));
        assertTrue(console().contains("§eAlice left the game"));
        assertFalse(console().contains("§cAlice"));
    }

    @Test
    void aWindowWithTheLootTitleThatIsNotTheCachedOneWritesNothing() throws Exception {
        start(ALICE_LOGS_OUT);
        run("join Carol", "use Carol Alice");
        // Bob opens a separate 45-slot inventory with the loot title while Carol holds the real
        // loot window.
        player("Bob").openInventory(server.createInventory(null, 45, "§aLootBody - Alice"));
        run("close Bob");
        // All seven stacks from ALICE_LOGS_OUT remain, so closing the look-alike window saved
        // nothing.
        assertEquals(7, saved("Alice").size());
    }

    @Test
    void anItemsTagSurvivesALootRoundTrip() throws Exception {
        start("join Bob", "join Alice", "give Alice 1 DIAMOND_SWORD 1");
        // A display name gives the sword an NBT tag, which must pass through the quit save, the
        // window, the close write and the join load.
        ItemMeta meta = player("Alice").items.get(1).getItemMeta();
        meta.setDisplayName("Blade");
        player("Alice").items.get(1).setItemMeta(meta);
        run("quit Alice", "use Bob Alice", "close Bob", "join Alice");
        assertEquals("Blade", player("Alice").items.get(1).getItemMeta().getDisplayName());
    }
}

// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit.craftbukkit.v1_17_R1;

import com.mojang.authlib.GameProfile;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.NBTCompressedStreamTools;
import net.minecraft.network.protocol.game.PacketPlayInUseEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/** The server: one world, players in offline mode, plug-ins loaded by their plugin.yml, one console action a line. */
public class CraftServer {
    private final MinecraftServer console = new MinecraftServer();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    public final CraftWorld world = new CraftWorld();
    public final PluginManager pluginManager = new PluginManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final Map<String, CraftPlayer> players = new LinkedHashMap<>();

    /** Loads each plug-in jar or classes folder by its plugin.yml, then enables them. */
    public CraftServer(File... pluginFiles) throws Exception {
        Bukkit.server = this;
        for (File file : pluginFiles) {
            URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
            PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
            plugins.add((JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance());
        }
        for (JavaPlugin plugin : plugins) {
            System.out.println("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
            // An exception from onEnable, or a folder with no plugin.yml, aborts the whole
            // constructor, where Bukkit logs the error and disables only that plug-in.
            plugin.onEnable();
        }
    }

    public MinecraftServer getServer() { return console; }

    /**
     * Bukkit sends a broadcast to the players and the console and counts who received it; here it
     * is only printed, and the count is just the number online.
     */
    public int broadcastMessage(String message) {
        System.out.println(message);
        return players.size();
    }

    /**
     * A new sender on each call that prints to standard out, unlike Bukkit's one console sender.
     */
    public CommandSender getConsoleSender() { return System.out::println; }

    /**
     * The owner is dropped, whereas Bukkit keeps it as the inventory's holder.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inventory(size, title); }

    /** Every player with a data file, and those online. */
    public OfflinePlayer[] getOfflinePlayers() {
        Map<UUID, OfflinePlayer> known = new LinkedHashMap<>();
        File[] files = new File("world/playerdata").listFiles((dir, name) -> name.endsWith(".dat"));
        for (File file : files == null ? new File[0] : files) {
            try (InputStream in = new FileInputStream(file)) {
                UUID uuid = UUID.fromString(file.getName().replace(".dat", ""));
                String name = NBTCompressedStreamTools.a(in).getCompound("bukkit").getString("lastKnownName");
                known.put(uuid, new EntityPlayer(console, world.getHandle(), new GameProfile(uuid, name)).getBukkitEntity());
            } catch (IOException | IllegalArgumentException e) {
                // not a player's data file
            }
        }
        players.values().forEach(player -> known.put(player.getUniqueId(), player));
        return known.values().toArray(new OfflinePlayer[0]);
    }

    /** One console line, one player action; then a second of ticks runs the sync tasks that come due. */
    public void command(String line) throws IOException {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "join" -> join(words[1], Arrays.copyOfRange(words, 2, words.length));
            case "quit" -> quit(player(words[1]));
            case "give" -> player(words[1]).items.put(Integer.parseInt(words[2]), new ItemStack(Material.valueOf(words[3]), Integer.parseInt(words[4])));
            case "use" -> use(player(words[1]), words[2]);
            case "click" -> player(words[1]).click(Integer.parseInt(words[2]));
            case "close" -> player(words[1]).closeInventory();
            case "cmd" -> playerCommand(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
            case "inv" -> System.out.println(player(words[1]).describe());
            default -> System.out.println("Unknown action: " + line);
        }
        scheduler.tick(20);
    }

    private CraftPlayer player(String name) {
        CraftPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void join(String name, String[] position) throws IOException {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        EntityPlayer entity = new EntityPlayer(console, world.getHandle(), new GameProfile(uuid, name));
        entity.b = new PlayerConnection(entity);
        CraftPlayer player = entity.getBukkitEntity();
        pluginManager.callEvent(new PlayerLoginEvent(player));
        player.load();
        if (position.length == 3) {
            entity.setLocation(Double.parseDouble(position[0]), Double.parseDouble(position[1]), Double.parseDouble(position[2]), 0, 0);
        }
        players.put(name, player);
        PlayerJoinEvent event = pluginManager.callEvent(new PlayerJoinEvent(player, "\u00a7e" + name + " joined the game"));
        if (event.getJoinMessage() != null) {
            broadcastMessage(event.getJoinMessage());
        }
    }

    private void quit(CraftPlayer player) throws IOException {
        player.closeInventory();
        PlayerQuitEvent event = pluginManager.callEvent(new PlayerQuitEvent(player, "\u00a7e" + player.getName() + " left the game"));
        if (event.getQuitMessage() != null) {
            broadcastMessage(event.getQuitMessage());
        }
        disconnect(player);
    }

    private void disconnect(CraftPlayer player) throws IOException {
        player.save();
        player.getHandle().b.a.k.runPendingTasks();
        players.remove(player.getName());
    }

    /** A right-click on the entity named target that the player's client was shown, arriving on his channel. */
    private void use(CraftPlayer player, String target) {
        PlayerConnection connection = player.getHandle().b;
        connection.shown.entrySet().stream().filter(entry -> entry.getValue().equals(target)).findFirst().ifPresentOrElse(
                entry -> connection.a.k.writeInbound(new PacketPlayInUseEntity(entry.getKey())),
                () -> System.out.println(player.getName() + " sees no " + target));
    }

    private void playerCommand(CraftPlayer player, String[] words) {
        String label = words[0].replaceFirst("^/", "");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                // The executor's result is ignored, where Bukkit sends the command's usage message
                // when it returns false.
                command.execute(player, label, Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        player.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    /** Plug-ins disabled, then the online players saved. */
    public void stop() throws IOException {
        for (JavaPlugin plugin : plugins) {
            System.out.println("Disabling " + plugin.getDescription().getName());
            plugin.onDisable();
        }
        pluginManager.unregisterAll();
        scheduler.cancelTasks();
        for (CraftPlayer player : new ArrayList<>(players.values())) {
            disconnect(player);
        }
    }
}

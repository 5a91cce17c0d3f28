// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    public static CraftServer server;

    public static CraftServer getServer() { return server; }

    public static PluginManager getPluginManager() { return server.pluginManager; }

    public static BukkitScheduler getScheduler() { return server.scheduler; }

    public static Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(server.players.values()); }

    public static OfflinePlayer[] getOfflinePlayers() { return server.getOfflinePlayers(); }

    /**
     * Always one unmodifiable list of the single world, where Bukkit lists every loaded world.
     */
    public static List<World> getWorlds() { return List.of(server.world); }

    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }
}

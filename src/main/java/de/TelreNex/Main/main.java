/*
 * Plugin entry point: onEnable stores the instance in pl, runs FileCreate.Create, registers the
 * listeners and the spawn command, initialises NPCManager and starts PlayerSortHandler, then
 * checks for updates; onDisable removes every NPC and stops the sort handler.
 */
package de.TelreNex.Main;

import de.TelreNex.Checker.UpdateChecker;
import de.TelreNex.Commands.SpawnNPC_CMD;
import de.TelreNex.Events.InventoryListener;
import de.TelreNex.Events.PlayerJoin;
import de.TelreNex.Events.PlayerQuit;
import de.TelreNex.Events.PlayerSortHandler;
import de.TelreNex.FileSystem.FileCreate;
import de.TelreNex.FileSystem.FileManager;
import de.CaltaNex.NPC.NPCManager;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {
        /**
         * Built once when the class initializes, from the Prefix config entry, so later edits to
         * that entry do not change it.
         */
        public static String prefix = "§4[§f"+ FileManager.String("Prefix")+"§4] >> ";
        public static Plugin pl;
    public void onEnable() {
        Logger logger = getLogger();
        // pl must be set before NPCManager.init and before any NPC is sent, since both schedule
        // tasks with it.
        pl = this;
        FileCreate.Create();
        Bukkit.getPluginManager().registerEvents(new PlayerJoin(), this);
        Bukkit.getPluginManager().registerEvents(new PlayerQuit(), this);
        Bukkit.getPluginManager().registerEvents(new InventoryListener(), this);
        getCommand("spawn").setExecutor(new SpawnNPC_CMD());
        NPCManager.init(pl);
        PlayerSortHandler.start();
        //Update Check
        new UpdateChecker(this, 93897).getVersion(version -> {
            // Any case-insensitive mismatch counts as an update, including a local version newer
            // than the fetched one.
            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                logger.info("There is not a new update available.");
            } else {
                logger.info("There is a new update available.");
                Bukkit.getServer().broadcastMessage(prefix+ChatColor.GREEN+"There is a new update available!");
                Bukkit.getServer().broadcastMessage(prefix+ChatColor.GOLD+"https://plugin-page.example/update");
            }
        });
    }
    public void onDisable() {
        NPCManager.removeAll();
        PlayerSortHandler.stop();
    }
}

/*
 * On quit, it optionally sets a configured quit message. It then spawns a sleeping NPC with the
 * player's name where they stood and removes their packet handler from the connection pipeline.
 */
package de.TelreNex.Events;

import de.TelreNex.FileSystem.FileManager;
import de.TelreNex.Main.main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit implements Listener {

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        if(FileManager.ask("EnableMessage")) {
            e.setQuitMessage(main.prefix + ChatColor.RED + e.getPlayer().getName() + " " + FileManager.color("QuitMessage"));
        }
        Player p = e.getPlayer();
        Location loc = p.getLocation();
        PlayerSortHandler.spawnSleeping(p.getUniqueId(), p.getName(), loc);
        PlayerSortHandler.removePlayer(p);
    }
}

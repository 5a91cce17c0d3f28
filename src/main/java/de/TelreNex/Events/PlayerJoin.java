/*
 * Reacts to players connecting. At login, any cached loot window for that player is dropped and
 * everyone viewing it has their inventory closed, so a window from their offline time is not
 * reused. At join, the player's packet handler is installed and their sleeping NPC is removed. A
 * configured join message is then chosen by whether such an NPC existed.
 */
package de.TelreNex.Events;

import de.TelreNex.FileSystem.FileManager;
import de.TelreNex.Main.main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;

public class PlayerJoin implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        PlayerSortHandler.injectPlayer(p);
        // A player with no sleeping NPC gets FirstMessage instead of JoinMessage; the map is
        // filled for offline players at plugin start and on each quit.
        if (PlayerSortHandler.npcMap.containsKey(p.getUniqueId())) {
            PlayerSortHandler.npcMap.get(p.getUniqueId()).remove();
            PlayerSortHandler.npcMap.remove(p.getUniqueId());
            if(FileManager.ask("EnableMessage")) {
                e.setJoinMessage(main.prefix + ChatColor.RED + e.getPlayer().getName() + " " + FileManager.color("JoinMessage"));
            }
        } else {
            if(FileManager.ask("EnableMessage")) {
                e.setJoinMessage(main.prefix + ChatColor.RED + e.getPlayer().getName() + " " + FileManager.color("FirstMessage"));
            }
        }
    }

    @EventHandler
    public void pJoin(PlayerLoginEvent event) {
        Player p = event.getPlayer();
        if (PlayerSortHandler.openInvs.containsKey(p.getUniqueId())) {
            PlayerSortHandler.openInvs.remove(p.getUniqueId());
            for(Player sPlayer : Bukkit.getOnlinePlayers()) {
                if(sPlayer.getOpenInventory().getTitle().equals(ChatColor.GREEN + "LootBody - " + p.getName())) {
                    sPlayer.closeInventory();
                }
            }
        }
    }
}

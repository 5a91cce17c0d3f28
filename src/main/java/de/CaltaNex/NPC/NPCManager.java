/*
 * Keeps the static list of active NPCs and pushes them to players: addNPC and resendNPC send to
 * all online players, remove drops an NPC and resends its destroy packet, and the join and quit
 * listeners clear each player's sent mark so a rejoining player gets a fresh spawn. init must run
 * first, since the join handler schedules its task with the stored plugin.
 */
package de.CaltaNex.NPC;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class NPCManager implements Listener {

    private static Plugin PL;

    public static ArrayList<NPC> npcs = new ArrayList<>();

    public static void addNPC(NPC npc) {
        npcs.add(npc);
        for (Player p : Bukkit.getOnlinePlayers()) {
            npc.sendNPC(p);
        }
    }

    public static void removeAll() {
        // Iterates a copy because each npc.remove() takes the NPC out of npcs.
        for (NPC npc : (ArrayList<NPC>)npcs.clone()) {
            npc.remove();
        }
    }

    public static void resendNPC(NPC npc) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            npc.sendNPC(p);
        }
    }

    public static void remove(NPC npc) {
        if (npcs.contains(npc)) {
            npcs.remove(npc);
            resendNPC(npc);
        }
    }

    @EventHandler
    public void playerJoin(PlayerJoinEvent event) {
        for (NPC npc : npcs) {
            npc.sendedToPlayer.remove(event.getPlayer().getUniqueId());
        }
        // The NPCs are sent 10 ticks after the join event rather than inside it.
        Bukkit.getScheduler().runTaskLater(PL, new Runnable() {
            public void run() {
                Player p = event.getPlayer();
                for (NPC npc : npcs) {
                    npc.sendNPC(p);
                }
            }
        }, 10L);
    }

    @EventHandler
    public void playerLeft(PlayerQuitEvent event) {
        for (NPC npc : npcs) {
            npc.sendedToPlayer.remove(event.getPlayer().getUniqueId());
        }
    }


    public static void init(Plugin pl) {
        PL = pl;
        Bukkit.getPluginManager().registerEvents(new NPCManager(), pl);
    }
}

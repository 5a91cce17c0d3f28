package de.solbenor.NPC;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class NPCManager implements Listener
{
	//Plugin Variabel
	private static Plugin PL;
	
	//NPC Liste
	public static ArrayList<NPC> npcs = new ArrayList<>();
	
	//NPC Hinzufügen
	public static void addNPC(NPC npc) {
		// Players who join later get the NPC through playerJoin.
		npcs.add(npc);
		for (Player p : Bukkit.getOnlinePlayers()) {
			npc.sendNPC(p);
		}
	}

	//Remove all NPC´S
	public static void removeAll() {
		// Iterates a copy because npc.remove() removes the NPC from npcs during the loop.
		for (NPC npc : (ArrayList<NPC>) npcs.clone()) {
			npc.remove();
		}
	}

	//Resend the the NPC
	public static void resendNPC(NPC npc) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			npc.sendNPC(p);
		}
	}

	//remove the npc
	public static void remove(NPC npc) {
		// An NPC that is not listed gets no destroy packet.
		if(npcs.contains(npc)) {
			npcs.remove(npc);
			resendNPC(npc);
		}
	}


	//Spieler Joinevents - Neu Senden das NPC
	@EventHandler
	public void playerJoin(PlayerJoinEvent event) {
		// Cleared so a player who rejoins gets the full spawn again.
		for (NPC npc : npcs) {
			npc.sendedToPlayer.remove(event.getPlayer().getUniqueId());
		}
		// Delayed by 10 ticks, about half a second, before the NPCs are sent.
		Bukkit.getScheduler().runTaskLater(PL, new Runnable() {
			@Override
			public void run() {
				Player p = event.getPlayer();
				for (NPC npc : npcs) {
					npc.sendNPC(p);
				}
			}            	
    	}, 10L);
	}

	//Entfernen des Spielers, damit er die NPC erneut erhält
	@EventHandler
	public void playerLeft(PlayerQuitEvent event) {
		for (NPC npc : npcs) {
			npc.sendedToPlayer.remove(event.getPlayer().getUniqueId());
		}
	}

	//Start the npcmanager
	public static void init(Plugin pl) {
		// Must be set before any join event, which schedules through PL.
		PL = pl;
		Bukkit.getPluginManager().registerEvents(new NPCManager(), pl);
	}
}

package de.solbenor.NPC;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import de.TelreNex.Main.main;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.UUID;

import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutNamedEntitySpawn;
import net.minecraft.network.protocol.game.PacketPlayOutPlayerInfo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.level.WorldServer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.EntityPose;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * A player entity that exists only through packets sent to each client. It is never added to the
 * world.
 */
public class NPC
{
	//Entity/Location variabeln
	private GameProfile gameProfile;
	private Location npcLoc;	
	private MinecraftServer bServer;
	private WorldServer bWorld;
    private EntityPlayer playerEntity;
    private Player playerNPC;
    //Status Informationen 
    private Boolean showInList;
    private Boolean sleepState;
    private Boolean remove = false;
    
    //Public Informationen
    public String NPCname; //Name des NPC´s
    /**
     * Players listed here already got the info and spawn packets. Clearing the list makes the next
     * send spawn the NPC again.
     */
    public ArrayList<UUID> sendedToPlayer = new ArrayList<UUID>(); //ID´s der Spieler die den NPC schon bekommen haben
    
    //Return the entityID
    public int getEntityID() {
    	return this.playerEntity.getId();
    }
    
    //Create a new NPC
    /*
     * name = The name of the npc
     * loc = the npc location
     * list = if true, the list name is cleared and a remove player info packet is sent to the player after spawning
     */
    public NPC(String name, Location loc, Boolean list) {
    	this.NPCname = name;
    	this.npcLoc = loc;
    	this.showInList = list;
    	this.sleepState = false;
    	this.bServer = ((CraftServer)Bukkit.getServer()).getServer();
        this.bWorld = ((CraftWorld) loc.getWorld()).getHandle();    	
        this.gameProfile = new GameProfile(UUID.randomUUID(), name); //Spieler ID Generator
        this.playerEntity = new EntityPlayer(this.bServer, this.bWorld, this.gameProfile); //Spieler Entity erstellen
        this.playerNPC = playerEntity.getBukkitEntity().getPlayer(); //NPCPlayer lesen
        // With list true the list name is emptied before any packet is built.
        if (list) playerNPC.setPlayerListName(""); //Den Namen des Spielers leeren
        this.playerEntity.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch()); //Current Location
    }
    
    //Set whether the npc is sleeping (also lifts the npc by 0.1)
    /*
     * state = if true, the npc will sleeping
     */
    public void setSleep(boolean state) {    	
    	// Location.add changes npcLoc in place, so each call adds to the last one. Three calls
    	// lift the NPC by 0.3.
    	this.teleport(this.npcLoc.add(new Vector(0, 0.1, 0)));
    	this.sleepState = state;
        NPCManager.resendNPC(this);
    }
    
    //Set the skin to a player skin
    /*
     * playerUUID = The UUID of the player
     */
    public void setSkinByUUID(UUID playerUUID) {
    	// Cleared before the lookup, so the next resend respawns the NPC for everyone even if the
    	// lookup fails.
    	this.sendedToPlayer.clear();
    	String requestURL = "https://sessionserver.mojang.com/session/minecraft/profile/"+ playerUUID + "?unsigned=false";
        URL profileRequest = null;
		try {
			profileRequest = new URL(requestURL);
			// Blocking network read on the calling thread.
			Scanner scanner = new Scanner(profileRequest.openStream());
			StringBuilder response = new StringBuilder();
			while (scanner.hasNext()) response.append(scanner.nextLine());
			scanner.close();
			JSONParser parser = new JSONParser();
			JSONObject Data = (JSONObject) parser.parse(response.toString());
			// Only the first entry of "properties" is used. A missing array or entry throws, is
			// caught below and leaves the skin unchanged.
			String value = (String)((JSONObject)((JSONArray)Data.get("properties")).get(0)).get("value");
			String sig = (String)((JSONObject)((JSONArray)Data.get("properties")).get(0)).get("signature");
			this.gameProfile.getProperties().put("textures", new Property("textures", value, sig));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Runs after a failure too, respawning the NPC with its previous profile.
        NPCManager.resendNPC(this);
    }
    
    //Set the skin to a player skin
    /*
     * playerUUID = The UUID of the player
     */
    public void setSkinByUUID(String playerUUID) {
    	this.setSkinByUUID(UUID.fromString(playerUUID));
    }
    
    //Senden NPC zum Spieler
    public void sendNPC(Player p) {
    	//Player Connection holen
    	PlayerConnection con = ((CraftPlayer) p).getHandle().b;
    	// Once removed, every send is only a destroy by entity id, and sendedToPlayer is ignored.
    	if (this.remove) {
			con.sendPacket(new PacketPlayOutEntityDestroy(new int[] {this.playerEntity.getId()}));			
		} else {
            //PlayerInfo senden
            if (!this.sendedToPlayer.contains(p.getUniqueId())) { 
            	this.sendedToPlayer.add(p.getUniqueId());
            	//Spawn 
                con.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.a, this.playerEntity));
                con.sendPacket(new PacketPlayOutNamedEntitySpawn(this.playerEntity));
                //Nach dem Spawnen aus der Spielerliste entfernen
                if (this.showInList) {   
	                // The second info packet is sent 20 ticks later, about one second at 20 ticks
	                // per second, on the connection captured now.
	                Bukkit.getScheduler().runTaskLater(main.pl, new Runnable() {
						@Override
						public void run() {
							con.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.e, playerEntity));
						}            	
	                }, 20L);
                }
            }
            //Schlafen ja/nein
            if (this.sleepState) {
                try {
                	this.playerEntity.setPose(EntityPose.a);
                	con.sendPacket(new PacketPlayOutEntityMetadata(this.playerEntity.getId(), this.playerEntity.getDataWatcher(), false));
                	// The entity is left in the sleeping pose c after this step.
                	this.playerEntity.setPose(EntityPose.c);
                } 
                catch (Exception ex) {
                	ex.printStackTrace();
                }
                // Outside the try, so this metadata is still sent if the first step threw.
                con.sendPacket(new PacketPlayOutEntityMetadata(this.playerEntity.getId(), this.playerEntity.getDataWatcher(), false));
            }
		}        
    }
    
    //remove the NPC
    public void remove() {
    	// Set before NPCManager.remove, whose resend then sends the destroy packet.
    	this.remove = true;
    	NPCManager.remove(this);
    }
    
    //Teleport a Location
    public void teleport(Location loc) {
	     // Cleared so the resend spawns the NPC anew at loc for every player.
	     this.sendedToPlayer.clear();
	     this.npcLoc = loc;
	     this.playerEntity.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
	     NPCManager.resendNPC(this);
    }
    
    //return the location of the npc
    public Location getLoc() {
    	// A copy, so callers cannot move the NPC through the returned Location.
    	return this.npcLoc.clone();
    }
}

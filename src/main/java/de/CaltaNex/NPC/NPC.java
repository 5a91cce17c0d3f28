/*
 * Represents a fake player entity shown to clients only through packets: the constructor builds a
 * server-side player with a random UUID at the given location, and sendNPC sends one player the
 * info, spawn and metadata packets for it. Each state change (teleport, skin, sleep, removal)
 * updates fields and then has NPCManager call sendNPC for all online players. The sendedToPlayer
 * list records who already got the spawn, so clearing it is what forces a full respawn on the next
 * resend.
 */
package de.CaltaNex.NPC;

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

public class NPC {


    /**
     * Profile with a random UUID and the NPC name; setSkinByUUID adds a textures property to it.
     */
    private GameProfile gameProfile;
    private Location npcLoc;
    private MinecraftServer bServer;
    private WorldServer bWorld;
    private EntityPlayer playerEntity;
    private Player playerNPC;
    /**
     * Boxed, so a null value throws when it is unboxed in the constructor or in sendNPC.
     */
    private Boolean showInList;

    /**
     * When true, sendNPC sends entity metadata on every call, not only on the first spawn.
     */
    private Boolean sleepState;

    /**
     * Once set, sendNPC only sends a destroy packet; nothing resets it.
     */
    private Boolean remove = false;

    public String NPCname;

    public int getEntityID() {
        return playerEntity.getId();
    }

    /**
     * The if unboxes list, so passing null throws NullPointerException.
     */
    public NPC(String name, Location loc, Boolean list) {
        this.NPCname = name;
        this.npcLoc = loc;
        this.showInList = list;
        this.sleepState=false;
        // The server and world handles come from the CraftBukkit wrappers, so loc must have a
        // world.
        bServer = ((CraftServer) Bukkit.getServer()).getServer();
        bWorld = ( (CraftWorld) loc.getWorld()).getHandle();
        gameProfile = new GameProfile(UUID.randomUUID(), name);
        playerEntity = new EntityPlayer(bServer, bWorld, gameProfile);
        playerNPC = playerEntity.getBukkitEntity().getPlayer();
        if (list) {
            playerNPC.setPlayerListName("");
        }
        playerEntity.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
    }

    public void setSleep(boolean state){
        // teleport already clears the sent list and resends, but with the old sleepState; the
        // second resend carries the new state as metadata.
        teleport(npcLoc.add(new Vector(0,0.1,0)));
        this.sleepState=state;
        NPCManager.resendNPC(this);
    }

    public void setSkinByUUID(UUID playerUUID){
        // Clearing first makes the resend below respawn the NPC for everyone with the new profile
        // property; it runs even when the request fails.
        sendedToPlayer.clear();
        String requestURL = "https://sessionserver.mojang.com/session/minecraft/profile/"+playerUUID+"?unsigned=false";
        URL profileRequest = null;
        try {
            profileRequest = new URL(requestURL);
            Scanner scanner = new Scanner(profileRequest.openStream());
            StringBuilder response = new StringBuilder();
            // Lines are joined without separators, which is enough for the single JSON document.
            while(scanner.hasNext()){
                response.append(scanner.nextLine());
            }
            scanner.close();
            JSONParser parser = new JSONParser();
            JSONObject data = (JSONObject)parser.parse(response.toString());
            // Only the first entry of the properties array is used; a missing or empty array
            // throws and lands in the catch.
            String value = (String)((JSONObject)((JSONArray) data.get("properties")).get(0)).get("value");
            String sig = (String)((JSONObject)((JSONArray) data.get("properties")).get(0)).get("signature");
            this.gameProfile.getProperties().put("textures",new Property("textures",value,sig));
        }catch (Exception e){
            e.printStackTrace();
        }
        NPCManager.resendNPC(this);
    }

    public void setSkinByUUID(String playerUUID){
        setSkinByUUID(UUID.fromString(playerUUID));
    }


    /**
     * UUIDs of players who have received the info and spawn packets; sendNPC skips those packets
     * for anyone listed here.
     */
    public ArrayList<UUID> sendedToPlayer = new ArrayList<>();

    public void sendNPC(Player p) {
        PlayerConnection con = ((CraftPlayer) p).getHandle().b;
        if (remove) {
            con.sendPacket(new PacketPlayOutEntityDestroy(playerEntity.getId()));
        } else {
            // Info and spawn go out once per player until the list is cleared; the metadata below
            // is resent on every call.
            if (!sendedToPlayer.contains(p.getUniqueId())) {
                sendedToPlayer.add(p.getUniqueId());
                con.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.a, playerEntity));
                con.sendPacket(new PacketPlayOutNamedEntitySpawn(playerEntity));


                if (showInList) {
                    // Only when showInList is true, a second player-info packet with another
                    // action follows 20 server ticks later.
                    Bukkit.getScheduler().runTaskLater(main.pl, new Runnable() {
                        public void run() {
                            con.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.e, playerEntity));
                        }
                    }, 20L);
                }
            }
            if(sleepState){
                try {
                    // Metadata is sent once under each of the two poses, in this order; the pose
                    // left on the entity is the second one.
                    playerEntity.setPose(EntityPose.a);
                    con.sendPacket(new PacketPlayOutEntityMetadata(playerEntity.getId(),playerEntity.getDataWatcher(),false));
                    playerEntity.setPose(EntityPose.c);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                con.sendPacket(new PacketPlayOutEntityMetadata(playerEntity.getId(),playerEntity.getDataWatcher(),false));
            }
        }
    }

    public void remove(){
        // The flag must be set before NPCManager.remove, whose resend then sends the destroy
        // packet instead of a spawn.
        this.remove = true;
        NPCManager.remove(this);
    }

    public void teleport(Location loc){
        // Clearing the sent list makes the resend spawn the NPC anew at loc for every player.
        sendedToPlayer.clear();
        // Stores loc itself, not a copy, so later changes to that object also change npcLoc.
        this.npcLoc = loc;
        playerEntity.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
        NPCManager.resendNPC(this);
    }

    public Location getLoc(){
        // Returns a copy so callers cannot move the stored location by editing it.
        return npcLoc.clone();
    }
}

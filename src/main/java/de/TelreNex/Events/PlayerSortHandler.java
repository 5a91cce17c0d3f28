/*
 * Shared state and helpers for the sleeping bodies of offline players. npcMap links each player
 * UUID to its sleeping NPC, and openInvs caches one loot window per owner UUID. A netty handler
 * injected into each online player's connection watches for entity-use packets. Clicking a
 * sleeping NPC opens a 45-slot loot window filled from the owner's player file, which
 * InventoryListener writes back on close. start injects handlers and spawns bodies for players who
 * are not online; stop removes handlers, closes loot windows and clears the cache.
 */
package de.TelreNex.Events;

import de.TelreNex.Main.main;
import de.TelreNex.NBT.NBTFile;
import de.TelreNex.NBT.NBTTools;
import de.CaltaNex.NPC.NPC;
import de.CaltaNex.NPC.NPCManager;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.protocol.game.PacketPlayInUseEntity;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerSortHandler {

    /**
     * Keyed by owner UUID; PlayerJoin removes the entry and its NPC when the owner returns.
     */
    public static HashMap<UUID, NPC> npcMap = new HashMap<>();
    /**
     * One shared Inventory per owner, so several players looking at the same body see and edit the
     * same window.
     */
    public static HashMap<UUID, Inventory> openInvs = new HashMap<>();

    /**
     * These are slot numbers as stored in the player file's Inventory list. openInv maps them onto
     * window slots 36–41, and InventoryListener maps them back.
     */
    public static final int BOOTS_SLOT = 100;
    public static final int LEGGINS_SLOT = 101;
    public static final int CHESTPLATE_SLOT = 102;
    public static final int HELMET_SLOT = 103;
    /**
     * Fits in a signed byte, as the Slot tag requires.
     */
    public static final int OFFHAND_SLOT = -106;

    public static void spawnSleeping(UUID uuid, String name, Location loc) {
        // Pitch and yaw are zeroed, so bodies face one fixed direction whatever way the player was
        // looking.
        loc.setPitch(0.0F);
        loc.setYaw(0.0F);
        NPC npc = new NPC(name, loc, true);
        NPCManager.addNPC(npc);
        // The skin is set from the owner's UUID after the NPC is registered, then the NPC is laid
        // down to sleep.
        npc.setSkinByUUID(uuid);
        npc.setSleep(true);
        npcMap.put(uuid, npc);
    }

    public static void start() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            injectPlayer(player);
        }
        for (OfflinePlayer player : Bukkit.getOfflinePlayers()) {
            // getOfflinePlayers also returns players who are online now, hence the check.
            if(!player.isOnline()) {
                Location loc = getOfflinePlayerLoc(player.getUniqueId());
                spawnSleeping(player.getUniqueId(), player.getName(), loc);
            }
        }
    }

    public static void stop() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            removePlayer(player);
            if (player.getOpenInventory().getTitle().startsWith(ChatColor.GREEN + "LootBody - ")) {
                player.closeInventory();
            }
        }
        openInvs.clear();
    }

    public static HashMap<Integer, ItemStack> getInvFromOfflinePlayer(UUID uuid) {
        NBTFile file = new NBTFile("./world/playerdata/" + uuid.toString() + ".dat");
        file.read();
        NBTTagList inventory = (NBTTagList) file.getNbtTagCompound().get("Inventory");
        HashMap<Integer, ItemStack> items = new HashMap<>();
        // Empty compounds are skipped; the Slot byte is widened to int, so the offhand stays -106
        // and armour stays 100–103.
        for(int i = 0; i < inventory.size(); i ++) {
            NBTTagCompound compound = (NBTTagCompound) inventory.get(i);
            if(!compound.isEmpty()) {
                ItemStack stack = NBTTools.getItemFromCompound(compound);
                items.put((int) compound.getByte("Slot"), stack);
            }
        }
        return items;
    }

    private static World getWorldFromID(int id) {
        for(World world : Bukkit.getWorlds()) {
            // Matches on the environment id (-1 nether, 0 normal, 1 end) and takes the first
            // match; with no match it returns null, giving a Location with no world.
            if(world.getEnvironment().getId() == id) {
                return world;
            }
        }
        return null;
    }

    public static Location getOfflinePlayerLoc(UUID uuid) {
        NBTFile file = new NBTFile("./world/playerdata/" + uuid.toString() + ".dat");
        file.read();
        // Since 1.16 Dimension holds the text id; older files hold the environment id.
        String dimKey = file.getString("Dimension");
        // For example, "minecraft:the_nether" gives -1 and "minecraft:the_end" gives 1; any other
        // value, including the overworld text id, falls back to file.getInt.
        int dimID = dimKey.equals("minecraft:the_nether") ? -1 : dimKey.equals("minecraft:the_end") ? 1 : file.getInt("Dimension");
        World w = getWorldFromID(dimID);
        NBTTagCompound nbt = file.getNbtTagCompound();
        NBTTagList pos = (NBTTagList) nbt.get("Pos");
        // Pos holds x, y and z in that order, each parsed back from its string form; rotation is
        // not read.
        double x = Double.parseDouble(pos.get(0).asString());
        double y = Double.parseDouble(pos.get(1).asString());
        double z = Double.parseDouble(pos.get(2).asString());
        return new Location(w, x, y, z);
    }

    public static void injectPlayer(Player player) {
        // A new handler is created for each player and captures that player, so the loot window
        // opens for whoever sent the packet.
        ChannelDuplexHandler channelDuplexHandler = new ChannelDuplexHandler() {
            private UUID getUUIDFromNPC(NPC npc) {
                // Looks up the owner by object identity and returns null for an NPC not in npcMap,
                // such as one spawned by the test command.
                for(Map.Entry<UUID, NPC> entry : npcMap.entrySet()) {
                    if (entry.getValue() == npc) {
                        return entry.getKey();
                    }
                }
                return null;
            }

            @Override
            public void channelRead(ChannelHandlerContext channelHandlerContext, Object packet) throws Exception {
                if(packet instanceof PacketPlayInUseEntity) {
                    // field "a" holds the id of the clicked entity
                    int id = (int) getValue(packet, "a");


                    // Each matching NPC triggers one openInv, which defers the Bukkit work off the
                    // netty thread; the packet is still passed on below.
                    for (NPC npc : NPCManager.npcs) {
                        if (npc.getEntityID() == id) {
                            openInv(player, getUUIDFromNPC(npc), npc.NPCname);
                        }
                    }

                }
                super.channelRead(channelHandlerContext, packet);
            }

            @Override
            public void write(ChannelHandlerContext channelHandlerContext, Object packet, ChannelPromise channelPromise) throws Exception {
                if(packet instanceof PacketPlayInUseEntity) {
                    Bukkit.getServer().getConsoleSender().sendMessage("YOU CLICKED");
                }
                super.write(channelHandlerContext, packet, channelPromise);
            }

            // Reads a field declared on the packet's own class through reflection; any failure
            // yields null.
            public Object getValue(Object obj, String name) {
                try {
                    Field field = obj.getClass().getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(obj);
                } catch (Exception e) {
                    return null;
                }
            }

        };

        // netty channel of the player's connection
        ChannelPipeline pipeline = ((CraftPlayer) player).getHandle().b.a.k.pipeline();
        // The handler goes just before the server's "packet_handler" entry, so it sees inbound
        // packets before they are processed; removePlayer finds it by the same player-name key.
        pipeline.addBefore("packet_handler", player.getName(), channelDuplexHandler);
    }

    public static void removePlayer(Player player) {
        final Channel channel = ((CraftPlayer) player).getHandle().b.a.k;
        // The pipeline change is submitted to the channel's own event loop rather than done on the
        // calling thread.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });
    }

    public static void openInv(Player p ,UUID uuid, String sleepName) {
        // Runs on the main server thread on a following tick, since openInv is called from the
        // netty handler.
        Bukkit.getScheduler().scheduleSyncDelayedTask(main.pl, new Runnable() {
            @Override
            public void run() {
                // A cached window is reopened as is, so edits from an earlier viewer are kept even
                // before the file is written.
                if(openInvs.containsKey(uuid)) {
                    p.openInventory(openInvs.get(uuid));
                } else {
                    // 9 * 5 = 45 slots: the first four rows mirror player slots 0–35, and the
                    // bottom row holds the offhand and armour.
                    Inventory inv = Bukkit.getServer().createInventory(null, 9 * 5, ChatColor.GREEN + "LootBody - " + sleepName);
                    ItemStack none = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
                    ItemMeta meta = none.getItemMeta();
                    meta.setDisplayName(" ");
                    none.setItemMeta(meta);
                    HashMap<Integer, ItemStack> offlinePlayerInv = getInvFromOfflinePlayer(uuid);
                    for(Map.Entry<Integer, ItemStack> entry : offlinePlayerInv.entrySet()) {
                        int slot = entry.getKey();
                        // Slots 0–35 pass through unchanged; for example, a Slot byte of 102 lands
                        // in window slot 39.
                        switch (slot) {
                            case OFFHAND_SLOT:
                                slot = 36;
                                break;
                            case HELMET_SLOT:
                                slot = 38;
                                break;
                            case CHESTPLATE_SLOT:
                                slot = 39;
                                break;
                            case LEGGINS_SLOT:
                                slot = 40;
                                break;
                            case BOOTS_SLOT:
                                slot = 41;
                                break;
                        }
                        inv.setItem(slot, entry.getValue());
                    }
                    // Unused bottom-row slots get the named filler pane whose clicks
                    // InventoryListener cancels.
                    inv.setItem(37, none);
                    inv.setItem(42, none);
                    inv.setItem(43, none);
                    inv.setItem(44, none);
                    // The window is cached before it opens, so later clicks on the same body reuse
                    // it.
                    openInvs.put(uuid, inv);
                    p.openInventory(inv);
                }
            }
        });
    }
}

// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit.craftbukkit.v1_17_R1.entity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import net.kyori.adventure.nbt.DoubleBinaryTag;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTCompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.level.EntityPlayer;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_17_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A player, online or known from his data file; an NPC's entity has one too. */
public class CraftPlayer implements Player {
    private final EntityPlayer entity;
    private final Inventory crafting = new Inventory(5, "Crafting");
    private InventoryView view = new InventoryView(this, crafting);
    /** The player's items by the slot numbers of the data file: 0-35, 100-103 armour, -106 offhand. */
    public final Map<Integer, ItemStack> items = new TreeMap<>();

    public CraftPlayer(EntityPlayer entity) { this.entity = entity; }

    public EntityPlayer getHandle() { return entity; }

    @Override
    public String getName() { return entity.getProfile().getName(); }

    @Override
    public UUID getUniqueId() { return entity.getProfile().getId(); }

    @Override
    public boolean isOnline() { return Bukkit.server.players.get(getName()) == this; }

    @Override
    public Player getPlayer() { return this; }

    @Override
    public void sendMessage(String message) { System.out.println(getName() + " <- chat " + message); }

    @Override
    public Location getLocation() {
        Location location = new Location(Bukkit.server.world, entity.locX, entity.locY, entity.locZ);
        location.setYaw(entity.yaw);
        location.setPitch(entity.pitch);
        return location;
    }

    @Override
    public void setPlayerListName(String name) {
        // The stand-in has no player list to show it in.
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // No InventoryOpenEvent is fired here, so listeners cannot cancel the opening as they can
        // in Bukkit.
        if (view.getTopInventory() != crafting) {
            closeInventory();
        }
        view = new InventoryView(this, inventory);
        return view;
    }

    @Override
    public InventoryView getOpenInventory() { return view; }

    @Override
    public void closeInventory() {
        InventoryView closing = view;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        if (view == closing) {
            view = new InventoryView(this, crafting);
        }
    }

    /** A click on a slot of the open window: unless cancelled, the item moves into this player's inventory. */
    public void click(int slot) {
        Inventory top = view.getTopInventory();
        if (Bukkit.getPluginManager().callEvent(new InventoryClickEvent(view, slot)).isCancelled() || top.getItem(slot) == null) {
            return;
        }
        int free = 0;
        while (items.containsKey(free)) {
            free++;
        }
        items.put(free, top.getItem(slot));
        top.setItem(slot, null);
    }

    public String describe() {
        Inventory top = view.getTopInventory();
        StringBuilder text = new StringBuilder(getName() + " has \"" + view.getTitle() + "\" open:");
        for (int slot = 0; slot < top.getSize(); slot++) {
            if (top.getItem(slot) != null) {
                text.append(' ').append(slot).append('=').append(top.getItem(slot));
            }
        }
        return text + "\n" + getName() + "'s inventory: " + items;
    }

    private File dataFile() { return new File("world/playerdata", getUniqueId() + ".dat"); }

    /** Inventory and position from world/playerdata/UUID.dat, when there is one. */
    public void load() throws IOException {
        if (!dataFile().isFile()) {
            return;
        }
        NBTTagCompound data;
        try (InputStream in = new FileInputStream(dataFile())) {
            data = NBTCompressedStreamTools.a(in);
        }
        NBTTagList inventory = (NBTTagList) data.get("Inventory");
        for (int i = 0; i < inventory.size(); i++) {
            NBTTagCompound compound = (NBTTagCompound) inventory.get(i);
            net.minecraft.world.item.ItemStack item = net.minecraft.world.item.ItemStack.a(compound);
            if (!item.isEmpty()) {
                items.put((int) compound.getByte("Slot"), CraftItemStack.asBukkitCopy(item));
            }
        }
        NBTTagList pos = (NBTTagList) data.get("Pos");
        // Yaw and pitch come back as 0 and are never saved, while the game keeps them in the data
        // file's Rotation tag.
        entity.setLocation(Double.parseDouble(pos.get(0).asString()), Double.parseDouble(pos.get(1).asString()),
                Double.parseDouble(pos.get(2).asString()), 0, 0);
    }

    public void save() throws IOException {
        // Only the inventory, position, dimension and last known name are written, so the health,
        // rotation, game mode and other data the game keeps in this file are lost on overwrite.
        NBTTagCompound data = new NBTTagCompound();
        NBTTagList inventory = new NBTTagList();
        items.forEach((slot, item) -> {
            NBTTagCompound compound = CraftItemStack.asNMSCopy(item).save(new NBTTagCompound());
            compound.setByte("Slot", slot.byteValue());
            inventory.add(compound);
        });
        data.set("Inventory", inventory);
        NBTTagList pos = new NBTTagList();
        for (double value : new double[] {entity.locX, entity.locY, entity.locZ}) {
            pos.add(new NBTBase(DoubleBinaryTag.doubleBinaryTag(value)));
        }
        data.set("Pos", pos);
        data.setString("Dimension", "minecraft:overworld");
        NBTTagCompound bukkit = new NBTTagCompound();
        bukkit.setString("lastKnownName", getName());
        data.set("bukkit", bukkit);
        dataFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(dataFile())) {
            NBTCompressedStreamTools.a(data, out);
        }
    }
}

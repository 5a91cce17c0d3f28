/*
 * Keeps the loot windows of sleeping bodies in step with the owner's saved player file. Clicks on
 * filler panes, which are items whose display name is a single space, are cancelled so they can't
 * be taken. When a loot window closes, the listener finds the owner by name and checks that the
 * closed inventory is the one cached in PlayerSortHandler.openInvs for that owner. It then
 * rewrites the file's Inventory list from the 45 window slots, mapping the bottom row back to
 * armour and offhand slot numbers.
 */
package de.TelreNex.Events;

import de.TelreNex.NBT.NBTFile;
import de.TelreNex.NBT.NBTTools;

import net.minecraft.nbt.NBTTagList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryListener implements Listener {
    /**
     * Scans every known offline player in turn and returns null when no name matches, which
     * onClose treats as nothing to save.
     */
    private OfflinePlayer getOfflinePlayerByName(String name) {
        for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        String invName = event.getView().getTitle();
        // Loot windows are recognised by their title alone.
        if (invName.startsWith(ChatColor.GREEN + "LootBody - ")) {
            if(event.getCurrentItem() != null) {
                if(event.getCurrentItem().hasItemMeta()) {
                    // Only items with meta are checked, so plain items in a loot window stay
                    // movable; PlayerSortHandler.openInv gives the filler panes the name " ".
                    if(event.getCurrentItem().getItemMeta().getDisplayName().equals(" ")) {
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        String invName = event.getView().getTitle();
        Inventory inv = event.getInventory();
        if (invName.startsWith(ChatColor.GREEN + "LootBody - ")) {
            // The owner name is whatever follows the green prefix in the title.
            String lootBodyName = invName.replace(ChatColor.GREEN + "LootBody - ", "");
            OfflinePlayer lootBody = getOfflinePlayerByName(lootBodyName);
            if (lootBody == null) {
                return;
            }
            Inventory lootInv = PlayerSortHandler.openInvs.get(lootBody.getUniqueId());
            // A window that is not the cached one is skipped, so it cannot overwrite the file;
            // this happens, for example, after PlayerJoin drops the cache at the owner's login and
            // then closes the viewers' windows.
            if (lootInv == null || !lootInv.equals(inv)) {
                return;
            }
            NBTFile file = new NBTFile("./world/playerdata/" + lootBody.getUniqueId().toString() + ".dat");
            file.read();
            NBTTagList inventory = (NBTTagList) file.getNbtTagCompound().get("Inventory");
            // The whole list is rebuilt, so items in the file but absent from the window are
            // dropped.
            inventory.clear();
            int i = 0;
            while(i < 45) {
                int slot = i;
                ItemStack item = inv.getItem(slot);
                // Slots 0–35 keep their index as the NBT slot; window slots 36–44 are the bottom
                // row laid out by openInv: 36 offhand, 38–41 helmet to boots, 37 and 42–44 filler.
                if(slot > 35) {
                    // Special Slots
                    // Main Inv doesnt need to be changed
                    if(slot == 37 || (slot >= 42 && slot <=44)) {
                        i++;
                        continue;
                    }
                    if(slot == 36) {
                        slot = PlayerSortHandler.OFFHAND_SLOT;
                    } else if(slot == 38) {
                        slot = PlayerSortHandler.HELMET_SLOT;
                    } else if(slot == 39) {
                        slot = PlayerSortHandler.CHESTPLATE_SLOT;
                    } else if(slot == 40) {
                        slot = PlayerSortHandler.LEGGINS_SLOT;
                    } else if(slot == 41) {
                        slot = PlayerSortHandler.BOOTS_SLOT;
                    }
                }
                // For an empty window slot, item is null and is handed to NBTTools as is; every
                // mapped slot number, including -106, fits in a byte.
                inventory.add(NBTTools.nbtCompoundFromItemStack(item, (byte) slot));
                i++;
            }
            // The player file is only written here, when the window closes.
            file.write();
        }
    }
}

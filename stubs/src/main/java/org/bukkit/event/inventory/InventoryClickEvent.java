// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int slot) {
        super(view);
        this.slot = slot;
    }

    public Player getWhoClicked() { return getView().getPlayer(); }

    /**
     * Reads the top inventory only, where Bukkit's raw slot can also reach the player's own
     * inventory.
     */
    public ItemStack getCurrentItem() { return getInventory().getItem(slot); }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}

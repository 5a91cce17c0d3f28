// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.world.item;

/** An item type, known by its id without the "minecraft:" namespace. */
public class Item {
    private final String id;

    public Item(String id) { this.id = id; }

    @Override
    public String toString() { return id; }
}

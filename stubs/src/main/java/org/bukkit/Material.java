// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit;

/** The items the stand-in knows; the id in a data file is the lower-case name. */
public enum Material {
    AIR, GRAY_STAINED_GLASS_PANE, DIAMOND, DIAMOND_SWORD, DIAMOND_HELMET, DIAMOND_BOOTS, SHIELD, BREAD
}

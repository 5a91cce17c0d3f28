// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
    public PlayerLoginEvent(Player player) { super(player); }
}

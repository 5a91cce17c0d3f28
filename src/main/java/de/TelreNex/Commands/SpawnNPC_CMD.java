/*
 * Handles a command: with no arguments it places an NPC named TEST at the sender's position,
 * facing straight ahead, and registers it. The NPC is also kept in a static field, and with any
 * arguments the last such NPC is put to sleep.
 */
package de.TelreNex.Commands;

import de.CaltaNex.NPC.NPC;
import de.CaltaNex.NPC.NPCManager;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpawnNPC_CMD implements CommandExecutor {
    public static NPC npc;

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The sender is cast to Player, so the no-argument path needs a player sender.
        if (args.length == 0) {
            Location loc = ((Player)sender).getLocation();
            loc.setPitch(0.0F);
            loc.setYaw(0.0F);
            npc = new NPC("TEST", loc, true);
            NPCManager.addNPC(npc);
            ((Player) sender).sendMessage("NPC"); } else if (npc != null) {
            npc.setSleep(true);
        }
        return true;
    }
}

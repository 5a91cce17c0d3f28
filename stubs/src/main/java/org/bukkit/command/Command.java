// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit.command;

public class Command {
}

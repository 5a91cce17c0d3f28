// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.util.logging.Logger;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Reads its plugin.yml from the class loader that the server made for the plug-in. */
public abstract class JavaPlugin implements Plugin {
    private final PluginDescriptionFile description;

    protected JavaPlugin() {
        try {
            description = new PluginDescriptionFile(((URLClassLoader) getClass().getClassLoader()).findResource("plugin.yml").openStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginDescriptionFile getDescription() { return description; }

    public Logger getLogger() { return Logger.getLogger(description.getName()); }

    public PluginCommand getCommand(String name) { return description.commands.get(name); }
}

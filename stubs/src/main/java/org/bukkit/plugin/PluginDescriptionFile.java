// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

/** The plugin.yml: name, version, main class and the commands it declares. */
public class PluginDescriptionFile {
    private final Map<String, Object> yaml;
    public final Map<String, PluginCommand> commands = new HashMap<>();

    public PluginDescriptionFile(InputStream in) throws IOException {
        try (in) {
            yaml = new Yaml().load(in);
        }
        Object declared = yaml.get("commands");
        if (declared instanceof Map<?, ?> map) {
            for (Object name : map.keySet()) {
                commands.put(name.toString(), new PluginCommand());
            }
        }
    }

    public String getName() { return String.valueOf(yaml.get("name")); }

    public String getVersion() { return String.valueOf(yaml.get("version")); }

    public String getMain() { return String.valueOf(yaml.get("main")); }
}

// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;

/** Starts in the server folder: loads plugins/, then takes one player action a console line until "stop" or the end of input. */
public class Main {
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        File[] plugins = new File("plugins").listFiles(file -> file.getName().endsWith(".jar") || new File(file, "plugin.yml").isFile());
        CraftServer server = new CraftServer(plugins == null ? new File[0] : plugins);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                server.command(line);
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        server.stop();
    }
}

/*
 * Holds one YAML config loaded from FileCreate.config when the class initializes; manager writes
 * the default keys and saves them, and the static getters read from the in-memory config.
 */
package de.TelreNex.FileSystem;

import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {

    public static YamlConfiguration cfg = YamlConfiguration.loadConfiguration(FileCreate.config);

    public static void manager() {
        // Each set replaces any existing value, so calling manager overwrites user edits with
        // these defaults.
        cfg.options().header("LootableLogoutBodies\nBy\nJaneDoe and JohnRoe\n\n\n");
        cfg.set("Edit", "Messages\n");
        cfg.set("Prefix", "LLOB");
        cfg.set("JoinMessage", "&fIs now awake!");
        cfg.set("QuitMessage", "&fis now Sleeping");
        cfg.set("FirstMessage", "&fcame to life");
        cfg.set("Plugin", "Settings\n");
        cfg.set("EnableMessage", true);
        save(cfg);
    }
     private static void save(YamlConfiguration cfg) {
     try {
         cfg.save(FileCreate.config);
     } catch (IOException exception) {
         exception.printStackTrace();
     }
     }
    public static String String(String key) {
        return cfg.getString(key);
    }

    public static String color(String key) {
        String s = (String)cfg.get(key);
        // The '&' codes become color codes, e.g. "&fIs now awake!" becomes white text.
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    public static boolean ask(String key) {
        return cfg.getBoolean(key);
    }

}

package de.TelreNex.FileSystem;

import java.io.File;

public class FileCreate {

    /**
     * A fixed path in the server folder, because FileManager loads it while main's class loads,
     * before onEnable runs.
     */
    public static File config = new File("plugins/LootableLogoutBodies", "config.yml");

    /**
     * Writes the defaults only when the file is missing, so the user's edits stay.
     */
    public static void Create() {
        if (!config.exists()) {
            config.getParentFile().mkdirs();
            FileManager.manager();
        }
    }
}

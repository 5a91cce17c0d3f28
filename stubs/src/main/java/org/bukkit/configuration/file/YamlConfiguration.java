// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Top-level keys only, handed on to snakeyaml. */
public class YamlConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Options options = new Options();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.isFile()) {
                // Malformed YAML throws out of here, where Bukkit logs it and returns an empty
                // configuration.
                Map<String, Object> loaded = new Yaml().load(Files.readString(file.toPath()));
                if (loaded != null) {
                    config.values.putAll(loaded);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    public Options options() { return options; }

    public void set(String path, Object value) { values.put(path, value); }

    public Object get(String path) { return values.get(path); }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }

    public void save(File file) throws IOException {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        StringBuilder text = new StringBuilder();
        if (options.header != null) {
            for (String line : options.header.split("\n", -1)) {
                text.append("# ").append(line).append('\n');
            }
        }
        // Unlike Bukkit, which creates missing parent folders before saving, this writes straight
        // to the path, so a missing folder makes it throw.
        Files.writeString(file.toPath(), text + new Yaml(dumper).dump(values));
    }

    public static class Options {
        private String header;

        public Options header(String header) {
            this.header = header;
            return this;
        }
    }
}

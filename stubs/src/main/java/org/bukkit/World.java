// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit;

public interface World {
    Environment getEnvironment();

    enum Environment {
        NORMAL(0);

        private final int id;

        Environment(int id) { this.id = id; }

        public int getId() { return id; }
    }
}

// Stand-in for the Spigot 1.17.1 server, not the real one.
package com.mojang.authlib.properties;

import java.util.HashMap;

/** A profile's properties by name, such as "textures". */
public class PropertyMap extends HashMap<String, Property> {
}

// Stand-in of the Bukkit API, written for this project.
package org.bukkit.plugin.java;

import java.io.File;

/** Constructs a plug-in's main class with its data folder known, as a server's plug-in loader does. */
public final class JavaPluginLoader {
    /**
     * Shared by every load, unlike Bukkit, where each plugin keeps its own folder.
     */
    static File dataFolder;

    private JavaPluginLoader() {
    }

    public static JavaPlugin load(String main, File dataFolder) throws ReflectiveOperationException {
        JavaPluginLoader.dataFolder = dataFolder;
        return Class.forName(main).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
    }
}

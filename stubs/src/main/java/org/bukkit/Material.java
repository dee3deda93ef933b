// Stand-in of the Bukkit API, written for this project.
package org.bukkit;

public enum Material {
    AIR, STICK, REDSTONE
}

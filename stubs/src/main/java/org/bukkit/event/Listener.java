// Stand-in of the Bukkit API, written for this project.
package org.bukkit.event;

public interface Listener {
}

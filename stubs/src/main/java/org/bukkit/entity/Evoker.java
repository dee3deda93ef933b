// Stand-in of the Bukkit API, written for this project.
package org.bukkit.entity;

public interface Evoker extends Monster {
}

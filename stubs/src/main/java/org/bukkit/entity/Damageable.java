// Stand-in of the Bukkit API, written for this project.
package org.bukkit.entity;

public interface Damageable extends Entity {
    void damage(double amount, Entity source);
}

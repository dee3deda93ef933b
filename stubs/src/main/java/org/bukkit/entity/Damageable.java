// Stand-in of the Bukkit API, written for this project: only what EnemyWands and the stand-in server call.
package org.bukkit.entity;

public interface Damageable extends Entity {
    void damage(double amount, Entity source);
}

// Stand-in of the Bukkit API, written for this project: only what EnemyWands and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {
    void setShooter(ProjectileSource source);
}

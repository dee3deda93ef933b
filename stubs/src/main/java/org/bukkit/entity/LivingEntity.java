// Stand-in of the Bukkit API, written for this project: only what EnemyWands and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Damageable, ProjectileSource {
    Location getEyeLocation();

    boolean isInvisible();

    boolean isCollidable();
}

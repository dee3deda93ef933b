// Stand-in of the Bukkit API, written for this project.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Damageable, ProjectileSource {
    Location getEyeLocation();

    boolean isInvisible();

    boolean isCollidable();
}

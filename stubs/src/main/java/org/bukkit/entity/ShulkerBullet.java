// Stand-in of the Bukkit API, written for this project.
package org.bukkit.entity;

public interface ShulkerBullet extends Projectile {
    Entity getTarget();

    void setTarget(Entity target);
}

// Stand-in of the Bukkit API, written for this project.
package org.bukkit.util;

public class BoundingBox {
    private final Vector min;
    private final Vector max;

    public BoundingBox(double x1, double y1, double z1, double x2, double y2, double z2) {
        min = new Vector(Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2));
        max = new Vector(Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2));
    }

    /** True when this box and the box from min to max share some volume. */
    public boolean overlaps(Vector min, Vector max) {
        return this.min.getX() < max.getX() && this.max.getX() > min.getX()
                && this.min.getY() < max.getY() && this.max.getY() > min.getY()
                && this.min.getZ() < max.getZ() && this.max.getZ() > min.getZ();
    }
}

// Stand-in of a Minecraft server, written for this project: the one world, its entities, and what happens in it.
package standin;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

final class StandinWorld implements World {
    final StandinServer server;
    final List<Entity> entities = new ArrayList<>();
    private int count;

    StandinWorld(StandinServer server) {
        this.server = server;
    }

    static Body body(Object entity) {
        return (Body) Proxy.getInvocationHandler(entity);
    }

    /** Coordinates to one decimal; adding 0.0 turns -0.0 into 0.0. */
    static String xyz(double x, double y, double z) {
        return String.format(Locale.ROOT, "(%.1f, %.1f, %.1f)", x + 0.0, y + 0.0, z + 0.0);
    }

    static String xyz(Location at) {
        return xyz(at.getX(), at.getY(), at.getZ());
    }

    static String xyz(Vector v) {
        return xyz(v.getX(), v.getY(), v.getZ());
    }

    /** A new entity of the type at the place; a name of null gives it its type's name and a number. */
    <T extends Entity> T spawn(Class<T> type, String name, Location at) {
        Body body = new Body(this, type, name == null ? type.getSimpleName() + "#" + ++count : name, at.clone());
        T entity = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, body));
        entities.add(entity);
        return entity;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        Item drop = spawn(Item.class, null, location);
        server.print("Dropped " + StandinServer.describe(item) + " at " + xyz(location));
        return drop;
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = spawn(type.getEntityClass(), null, location);
        server.print("Spawned " + entity.getName() + " at " + xyz(location));
        return entity;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("Sound " + sound + " at " + xyz(location));
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        server.print("Particles " + particle + " x" + count + " at " + xyz(location));
    }

    /** The other entities within x, y and z blocks of this one, in the order they came into the world. */
    List<Entity> near(Entity self, double x, double y, double z) {
        Location at = body(self).location;
        List<Entity> found = new ArrayList<>();
        for (Entity other : entities) {
            Location there = body(other).location;
            if (other != self && Math.abs(there.getX() - at.getX()) <= x && Math.abs(there.getY() - at.getY()) <= y
                    && Math.abs(there.getZ() - at.getZ()) <= z) {
                found.add(other);
            }
        }
        return found;
    }

    /** A projectile of the type leaves the shooter's eyes at the velocity, with the shooter as its shooter. */
    Projectile launch(LivingEntity shooter, Class<? extends Projectile> type, Vector velocity) {
        Projectile projectile = spawn(type, null, shooter.getEyeLocation());
        body(projectile).velocity = velocity.clone();
        body(projectile).shooter = shooter;
        server.print(shooter.getName() + " launches " + projectile.getName() + " at velocity " + xyz(velocity));
        return projectile;
    }
}

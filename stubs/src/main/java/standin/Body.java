// Stand-in of a Minecraft server, written for this project: one entity of the world (a player, a mob, a projectile,
// a dropped item), answering the calls of its Bukkit interface through a proxy.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;

final class Body implements InvocationHandler {
    final StandinWorld world;
    final Class<? extends Entity> type;
    final String name;
    final UUID uuid = UUID.randomUUID();
    final Set<String> permissions = new HashSet<>();
    final Slots inventory = new Slots(this);
    Location location;
    Vector velocity = new Vector(0, 0, 0);
    double health = 20;
    Object shooter;
    Entity target;

    Body(StandinWorld world, Class<? extends Entity> type, String name, Location location) {
        this.world = world;
        this.type = type;
        this.name = name;
        this.location = location;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object self, Method method, Object[] args) {
        switch (method.getName()) {
            case "getName":
            case "toString":
                return name;
            case "hashCode":
                return uuid.hashCode();
            case "equals":
                return self == args[0];
            case "getUniqueId":
                return uuid;
            case "getWorld":
                return world;
            case "getLocation":
                return location.clone();
            case "getEyeLocation":
                // Eyes sit 1.62 up for every type; Bukkit varies this by entity.
                return location.clone().add(new Vector(0, 1.62, 0));
            case "getBoundingBox":
                // One 0.6 by 1.8 box for every type, unlike Bukkit's per-type sizes.
                return new BoundingBox(location.getX() - 0.3, location.getY(), location.getZ() - 0.3,
                        location.getX() + 0.3, location.getY() + 1.8, location.getZ() + 0.3);
            case "getNearbyEntities":
                return world.near((Entity) self, (double) args[0], (double) args[1], (double) args[2]);
            case "getVelocity":
                return velocity.clone();
            case "setVelocity":
                // Keeps the caller's vector itself, so later changes to it move the body; Bukkit
                // copies the values.
                velocity = (Vector) args[0];
                world.server.print(name + " is pushed to velocity " + StandinWorld.xyz(velocity));
                return null;
            case "damage":
                // Only lowers health and prints; Bukkit also fires a damage event, applies armour
                // and kills at zero health.
                health -= (double) args[0];
                world.server.print(name + " takes " + args[0] + " damage from " + ((Entity) args[1]).getName() + ", health " + health);
                return null;
            case "launchProjectile":
                return world.launch((LivingEntity) self, (Class<? extends Projectile>) args[0], (Vector) args[1]);
            case "setShooter":
                shooter = args[0];
                return null;
            case "getTarget":
                return target;
            case "setTarget":
                target = (Entity) args[0];
                world.server.print(name + " targets " + target.getName());
                return null;
            case "sendMessage":
                world.server.print("[" + name + "] " + args[0]);
                return null;
            case "spigot":
                return new Player.Spigot() {
                    @Override
                    public void sendMessage(ChatMessageType position, BaseComponent... components) {
                        world.server.print("[" + name + " " + position + "] " + TextComponent.toLegacyText(components));
                    }
                };
            case "hasPermission":
                return permissions.contains(args[0]);
            case "getInventory":
                return inventory;
            case "isInvisible":
                return false;
            case "isCollidable":
                return true;
            default:
                throw new UnsupportedOperationException(method.getName());
        }
    }
}

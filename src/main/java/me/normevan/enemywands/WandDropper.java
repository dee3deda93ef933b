/*
 * Gives slain mobs of seven types a chance to drop a matching wand at the spot where they died. On
 * each EntityDeathEvent it checks the dead entity's type, reads that wand's rate from DropRates in
 * config.yml, and rolls one in rate. A rate of 0 disables that wand's drop. The items it builds
 * have the same names, custom model data and lore as those the drop subcommand in EnemyWands
 * gives.
 */
package me.normevan.enemywands;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.Evoker;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Llama;
import org.bukkit.entity.Shulker;
import org.bukkit.entity.Warden;
import org.bukkit.entity.Wither;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class WandDropper implements Listener {
    /**
     * Copied once when the listener is constructed, so EnemyWands.plugin must already be assigned
     * when it is registered.
     */
    EnemyWands ew = EnemyWands.plugin;
    /**
     * Shared by all events and overwritten by each one; it holds the rate last read.
     */
    Integer drop;

    @EventHandler
    private void onKill(EntityDeathEvent e) {
        LivingEntity enemy = e.getEntity();
        // A new generator is created for each death, seeded from the nanosecond clock.
        Random r = new Random(System.nanoTime());

        // These entity types are separate interfaces, so at most one branch runs for a death.
        // Llama also covers trader llamas, since TraderLlama extends Llama.
        if (enemy instanceof Blaze) {
            // getInt gives 0 for a missing key, so a rate absent from config disables the drop.
            // The rate must not be negative, because nextInt rejects a negative bound.
            drop = ew.getConfig().getInt("DropRates.BlazeWand");
            // Returning here leaves the whole handler, which skips nothing, since no later branch
            // can match the same entity.
            if (drop == 0) {
                return;
            }
            // nextInt(drop) is uniform over 0 to drop-1, so the chance is one in drop: 50 gives 2
            // percent, and 1 drops every time.
            if (r.nextInt(drop) == 0) {
                ItemStack wand = new ItemStack(Material.STICK, 1);
                ItemMeta meta = wand.getItemMeta();
                meta.setDisplayName("§6Blaze Wand");
                meta.setCustomModelData(1001);
                ArrayList<String> lore = new ArrayList<>();
                lore.add("§aEnables use of Blaze Fireball.");
                meta.setLore(lore);
                wand.setItemMeta(meta);
                // Adds the wand beside the mob's own drops; the event's drop list is left
                // unchanged.
                enemy.getWorld().dropItemNaturally(enemy.getLocation(), wand);
            }
        }
        if (enemy instanceof Ghast) {
            drop = ew.getConfig().getInt("DropRates.GhastWand");
            if (drop == 0) {
                return;
            }
            if (r.nextInt(drop) == 0) {
                ItemStack wand = new ItemStack(Material.STICK, 1);
                ItemMeta meta = wand.getItemMeta();
                meta.setDisplayName("§6Ghast Wand");
                meta.setCustomModelData(1002);
                ArrayList<String> lore = new ArrayList<>();
                lore.add("§aEnables use of Ghast's Exploding Fireball.");
                meta.setLore(lore);
                wand.setItemMeta(meta);
                enemy.getWorld().dropItemNaturally(enemy.getLocation(), wand);
            }
        }
        if (enemy instanceof Evoker) {
            // Evokers use the FangsWand rate and model data 1003, matching the "fangs" type of the
            // drop subcommand.
            drop = ew.getConfig().getInt("DropRates.FangsWand");
            if (drop == 0) {
                return;
            }
            if (r.nextInt(drop) == 0) {
                ItemStack wand = new ItemStack(Material.STICK, 1);
                ItemMeta meta = wand.getItemMeta();
                meta.setDisplayName("§6Fangs Wand");
                meta.setCustomModelData(1003);
                ArrayList<String> lore = new ArrayList<>();
                lore.add("§aEnables use of Evoker Fangs.");
                meta.setLore(lore);
                wand.setItemMeta(meta);
                enemy.getWorld().dropItemNaturally(enemy.getLocation(), wand);
            }
        }
        if (enemy instanceof Shulker) {
            drop = ew.getConfig().getInt("DropRates.ShulkerWand");
            if (drop == 0) {
                return;
            }
            if (r.nextInt(drop) == 0) {
                ItemStack wand = new ItemStack(Material.STICK, 1);
                ItemMeta meta = wand.getItemMeta();
                meta.setDisplayName("§6Shulker Wand");
                meta.setCustomModelData(1004);
                ArrayList<String> lore = new ArrayList<>();
                lore.add("§aEnables use of Shulker Bullets.");
                meta.setLore(lore);
                wand.setItemMeta(meta);
                enemy.getWorld().dropItemNaturally(enemy.getLocation(), wand);
            }
        }
        if (enemy instanceof Llama) {
            drop = ew.getConfig().getInt("DropRates.LlamaWand");
            if (drop == 0) {
                return;
            }
            if (r.nextInt(drop) == 0) {
                ItemStack wand = new ItemStack(Material.STICK, 1);
                ItemMeta meta = wand.getItemMeta();
                meta.setDisplayName("§6Llama Wand");
                meta.setCustomModelData(1005);
                ArrayList<String> lore = new ArrayList<>();
                lore.add("§aEnables use of Llama Spit.");
                meta.setLore(lore);
                wand.setItemMeta(meta);
                enemy.getWorld().dropItemNaturally(enemy.getLocation(), wand);
            }
        }
        if (enemy instanceof Wither) {
            drop = ew.getConfig().getInt("DropRates.WitherWand");
            if (drop == 0) {
                return;
            }
            if (r.nextInt(drop) == 0) {
                ItemStack wand = new ItemStack(Material.STICK, 1);
                ItemMeta meta = wand.getItemMeta();
                meta.setDisplayName("§6Wither Wand");
                meta.setCustomModelData(1006);
                ArrayList<String> lore = new ArrayList<>();
                lore.add("§aEnables use of Exploding Wither Skull.");
                meta.setLore(lore);
                wand.setItemMeta(meta);
                enemy.getWorld().dropItemNaturally(enemy.getLocation(), wand);
            }
        }
        if (enemy instanceof Warden) {
            // The last branch, for wardens, with model data 1007 as in the drop subcommand.
            drop = ew.getConfig().getInt("DropRates.WardenWand");
            if (drop == 0) {
                return;
            }
            if (r.nextInt(drop) == 0) {
                ItemStack wand = new ItemStack(Material.STICK, 1);
                ItemMeta meta = wand.getItemMeta();
                meta.setDisplayName("§6Warden Wand");
                meta.setCustomModelData(1007);
                ArrayList<String> lore = new ArrayList<>();
                lore.add("§aEnables use of the Warden's Sonic Boom.");
                meta.setLore(lore);
                wand.setItemMeta(meta);
                enemy.getWorld().dropItemNaturally(enemy.getLocation(), wand);
            }
        }
    }
}

/*
 * Turns a left-click in the air, made while holding an item whose custom model data is from 1000
 * to 1010, into a spell cast. Each cast passes, in order, an invisibility and collision check, a
 * general permission check, a per-player cooldown check, a per-wand permission check and an
 * optional charge check. It then launches a projectile, spawns a row of evoker fangs, or runs a
 * damaging sonic-boom ray. Two pieces of listener state are shared across events: a cooldown map
 * keyed by player UUID, which is seeded on join, and a flag set by inventory clicks.
 */
package me.normevan.enemywands;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.LlamaSpit;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.ShulkerBullet;
import org.bukkit.entity.SmallFireball;
import org.bukkit.entity.WitherSkull;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class WandUse implements Listener{
	
	/**
	 * Read from the plugin's static field when this listener is constructed, so that field must
	 * already be assigned by then.
	 */
	EnemyWands ew = EnemyWands.plugin;
	
	/**
	 * Holds the last cooldown read from config. It is reused by every player and is only
	 * overwritten when the held item's model data is from 1001 to 1007.
	 */
	Integer cooldown;
	/**
	 * Only null versus non-null matters here. Any inventory click makes it non-null, and a close
	 * or the next interaction clears it.
	 */
	Boolean clickedInventory;
	/**
	 * Remaining cooldown in seconds for each player, where 0 means ready to cast. An entry is put
	 * for each player on join.
	 */
	Map<UUID,Integer> playercountdown = new HashMap<>();

	/**
	 * Seeds the joining player's countdown at 0, so the cooldown lookups in the click handler find
	 * an entry to unbox.
	 */
	@EventHandler
	private void onConnect(PlayerJoinEvent event){
		Player p = event.getPlayer();
		playercountdown.put(p.getUniqueId(), 0);
	}
	
	/**
	 * Marks that an inventory click happened, so the interaction event that comes right after it
	 * is not treated as a cast.
	 */
	@EventHandler
	private void onInvClick(InventoryClickEvent event){
		clickedInventory = true;
	}
	
	/**
	 * Closing the inventory clears the mark, so the next real click can cast again.
	 */
	@EventHandler
	private void onCloseInv(InventoryCloseEvent event){
		clickedInventory = null;
	}
	
	/**
	 * Runs on every player interaction. Right-clicking a block with a wand is blocked with a
	 * message, and only a left-click in the air reaches the cast logic.
	 */
	@EventHandler
	private void onClick(PlayerInteractEvent event){
		
		Player p = event.getPlayer();
		
		// The meta may be null for an empty hand. The block check guards against that, and further
		// down a null meta leads to a NullPointerException that the catch at the end absorbs.
		ItemMeta meta = p.getInventory().getItemInMainHand().getItemMeta();
		
		// Wands are recognised only by a custom model data value between 1000 and 1010 inclusive.
		// Right-clicking a block with one is refused.
		if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK) && meta != null && meta.hasCustomModelData() && meta.getCustomModelData() >= 1000 && meta.getCustomModelData() <= 1010) {
			
			p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("Interact") + "!");
			
			// Cancelling stops the block use, but the method goes on, so the flag check and the
			// cast gates below still run for this event.
			event.setCancelled(true);
			
		}
			
		/* Skip the interaction that follows an inventory click */
		if(clickedInventory != null) {
			// The flag is consumed here, so exactly one interaction after an inventory click is
			// ignored before casting resumes.
			clickedInventory = null;
			return;
		}
		
		/* Casting */
		if(p.isInvisible() || !p.isCollidable()) {
			// Invisible or non-collidable players cannot cast at all.
			return;
		}
		
			// A NullPointerException anywhere below ends the cast silently. Examples are a null
			// meta, or a player with no countdown entry, whose Integer then fails to unbox.
			try {
			    World world = p.getWorld();
			    int max = 10;
			    // The look direction is a unit vector. The multiply calls further down scale this
			    // same object in place.
			    Vector vel = p.getEyeLocation().getDirection();
			    // Gathers entities within 40 blocks on each axis. Only the shulker wand reads this
			    // list.
			    List<Entity> entity = p.getNearbyEntities(40, 40, 40);
				    
			    // The range is checked again because the block check earlier did not stop non-wand
			    // items from reaching here.
			    if(meta.hasCustomModelData() && (meta.getCustomModelData() >= 1000 && meta.getCustomModelData() <= 1010)) {
		    	
			    	// Only a left-click in the air casts. Other actions end here once the item is
			    	// known to be a wand.
			    	if(!event.getAction().equals(Action.LEFT_CLICK_AIR)) {
			    		return;
			    	}
		    	
			    // Names the charge item. Material.valueOf needs it to match an enum constant
			    // exactly.
			    String mat = ew.getConfig().getString("Material");
		    	
				// The player needs at least one wand permission, or the wildcard, before any
				// cooldown or charge logic runs.
				if(!p.hasPermission("enemywands.use.blaze") && !p.hasPermission("enemywands.use.ghast") && !p.hasPermission("enemywands.use.fangs") && !p.hasPermission("enemywands.use.shulker")
				&& !p.hasPermission("enemywands.use.llama") && !p.hasPermission("enemywands.use.wither") && !p.hasPermission("enemywands.use.warden") && !p.hasPermission("enemywands.use.*")){
					p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("PermWand") + ".");
					return;
				}
				
			    // While the countdown is above 0, the cast is refused and the remaining seconds
			    // are shown in the action bar.
			    if(playercountdown.get(p.getUniqueId()) >= 1){
			    	p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText("§c" + ew.getLanguages().getString("Tired") + " §6" + playercountdown.get(p.getUniqueId()) + "§cs."));
			    	return;
			    }
			    
				// The countdown starts here, before the per-wand permission and charge checks. It
				// therefore runs even when those checks then stop the cast.
				if((playercountdown.get(p.getUniqueId()) == 0) && (ew.getConfig().getBoolean("UseCooldowns"))){
					
					// Model data 1001 to 1007 each pick their own cooldown key, in the same order
					// as the wand branches below.
					if (meta.getCustomModelData() == 1001) cooldown = ew.getConfig().getInt("Cooldown.BlazeWand");
					if (meta.getCustomModelData() == 1002) cooldown = ew.getConfig().getInt("Cooldown.GhastWand");
					if (meta.getCustomModelData() == 1003) cooldown = ew.getConfig().getInt("Cooldown.FangsWand");
					if (meta.getCustomModelData() == 1004) cooldown = ew.getConfig().getInt("Cooldown.ShulkerWand");
					if (meta.getCustomModelData() == 1005) cooldown = ew.getConfig().getInt("Cooldown.LlamaWand");
					if (meta.getCustomModelData() == 1006) cooldown = ew.getConfig().getInt("Cooldown.WitherWand");
					if (meta.getCustomModelData() == 1007) cooldown = ew.getConfig().getInt("Cooldown.WardenWand");
					
					// A configured cooldown of 0 leaves the player ready at once, and no timer is
					// started.
					playercountdown.put(p.getUniqueId(), cooldown);
					
						if(playercountdown.get(p.getUniqueId()) != 0) {
				            // The task first runs after 10 ticks and then every 20 ticks, which is
				            // one second at the normal tick rate. With a cooldown of 3, the count
				            // reads 2 after 10 ticks, 1 after 30 ticks and 0 after 50 ticks, when
				            // the ready message is sent.
				            new BukkitRunnable() {
				            	@Override
				            	public void run() {
				            	// Each tick of the task takes one second off the player's entry,
				            	// which the Tired message reads.
				            	int count = playercountdown.get(p.getUniqueId()) - 1;
					        	 playercountdown.put(p.getUniqueId(),count);
					        	 // At zero or below, the task stops itself and pins the entry back
					        	 // to exactly 0, the value the cast path tests for.
					        	 if((playercountdown.get(p.getUniqueId()) <= 0)) {
					        		 cancel();
					        		 p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText("§a" + ew.getLanguages().getString("Mana") + "!"));
					        		 playercountdown.put(p.getUniqueId(),0);
					        	 }
				            	}
				            }.runTaskTimer(ew, 10, 20);
					}
				}
			
				// The wand branches are separate if statements, each guarded by its own model data
				// value, so at most one of them matches.
				if(meta.getCustomModelData() == 1001) {
					
					/* Blaze Wand */
					if(!p.hasPermission("enemywands.use.blaze") && !p.hasPermission("enemywands.use.*")){
						p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("PermWand") + ".");
						return;
					}
					
					// When UseCharges is on, a cast first needs the configured number of charge
					// items somewhere in the inventory.
					if(ew.getConfig().getBoolean("UseCharges")){
						// contains(material, amount) counts across all stacks, so 3 charges can
						// come from stacks of 1 and 2.
						if (!p.getInventory().contains(Material.valueOf(mat), ew.getConfig().getInt("Charges.BlazeWand"))){
							p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("DoNotHave") + ": §d" + Material.valueOf(mat));
							p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("Needed") + ".");
							return;
						} else {						
							// removeItem takes the full amount across stacks. The contains check
							// just above ensures it is all there.
							ItemStack remove = new ItemStack(Material.valueOf(mat), ew.getConfig().getInt("Charges.BlazeWand"));
							p.getInventory().removeItem(remove);
							p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText("§d" + ew.getConfig().getInt("Charges.BlazeWand") + " §a" + ew.getLanguages().getString("Consumed")));
				        	world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_CAST_SPELL, 1, 1);
						 	// A small fireball is launched at half the unit look speed, and the
						 	// player is recorded as its shooter.
						 	p.launchProjectile(SmallFireball.class, vel.multiply(0.5)).setShooter(p);
						}
					} else if(!ew.getConfig().getBoolean("UseCharges")){
						world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_CAST_SPELL, 1, 1);
					 	p.launchProjectile(SmallFireball.class, vel.multiply(0.5)).setShooter(p);
					}
				}
				
				if(meta.getCustomModelData() == 1002) {
					
					/* Ghast Wand */
					if(!p.hasPermission("enemywands.use.ghast") && !p.hasPermission("enemywands.use.*")){
						p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("PermWand") + ".");
						return;
					}
					
					if(ew.getConfig().getBoolean("UseCharges")){
						if (!p.getInventory().contains(Material.valueOf(mat), ew.getConfig().getInt("Charges.GhastWand"))){
							p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("DoNotHave") + ": §d" + Material.valueOf(mat));
							p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("Needed") + ".");
							return;
						} else {						
							ItemStack remove = new ItemStack(Material.valueOf(mat), ew.getConfig().getInt("Charges.GhastWand"));
							p.getInventory().removeItem(remove);
							p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText("§d" + ew.getConfig().getInt("Charges.GhastWand") + " §a" + ew.getLanguages().getString("Consumed")));
				        	world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_CAST_SPELL, 1, 1);
						 	// The ghast wand uses the large Fireball type at the same half speed.
						 	p.launchProjectile(Fireball.class, vel.multiply(0.5)).setShooter(p);
						}
					} else if(!ew.getConfig().getBoolean("UseCharges")){
						world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_CAST_SPELL, 1, 1);
					 	p.launchProjectile(Fireball.class, vel.multiply(0.5)).setShooter(p);
					}
				}
				
				if(meta.getCustomModelData() == 1003) {
					
					/* Fang Wand */
					if(!p.hasPermission("enemywands.use.fangs") && !p.hasPermission("enemywands.use.*")){
						p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("PermWand") + ".");
						return;
					}
					
					if(ew.getConfig().getBoolean("UseCharges")){
						if (!p.getInventory().contains(Material.valueOf(mat), ew.getConfig().getInt("Charges.FangsWand"))){
							p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("DoNotHave") + ": §d" + Material.valueOf(mat));
							p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("Needed") + ".");
							return;
						} else {						
							ItemStack remove = new ItemStack(Material.valueOf(mat), ew.getConfig().getInt("Charges.FangsWand"));
							p.getInventory().removeItem(remove);
							p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText("§d" + ew.getConfig().getInt("Charges.FangsWand") + " §a" + ew.getLanguages().getString("Consumed")));
				        	world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_CAST_SPELL, 1, 1);
				        	
							// The fangs are placed from the player's feet, not the eyes, and
							// follow the full look direction, including its pitch.
							Location start = p.getLocation();

							// Steps 3 through 10 place 8 fangs at 3 to 10 blocks out. For a player
							// at x=0 looking along +X, they land at x=3 through x=10.
							for(int i = 3; i <= max; ++i) {
								world.spawnEntity(start.clone().add(vel.clone().multiply(i)), EntityType.EVOKER_FANGS);
								world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_FANGS_ATTACK, 0.2f, 1);
							}
						}
					} else if(!ew.getConfig().getBoolean("UseCharges")){
						world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_CAST_SPELL, 1, 1);
						
						Location start = p.getLocation();

						for(int i = 3; i <= max; ++i) {
							world.spawnEntity(start.clone().add(vel.clone().multiply(i)), EntityType.EVOKER_FANGS);
							world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_FANGS_ATTACK, 0.2f, 1);
						}
					}
					
				}
				
				if(meta.getCustomModelData() == 1004) {
					
					/* Shulker Wand */
					if(!p.hasPermission("enemywands.use.shulker") && !p.hasPermission("enemywands.use.*")){
						p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("PermWand") + ".");
						return;
					}
					
					if(ew.getConfig().getBoolean("UseCharges")){
						if (!p.getInventory().contains(Material.valueOf(mat), ew.getConfig().getInt("Charges.ShulkerWand"))){
							p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("DoNotHave") + ": §d" + Material.valueOf(mat));
							p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("Needed") + ".");
							return;
						} else {						
							ItemStack remove = new ItemStack(Material.valueOf(mat), ew.getConfig().getInt("Charges.ShulkerWand"));
							p.getInventory().removeItem(remove);
							p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText("§d" + ew.getConfig().getInt("Charges.ShulkerWand") + " §a" + ew.getLanguages().getString("Consumed")));
				        	world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_CAST_SPELL, 1, 1);
						// With MultipleBullet on, one bullet is launched toward each Monster in
						// the 40-block box. With it off, a single bullet goes to the nearest
						// Monster.
						if(ew.getConfig().getBoolean("MultipleBullet")) {
						for(Entity e: entity) {
							if(e instanceof Monster) {
						 	p.launchProjectile(ShulkerBullet.class, vel.multiply(0.5)).setTarget(e);
						}}} else {
							world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_CAST_SPELL, 1, 1);
						 	// The single bullet is fired first and then retargeted as the scan
						 	// finds a closer Monster.
						 	ShulkerBullet sb = p.launchProjectile(ShulkerBullet.class, vel.multiply(0.5));
						 	sb.setShooter(p);
						 	
						for(Entity e: entity) {
							if(e instanceof Monster) {
								// A squared distance gives the same nearest entity as a plain
								// distance. The null test takes the first Monster found as the
								// starting candidate.
								if(sb.getTarget() == null || e.getLocation().distanceSquared(p.getLocation()) < sb.getTarget().getLocation().distanceSquared(p.getLocation())){
								sb.setTarget(e);
						}}}}
						}
					} else if(!ew.getConfig().getBoolean("UseCharges")){
						world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_CAST_SPELL, 1, 1);
						if(ew.getConfig().getBoolean("MultipleBullet")) {
							for(Entity e: entity) {
								if(e instanceof Monster) {
							 	p.launchProjectile(ShulkerBullet.class, vel.multiply(0.5)).setTarget(e);
							}}} else {
								world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_CAST_SPELL, 1, 1);
							 	ShulkerBullet sb = p.launchProjectile(ShulkerBullet.class, vel.multiply(0.5));
							 	sb.setShooter(p);
							 	
							for(Entity e: entity) {
								if(e instanceof Monster) {
									if(sb.getTarget() == null || e.getLocation().distanceSquared(p.getLocation()) < sb.getTarget().getLocation().distanceSquared(p.getLocation())){
									sb.setTarget(e);
							}}}}
					}
				}
				
				if(meta.getCustomModelData() == 1005) {
					
					/* Llama Wand */
					if(!p.hasPermission("enemywands.use.llama") && !p.hasPermission("enemywands.use.*")){
						p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("PermWand") + ".");
						return;
					}
					
					if(ew.getConfig().getBoolean("UseCharges")){
						if (!p.getInventory().contains(Material.valueOf(mat), ew.getConfig().getInt("Charges.LlamaWand"))){
							p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("DoNotHave") + ": §d" + Material.valueOf(mat));
							p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("Needed") + ".");
							return;
						} else {						
							ItemStack remove = new ItemStack(Material.valueOf(mat), ew.getConfig().getInt("Charges.LlamaWand"));
							p.getInventory().removeItem(remove);
							p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText("§d" + ew.getConfig().getInt("Charges.LlamaWand") + " §a" + ew.getLanguages().getString("Consumed")));
				        	world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_CAST_SPELL, 1, 1);
						 	// Llama spit flies at 1.5 times the unit look speed.
						 	p.launchProjectile(LlamaSpit.class, vel.multiply(1.5)).setShooter(p);
						}
					} else if(!ew.getConfig().getBoolean("UseCharges")){
						world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_CAST_SPELL, 1, 1);
					 	p.launchProjectile(LlamaSpit.class, vel.multiply(1.5)).setShooter(p);
					}
				}
				
				if(meta.getCustomModelData() == 1006) {
					
					/* Wither Wand */
					if(!p.hasPermission("enemywands.use.wither") && !p.hasPermission("enemywands.use.*")){
						p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("PermWand") + ".");
						return;
					}
					
					if(ew.getConfig().getBoolean("UseCharges")){
						if (!p.getInventory().contains(Material.valueOf(mat), ew.getConfig().getInt("Charges.WitherWand"))){
							p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("DoNotHave") + ": §d" + Material.valueOf(mat));
							p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("Needed") + ".");
							return;
						} else {						
							ItemStack remove = new ItemStack(Material.valueOf(mat), ew.getConfig().getInt("Charges.WitherWand"));
							p.getInventory().removeItem(remove);
							p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText("§d" + ew.getConfig().getInt("Charges.WitherWand") + " §a" + ew.getLanguages().getString("Consumed")));
				        	world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_CAST_SPELL, 1, 1);
						 	// The wither skull flies at twice the unit look speed.
						 	p.launchProjectile(WitherSkull.class, vel.multiply(2)).setShooter(p);
						}
					} else if(!ew.getConfig().getBoolean("UseCharges")){
						world.playSound(p.getLocation(), Sound.ENTITY_EVOKER_CAST_SPELL, 1, 1);
					 	p.launchProjectile(WitherSkull.class, vel.multiply(2)).setShooter(p);
					}
				}
				
				if(meta.getCustomModelData() == 1007) {
					
					/* Warden Wand */
					if(!p.hasPermission("enemywands.use.warden") && !p.hasPermission("enemywands.use.*")){
						p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("PermWand") + ".");
						return;
					}
					
					if(ew.getConfig().getBoolean("UseCharges")){
						if (!p.getInventory().contains(Material.valueOf(mat), ew.getConfig().getInt("Charges.WardenWand"))){
							p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("DoNotHave") + ": §d" + Material.valueOf(mat));
							p.sendMessage("§f[§eEnemyWands§f]§c " + ew.getLanguages().getString("Needed") + ".");
							return;
						} else {
							ItemStack remove = new ItemStack(Material.valueOf(mat), ew.getConfig().getInt("Charges.WardenWand"));
							p.getInventory().removeItem(remove);
							p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText("§d" + ew.getConfig().getInt("Charges.WardenWand") + " §a" + ew.getLanguages().getString("Consumed")));
							// The ray starts at eye height, unlike the fangs, which start at the
							// feet.
							Location start = p.getEyeLocation();
							// Only living entities within 16 blocks on each axis can be hit by the
							// ray.
							List<Entity> nearby = p.getNearbyEntities(16, 16, 16);
							
							// The same 3 to 10 step range as the fangs is used, with one hit box
							// per step.
							for(int i = 3; i <= max; ++i) {
							    Location part = start.clone().add(vel.clone().multiply(i));
							    // Each step spans from the point i blocks out to a point Extend
							    // blocks further along the same line. For example, with Extend 2
							    // and a player at x=0 looking along +X, step 3 spans x=3 to x=5.
							    Location ploc = start.clone().add(vel.clone().multiply(i)).add(vel.clone().multiply(ew.getConfig().getInt("Extend")));
							    // The span is widened by 1 on every axis into a box. In the
							    // example above, step 3 covers x=2 to x=6, and its y and z run 1
							    // either side of the line.
							    Vector particleMinVector = new Vector (part.getX() - 1, part.getY() - 1, part.getZ() - 1);
							    Vector particleMaxVector = new Vector (ploc.getX() + 1, ploc.getY() + 1, ploc.getZ() + 1);
							    world.spawnParticle(Particle.SONIC_BOOM, part, 10);
							    world.spawnParticle(Particle.SONIC_BOOM, ploc, 10);
							    world.playSound(p.getLocation(), Sound.ENTITY_WARDEN_SONIC_BOOM, 0.2f, 1);
								for(Entity each: nearby) {
									// Boxes from nearby steps overlap, so one entity can match
									// several steps. The damage call is made once for each step
									// whose box it overlaps, with the player as the source.
									if(each.getBoundingBox().overlaps(particleMinVector, particleMaxVector) && each instanceof LivingEntity) { 
										((Damageable) each).damage(ew.getConfig().getInt("Damage"), p);
										// The unit look vector is added to the entity's current
										// velocity, pushing it along the ray.
										each.setVelocity(each.getVelocity().add(vel));
								}}}}
						} else if(!ew.getConfig().getBoolean("UseCharges")){
							// This is the same ray without any charge checks or item removal.
							Location start = p.getEyeLocation();
							List<Entity> nearby = p.getNearbyEntities(16, 16, 16);
						
							for(int i = 3; i <= max; ++i) {
							    Location part = start.clone().add(vel.clone().multiply(i));
							    Location ploc = start.clone().add(vel.clone().multiply(i)).add(vel.clone().multiply(ew.getConfig().getInt("Extend")));
							    Vector particleMinVector = new Vector (part.getX() - 1, part.getY() - 1, part.getZ() - 1);
							    Vector particleMaxVector = new Vector (ploc.getX() + 1, ploc.getY() + 1, ploc.getZ() + 1);
							    world.spawnParticle(Particle.SONIC_BOOM, part, 10);
							    world.spawnParticle(Particle.SONIC_BOOM, ploc, 10);
							    world.playSound(p.getLocation(), Sound.ENTITY_WARDEN_SONIC_BOOM, 0.2f, 1);
								for(Entity each: nearby) {
									if(each.getBoundingBox().overlaps(particleMinVector, particleMaxVector) && each instanceof LivingEntity) { 
										((Damageable) each).damage(ew.getConfig().getInt("Damage"), p);
										each.setVelocity(each.getVelocity().add(vel));
								}}}
					}
				}
			}
		}catch(NullPointerException e) {	
		}
	}
}

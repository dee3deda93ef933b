/*
 * Adds collectible wands to a Bukkit server and manages their settings. On enable it publishes the
 * plugin instance in a static field and registers two listeners. It then checks that config.yml
 * and lang.yml exist and carry the expected version strings, writing the bundled defaults when a
 * file is missing. It handles the enemywands command: the console may only reload, while players
 * may reload, give themselves a wand by type, or ask how many charges the held wand has. Message
 * text comes from lang.yml through getLanguages, and rates and charges come from config.yml.
 */
package me.normevan.enemywands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class EnemyWands extends JavaPlugin {
    /**
     * Assigned in onEnable, so it is null until the plugin is enabled; WandDropper reads it when
     * it is constructed.
     */
    public static EnemyWands plugin;
    /**
     * Used only to test whether config.yml exists; its contents are read through getConfig().
     */
    private File configyml = new File(getDataFolder() + File.separator + "config.yml");
    private File langyml = new File(getDataFolder() + File.separator + "lang.yml");
    /**
     * Loaded as the plugin object is built; if lang.yml does not exist yet this is an empty
     * configuration, which onEnable replaces after writing the default file.
     */
    private FileConfiguration languages = YamlConfiguration.loadConfiguration(langyml);

    /**
     * Returns the same object that the reload subcommand refills in place, so callers that keep it
     * see the reloaded text.
     */
    public FileConfiguration getLanguages() {
        return languages;
    }
    @Override
    public void onEnable() {
        // Must come before the listeners are registered, because WandDropper copies this static
        // into its own field when it is constructed on the next lines.
        plugin = this;

        PluginManager manager = Bukkit.getPluginManager();
        manager.registerEvents(new WandUse(), this);
        manager.registerEvents(new WandDropper(), this);
        // A missing file is copied from the jar without overwriting anything, while a version
        // other than exactly "v2.2.0" only prints a warning and the server keeps running on the
        // old file.
        if (!configyml.exists()) {
            Bukkit.getConsoleSender().sendMessage("§f[§eEnemyWands§f]§c No Config.yml found, making a new one!");
            saveResource("config.yml", false);
        } else if (!getConfig().getString("ConfigVersion").equals("v2.2.0")) {
            Bukkit.getConsoleSender().sendMessage("§f[§eEnemyWands§f]§c Config.yml found, but out of date.");
            Bukkit.getConsoleSender().sendMessage("§f[§eEnemyWands§f]§c Please rename/delete your current config and restart server.");
        } else {
            Bukkit.getConsoleSender().sendMessage("§f[§eEnemyWands§f]§a Config.yml is Good");
        }

        if (!langyml.exists()) {
            Bukkit.getConsoleSender().sendMessage("§f[§eEnemyWands§f]§c No Lang.yml found, making a new one!");
            saveResource("lang.yml", false);
            // Reloads the field, which was filled from the absent file before saveResource wrote
            // it.
            languages = YamlConfiguration.loadConfiguration(langyml);
        } else if (!"v3.0.0".equals(getLanguages().getString("LangVersion"))) {
            Bukkit.getConsoleSender().sendMessage("§f[§eEnemyWands§f]§c Lang.yml found, but out of date.");
            Bukkit.getConsoleSender().sendMessage("§f[§eEnemyWands§f]§c Please rename/delete your current lang.yml and restart server.");
        } else {
            Bukkit.getConsoleSender().sendMessage("§f[§eEnemyWands§f]§a Lang.yml is Good");
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Any non-player sender running enemywands ends inside this block, where only the reload
        // subcommand is supported; returning false makes Bukkit print the command's usage text.
        if (!(sender instanceof Player) && cmd.getName().equalsIgnoreCase("enemywands")) {
            // Same test as args.length > 0.
            if (Arrays.stream(args).findFirst().isPresent()) {
                if (args[0].equalsIgnoreCase("reload")) {
                    reloadConfig();
                    try {
                        // Refills the existing languages object; an I/O or YAML error is rethrown
                        // unchecked, so the reload message is not sent.
                        getLanguages().load(langyml);
                    } catch (IOException | InvalidConfigurationException e) {
                        throw new RuntimeException(e);
                    }
                    Bukkit.getConsoleSender().sendMessage("§f[§eEnemyWands§f]§a " + getLanguages().getString("Reload"));
                    return true;
                } else {
                    Bukkit.getConsoleSender().sendMessage("§f[§eEnemyWands§f]§c not usable in console. Use in game.");
                    return false;
                }
            } else {
                Bukkit.getConsoleSender().sendMessage("§f[§eEnemyWands§f]§e Usable commands in console: Reload");
                return false;
            }
        }
        Player p = (Player) sender;
        if (cmd.getName().equalsIgnoreCase("enemywands")) {
            if (Arrays.stream(args).findFirst().isPresent()) {
                // The node is built from the first argument as typed, so "/enemywands drop blaze"
                // needs enemywands.drop; a subcommand the sender lacks a node for goes to the else
                // branch further down.
                if (p.hasPermission("enemywands." + args[0])) {
                    // Three or more arguments skip every branch and end at the final return false,
                    // with no message.
                    if (args.length == 1 || args.length == 2) {
                        if (args[0].equalsIgnoreCase("reload")) {
                            reloadConfig();
                            try {
                                getLanguages().load(langyml);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            } catch (InvalidConfigurationException e) {
                                throw new RuntimeException(e);
                            }
                            p.sendMessage("§f[§eEnemyWands§f]§a " + getLanguages().getString("Reload") + "!");
                            Bukkit.getConsoleSender().sendMessage("§f[§eEnemyWands§f]§a " + getLanguages().getString("Reload") + "!");
                            return true;
                        } else if (args[0].equalsIgnoreCase("drop")) {
                            if (p.hasPermission("enemywands.drop")) {
                                // the wand type argument is required
                                if (args.length < 2) {
                                    return false;
                                }
                                // Case-insensitive whitelist of the seven wand types; anything
                                // else is answered with the Invalid message.
                                if (args[1].equalsIgnoreCase("blaze") || args[1].equalsIgnoreCase("ghast") || args[1].equalsIgnoreCase("fangs") || args[1].equalsIgnoreCase("shulker") || args[1].equalsIgnoreCase("llama") || args[1].equalsIgnoreCase("wither") || args[1].equalsIgnoreCase("warden")) {
                                    // Builds the same item WandDropper drops for the matching mob:
                                    // a stick with a gold name, custom model data from 1001 for
                                    // blaze to 1007 for warden, and one lore line. Exactly one of
                                    // the following branches runs because the whitelist above
                                    // already matched.
                                    ItemStack wand = new ItemStack(Material.STICK, 1);
                                    ItemMeta meta = wand.getItemMeta();
                                    ArrayList<String> lore = new ArrayList<>();
                                    if (args[1].equalsIgnoreCase("blaze")) {
                                        meta.setDisplayName("§6Blaze Wand");
                                        meta.setCustomModelData(1001);
                                        lore.add("§aEnables use of Blaze Fireball.");
                                    }
                                    if (args[1].equalsIgnoreCase("ghast")) {
                                        meta.setDisplayName("§6Ghast Wand");
                                        meta.setCustomModelData(1002);
                                        lore.add("§aEnables use of Ghast's Exploding Fireball.");
                                    }
                                    if (args[1].equalsIgnoreCase("fangs")) {
                                        meta.setDisplayName("§6Fangs Wand");
                                        meta.setCustomModelData(1003);
                                        lore.add("§aEnables use of Evoker Fangs.");
                                    }
                                    if (args[1].equalsIgnoreCase("shulker")) {
                                        meta.setDisplayName("§6Shulker Wand");
                                        meta.setCustomModelData(1004);
                                        lore.add("§aEnables use of Shulker Bullets.");
                                    }
                                    if (args[1].equalsIgnoreCase("llama")) {
                                        meta.setDisplayName("§6Llama Wand");
                                        meta.setCustomModelData(1005);
                                        lore.add("§aEnables use of Llama Spit.");
                                    }
                                    if (args[1].equalsIgnoreCase("wither")) {
                                        meta.setDisplayName("§6Wither Wand");
                                        meta.setCustomModelData(1006);
                                        lore.add("§aEnables use of Exploding Wither Skull.");
                                    }
                                    if (args[1].equalsIgnoreCase("warden")) {
                                        meta.setDisplayName("§6Warden Wand");
                                        meta.setCustomModelData(1007);
                                        lore.add("§aEnables use of the Warden's Sonic Boom.");
                                    }
                                    meta.setLore(lore);
                                    wand.setItemMeta(meta);
                                    // firstEmpty returns -1 when no slot is free. In that case the
                                    // wand is dropped at the player's feet, and with no return
                                    // this path runs on to the final return false.
                                    if (p.getInventory().firstEmpty() != -1) {
                                        p.getInventory().addItem(wand);
                                        // The type is echoed as the player typed it, so
                                        // "/enemywands drop BLAZE" prints "BLAZE".
                                        p.sendMessage("§f[§eEnemyWands§f]§d " + args[1] + "§a Wand " + getLanguages().getString("WandGive") + ".");
                                        return true;
                                    } else {
                                        p.getWorld().dropItemNaturally(p.getLocation(), wand);
                                        p.sendMessage("§f[§eEnemyWands§f]§c " + getLanguages().getString("InventoryFull") + "!");
                                        p.sendMessage("§f[§eEnemyWands§f]§d " + args[1] + "§a Wand " + getLanguages().getString("WandDrop") + ".");
                                    }
                                } else {
                                    p.sendMessage("§f[§eEnemyWands§f]§d " + args[1] + "§c " + getLanguages().getString("Invalid") + ".");
                                    return false;
                                }
                            } else {
                                p.sendMessage("§f[§eEnemyWands§f]§c " + getLanguages().getString("NoPerm") + ".");
                                return false;
                            }
                        } else if (getConfig().getBoolean("UseCharges") && args[0].equalsIgnoreCase("charges")) {
                            ItemMeta model = p.getInventory().getItemInMainHand().getItemMeta();
                            // An empty hand gives null meta. Any model data from 1000 to 1010
                            // passes this test, but only 1001 to 1007 have a branch, so for
                            // example 1008 matches none and ends at the final return false with no
                            // message.
                            if (model != null && model.hasCustomModelData() && model.getCustomModelData() >= 1000 && model.getCustomModelData() <= 1010) {
                                if (model.getCustomModelData() == 1001) {
                                    // Reports the configured charge value for this wand type from
                                    // config.yml, not a count stored on the item.
                                    p.sendMessage("§f[§eEnemyWands§f]§a " + getLanguages().getString("Charges") + ": §f" + getConfig().getInt("Charges.BlazeWand"));
                                    return true;
                                } else if (model.getCustomModelData() == 1002) {
                                    p.sendMessage("§f[§eEnemyWands§f]§a " + getLanguages().getString("Charges") + ": §f" + getConfig().getInt("Charges.GhastWand"));
                                    return true;
                                } else if (model.getCustomModelData() == 1003) {
                                    p.sendMessage("§f[§eEnemyWands§f]§a " + getLanguages().getString("Charges") + ": §f" + getConfig().getInt("Charges.FangsWand"));
                                    return true;
                                } else if (model.getCustomModelData() == 1004) {
                                    p.sendMessage("§f[§eEnemyWands§f]§a " + getLanguages().getString("Charges") + ": §f" + getConfig().getInt("Charges.ShulkerWand"));
                                    return true;
                                } else if (model.getCustomModelData() == 1005) {
                                    p.sendMessage("§f[§eEnemyWands§f]§a " + getLanguages().getString("Charges") + ": §f" + getConfig().getInt("Charges.LlamaWand"));
                                    return true;
                                } else if (model.getCustomModelData() == 1006) {
                                    p.sendMessage("§f[§eEnemyWands§f]§a " + getLanguages().getString("Charges") + ": §f" + getConfig().getInt("Charges.WitherWand"));
                                    return true;
                                } else if (model.getCustomModelData() == 1007) {
                                    p.sendMessage("§f[§eEnemyWands§f]§a " + getLanguages().getString("Charges") + ": §f" + getConfig().getInt("Charges.WardenWand"));
                                    return true;
                                }
                            } else {
                                p.sendMessage("§f[§eEnemyWands§f]§c " + getLanguages().getString("HoldWand") + ".");
                                return false;
                            }
                        }
                        // Runs for any one- or two-argument command that did not return above, but
                        // it only matches "charges" when charges are disabled.
                        if (!getConfig().getBoolean("UseCharges") && args[0].equalsIgnoreCase("charges")) {
                            p.sendMessage("§f[§eEnemyWands§f]§a " + getLanguages().getString("NoRequired") + "!");
                            return true;
                        }
                    }
                } else {
                    // Known subcommands without permission get NoPerm, and any other word is
                    // reported as unrecognized together with the label used.
                    if (args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("charges") || args[0].equalsIgnoreCase("drop")) {
                        p.sendMessage("§f[§eEnemyWands§f]§c " + getLanguages().getString("NoPerm") + ".");
                    } else {
                        p.sendMessage("§cInvalid use of: /" + label + ". Command §e" + args[0] + "§c is not recognized.");
                    }
                    return false;
                }
            } else {
                // With no arguments, false makes Bukkit show the usage text.
                return false;
            }
        }
        return false;
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage("§f[§eEnemyWands§f]§a EnemyWands successfully disabled.");
    }
}

/*
 * Bukkit plugin entry point: on enable it stores itself in a static field, registers the WandUse
 * and WandDropper listeners, writes the bundled config.yml if the data folder lacks one, and warns
 * when its ConfigVersion does not contain v1.0.0. The enemywands command handles only a single
 * reload argument, after checking the sender against the enemywands.<arg> permission.
 */
package me.normevan.enemywands;

import java.io.File;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
    /**
     * Stays null until onEnable assigns it.
     */
    public static Main plugin;

	@Override
    public void onEnable() {
        plugin = this;

        PluginManager manager = Bukkit.getServer().getPluginManager();
        manager.registerEvents(new WandUse(), this);
        manager.registerEvents(new WandDropper(), this);

        //Config.yml handling
        //Create Config.yml File
        File configyml = new File(getDataFolder() + File.separator + "config.yml");

        //If Config.yml does not exist, save file
        if (!configyml.exists()) {
            this.getLogger().warning("§cNo Config.yml found, making a new one!");
            // Copies config.yml from the plugin jar into the data folder; false means an existing
            // file is never overwritten.
            saveResource("config.yml", false);
        }

        //Check Config.yml for Current Config Versioning
        if (!Objects.requireNonNull(getConfig().getString("ConfigVersion")).contains("v1.0.0")) {
            this.getLogger().warning("§cConfig.yml found, but out of date.");
            this.getLogger().warning("§cPlease rename/delete your current config and restart server.");
        }
        else
            this.getLogger().info("§aConfig.yml Good");
        //Completed Config Checks
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        //EnemyWands Command
        if(cmd.getName().equalsIgnoreCase("enemywands")){
            if (args.length == 0) {
                sender.sendMessage("§cInvalid use of: /" + label);
                return false;
            }
            // The permission node is built from the first argument, so /enemywands reload needs
            // enemywands.reload, and an unknown argument is refused here unless the sender happens
            // to hold that node.
            if (!sender.hasPermission("enemywands." + args[0])){
                sender.sendMessage("§cYou don't have Permission to do this.");
                return false;
            }
            else if(args.length == 1){
                if (args[0].equalsIgnoreCase("reload")) {
                    reloadConfig();
                    sender.sendMessage("§f[§aEnemyWands§f]§a  Configuration Successfully Reloaded!");
                    getLogger().info("§aConfiguration Successfully Reloaded!");
                    return true;
                }
                else{
                    sender.sendMessage("§cInvalid use of: /" + label);
                    return false;
                }
            }
        }
        // Reached for other command names or when more than one argument is given; returning false
        // makes Bukkit show the command's usage.
        return false;
    }

    @Override
    public void onDisable() {
        this.getLogger().info("EnemyWands successfully disabled.");
    }
}

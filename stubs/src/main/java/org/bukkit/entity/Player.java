// Stand-in of the Bukkit API, written for this project.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity {
    PlayerInventory getInventory();

    Spigot spigot();

    class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            // Throws here, while Spigot sends the message.
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}

// Stand-in of the Bukkit API, written for this project: only what EnemyWands and the stand-in server call.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;

public class InventoryCloseEvent extends Event {
}

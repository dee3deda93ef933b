// Stand-in of a Minecraft server, written for this project: a player's 36 inventory slots and the held one.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

final class Slots implements PlayerInventory {
    final ItemStack[] items = new ItemStack[36];
    int held;
    private final Body owner;

    Slots(Body owner) {
        this.owner = owner;
    }

    @Override
    public int firstEmpty() {
        return Arrays.asList(items).indexOf(null);
    }

    /** Each stack goes into the first empty slot; what finds none is handed back. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            // Bukkit first fills partial stacks of the same item, but here each stack needs an
            // empty slot.
            int slot = firstEmpty();
            if (slot < 0) {
                left.put(i, stacks[i]);
            } else {
                items[slot] = stacks[i];
                owner.world.server.print(owner.name + " gets " + StandinServer.describe(stacks[i]) + " in slot " + slot);
            }
        }
        return left;
    }

    /** Takes each stack's amount of its material out of the slots; what is not there is handed back. */
    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int wanted = stacks[i].getAmount();
            for (int slot = 0; slot < items.length && wanted > 0; slot++) {
                // Matches on material only, where Bukkit also compares item meta.
                if (items[slot] != null && items[slot].getType() == stacks[i].getType()) {
                    int taken = Math.min(wanted, items[slot].getAmount());
                    wanted -= taken;
                    items[slot].setAmount(items[slot].getAmount() - taken);
                    if (items[slot].getAmount() == 0) {
                        items[slot] = null;
                    }
                }
            }
            if (wanted > 0) {
                left.put(i, new ItemStack(stacks[i].getType(), wanted));
            }
        }
        return left;
    }

    /** Whether the stacks of this material add up to at least the amount. */
    @Override
    public boolean contains(Material material, int amount) {
        return Arrays.stream(items).filter(item -> item != null && item.getType() == material).mapToInt(ItemStack::getAmount).sum() >= amount;
    }

    @Override
    public ItemStack getItemInMainHand() {
        return items[held] == null ? new ItemStack(Material.AIR, 0) : items[held];
    }
}

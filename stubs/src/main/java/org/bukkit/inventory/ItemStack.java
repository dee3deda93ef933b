// Stand-in of the Bukkit API, written for this project.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** Air has no meta; any other item gets one when first asked. */
    public ItemMeta getItemMeta() {
        if (meta == null && type != Material.AIR) {
            meta = new Meta();
        }
        return meta;
    }

    /**
     * Always true and keeps the object; Bukkit copies it and may return false.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    private static final class Meta implements ItemMeta {
        private String name;
        private List<String> lore;
        private Integer model;

        public String getDisplayName() {
            return name;
        }

        public void setDisplayName(String name) {
            this.name = name;
        }

        public List<String> getLore() {
            return lore;
        }

        public void setLore(List<String> lore) {
            this.lore = lore;
        }

        public boolean hasCustomModelData() {
            return model != null;
        }

        public int getCustomModelData() {
            return model;
        }

        public void setCustomModelData(Integer data) {
            model = data;
        }
    }
}

// Stand-in of the Bukkit API, written for this project.
package org.bukkit.entity;

/**
 * Lists only eight of Bukkit's entity types.
 */
public enum EntityType {
    EVOKER_FANGS(EvokerFangs.class), BLAZE(Blaze.class), GHAST(Ghast.class), EVOKER(Evoker.class),
    SHULKER(Shulker.class), LLAMA(Llama.class), WITHER(Wither.class), WARDEN(Warden.class);

    private final Class<? extends Entity> clazz;

    EntityType(Class<? extends Entity> clazz) {
        this.clazz = clazz;
    }

    public Class<? extends Entity> getEntityClass() {
        return clazz;
    }
}

// Stand-in of the Bukkit API, written for this project.
package org.bukkit;

public enum Sound {
    ENTITY_EVOKER_CAST_SPELL, ENTITY_EVOKER_FANGS_ATTACK, ENTITY_WARDEN_SONIC_BOOM
}

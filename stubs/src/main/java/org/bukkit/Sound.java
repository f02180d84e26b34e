/* Stand-in for the Bukkit server API: only the members that the ItemCommand parts call. */
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP
}

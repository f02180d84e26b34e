/* Stand-in for the Bukkit server API: only the members that the ItemCommand parts call. */
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR, PHYSICAL
}

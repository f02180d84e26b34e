/* Stand-in for the Bukkit server API: only the members that the ItemCommand parts call. */
package org.bukkit.event;

/** Handlers run in this order, lowest first. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}

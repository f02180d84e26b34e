/* Stand-in for the Bukkit server API: only the members that the ItemCommand parts call. */
package org.bukkit.event;

/** Handlers run in this order, first to last. */
public enum EventPriority {
    NORMAL, HIGH
}

/* Stand-in for the Bukkit server API: only the members that the ItemCommand parts call. */
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}

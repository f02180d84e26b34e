/* Stand-in for the Bukkit server API: only the members that the ItemCommand parts call. */
package org.bukkit;

public enum Material {
    AIR, STICK, BOOK, COMPASS, DIAMOND_SWORD;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}

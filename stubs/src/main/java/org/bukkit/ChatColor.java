/* Stand-in for the Bukkit server API: only the members that the ItemCommand parts call. */
package org.bukkit;

public enum ChatColor {
    BLUE('9'), RED('c'), YELLOW('e'), GREEN('a'), GOLD('6'), GRAY('7'), WHITE('f'), BOLD('l'), ITALIC('o'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}

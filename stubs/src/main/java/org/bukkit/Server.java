/* Stand-in for the Bukkit server API: only the members that the ItemCommand parts call. */
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();
}

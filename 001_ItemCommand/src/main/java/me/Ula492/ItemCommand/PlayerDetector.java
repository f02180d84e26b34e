/*
 * Replaces each player's join broadcast with a fixed welcome line that names the plugin and
 * version 2.0. It is registered as a listener from ItemCommand.onEnable.
 */
package me.Ula492.ItemCommand;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerDetector implements Listener {

	public static ItemCommand plugin;
	
	@EventHandler
	public void onPlayerJoin(final PlayerJoinEvent event) {
		event.setJoinMessage(ChatColor.RED + "" + ChatColor.BOLD + "Welcome" + " This server is running ExampleDev's ItemCommand" + " Version" + ChatColor.YELLOW + "" + ChatColor.BOLD + " 2.0");
	}
}

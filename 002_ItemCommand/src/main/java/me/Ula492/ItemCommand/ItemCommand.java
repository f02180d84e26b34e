/*
 * Binds held item types to commands through two parallel config lists, "items" and "commands",
 * where entry i of one belongs to entry i of the other. The /ItemCommand or /itc command adds or
 * removes the pairing for the item in the sender's hand, then saves and reloads the config. The
 * interact listener reads the same lists on each main-hand click and runs the matching command as
 * the clicking player. onEnable registers the listener and loads the config with defaults before
 * either path reads the lists.
 */
package me.Ula492.ItemCommand;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemCommand extends JavaPlugin implements Listener {

	@Override
	public void onEnable() {
		getLogger().info(ChatColor.BLUE + "ItemCommand Is ON");
		// Registering this plugin as its own listener is what lets onPlayerUse receive interact
		// events.
		getServer().getPluginManager().registerEvents(this, this);
		reloadConfig();
		// Copying defaults, then saving, writes any default values missing from the saved file, so
		// the "items" and "commands" keys read later come from disk.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
	}
	@Override
	public void onDisable() {
		getLogger().info(ChatColor.RED + "ItemCommand Is OFF");
	}
	
	@SuppressWarnings("unchecked")
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		// Both names are matched case-insensitively; any other command name skips every branch and
		// falls through to return true.
		if (cmd.getName().equalsIgnoreCase("ItemCommand") || cmd.getName().equalsIgnoreCase("itc")) {
			if (args.length == 0 ) {
				
				// no arguments, point to the help command
				if (sender.hasPermission("ItemCommand.info")) {
					sender.sendMessage(ChatColor.BLUE + "Enter " + ChatColor.WHITE + "/ItemCommand help" + ChatColor.BLUE
							+ " or " + ChatColor.WHITE + "/itc help" + ChatColor.BLUE + " for a list of commands.");
				}
			} else if (args.length == 1) {
				
				// handle one argument commands
				if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("ItemCommand.reload")) {
						reloadConfig();
						sender.sendMessage(ChatColor.BLUE + "[AcmeItemCommand] " + ChatColor.RED 
								+ "The configuration file has been reloaded successfully.");
					}
				} 
				 else if (args[0].equalsIgnoreCase("remove")) {
					 if (sender.hasPermission("ItemCommand.remove")) {
						 if (sender instanceof Player) {
							 if (args.length == 1) {
								 Player player = (Player) sender;
								 // The stored key is the Material enum name of the held item, for
								 // example DIAMOND_SWORD, which onPlayerUse turns back into a
								 // Material.
								 String item = player.getItemInHand().getType().name();
								 List<String> items = (List<String>) getConfig().getList("items");
								 List<String> commands = (List<String>) getConfig().getList("commands");
								 // The command is removed by index before the item, because
								 // removing the item first would make the index lookup return -1.
								 // Example: items [STONE, DIAMOND] and commands [a, b] while
								 // holding DIAMOND gives index 1, so "b" then "DIAMOND" are
								 // removed, leaving the pair STONE and "a" aligned.
								 if (items.indexOf(item) != -1) {
									 commands.remove(items.indexOf(item));
									 items.remove(item);
									 getConfig().set("items", items);
									 getConfig().set("commands", commands);
									 // Saving writes the edited lists to disk, and reloading then
									 // rereads the config from that file.
									 this.saveConfig();
									 reloadConfig();
									 sender.sendMessage(ChatColor.BLUE + "[AcmeItemCommand] " + ChatColor.RED
											 + "Successfully removed item " + ChatColor.WHITE + item + ChatColor.RED 
											 + " from list.");
								 } else {
									 sender.sendMessage(ChatColor.BLUE + "[AcmeItemCommand] " + ChatColor.RED
											 + "The item you want to remove does not exist.");
								 }
							 } else {
								 sender.sendMessage(ChatColor.BLUE + "[AcmeItemCommand] " + ChatColor.RED + "Usage: " 
										 + ChatColor.WHITE + "/itc add <command>");
							 }
						 } else {
							 sender.sendMessage(ChatColor.BLUE + "[AcmeItemCommand] " + ChatColor.RED + 
									 "You have to be a player to run this command.");
						 }
					 }
				} 
				else if (args[0].equalsIgnoreCase("help")) {
					if (sender.hasPermission("ItemCommand.help")) {
						sender.sendMessage(ChatColor.RED + "[AcmeItemCommand] " + "==========[" + "Commands" + "]==========");
						sender.sendMessage(ChatColor.RED + "[AcmeItemCommand] " + ChatColor.BLUE + "/itc " + ChatColor.GOLD + "help"
								+ ChatColor.GRAY + " - " + "Show this list of commands.");
						sender.sendMessage(ChatColor.RED + "[AcmeItemCommand] " + ChatColor.BLUE + "/itc " + ChatColor.GOLD + "reload" 
								+ ChatColor.GRAY + " - " + "Reload the configuration file.");
						sender.sendMessage(ChatColor.RED + "[AcmeItemCommand] " + ChatColor.BLUE + "/itc "+ ChatColor.GOLD + "add" 
								+ ChatColor.GRAY + " - " + "Add an item that executes a command when clicked. Enter " 
								+ ChatColor.ITALIC + "/itc add <command>" 
								+ ChatColor.RESET + ChatColor.GRAY + " while holding the item you want to associate in your hand.");
						sender.sendMessage(ChatColor.RED + "[AcmeItemCommand] " + ChatColor.BLUE + "/itc "+ ChatColor.GOLD + "remove" 
								+ ChatColor.GRAY + " - " + "Removes an item that executes a command when clicked. Enter " + ChatColor.ITALIC 
								+ "/itc remove" + ChatColor.RESET + ChatColor.GRAY 
								+ " while holding the item you want to remove in your hand.");
					}	
				} 
			} else if (args.length >= 2) {
				
				// handle commands with two or more arguments
				if (args[0].equalsIgnoreCase("add")) {
					if (sender.hasPermission("ItemCommand.add")) {
						if (sender instanceof Player) {
							
							Player player = (Player) sender;
							String item = player.getItemInHand().getType().name();
						
							// put the string together from several arguments so it can be stored in the 
							// corresponding list (spaces are needed for several commands as arguments)
							String command = "";
							
							// Joins every argument after "add" with spaces, so "/itc add give
							// %player% stone 1" stores "give %player% stone 1 " with a trailing
							// space.
							for (int i = 1; i < args.length; i++) {
								command += args[i];
								command += " ";
							}
							
							List<String> items = (List<String>) getConfig().getList("items");
							List<String> commands = (List<String>) getConfig().getList("commands");
							// An item type that already has an entry is rejected, so each type
							// gets at most one command through this path.
							if (items.indexOf(item) != -1) {
								sender.sendMessage(ChatColor.BLUE + "[ItemCommand] " + ChatColor.RED 
										+ "The item you want to add already exists.");
								return true;
							} else {
								items.add(item);
								commands.add(command);
								getConfig().set("items", items);
								getConfig().set("commands", commands);
								this.saveConfig();
								reloadConfig();
								sender.sendMessage(ChatColor.BLUE + "[ItemCommand] " + ChatColor.RED + "Successfully associated command "
										+ ChatColor.WHITE + command + ChatColor.RED + " to item " + ChatColor.WHITE + item + ChatColor.RED 
										+ ".");
								return true;
							}
							
						} else {
							sender.sendMessage(ChatColor.BLUE + "[ItemCommand] " + ChatColor.RED 
									+ "You have to be a player to run this command.");
						}
					}
				} 
			} else {
				if (sender.hasPermission("ItemCommand.info")) {
					sender.sendMessage(ChatColor.BLUE + "Use " + ChatColor.WHITE + "/ItemCommand help" + ChatColor.BLUE
							+ " or " + ChatColor.WHITE + "/itc help" + ChatColor.BLUE + " for help.");
				}
			} 
		}
		
		// Returning true on every path means Bukkit never prints the command's usage text, even
		// when a permission check fails and nothing is sent.
		return true;
	}

	/**
	 * Runs on HIGH priority for each player interaction and reads the config lists anew on each
	 * event, so edits made by add or remove take effect on the next click.
	 */
	@SuppressWarnings("unchecked")
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerUse(PlayerInteractEvent event) {
		
		Player p = event.getPlayer();
		
		// Each item needs its own permission, e.g. a player holding DIAMOND needs
		// "ItemCommand.DIAMOND". Only clicks run commands, once: not stepping on a plate, nor the off
		// hand's event.
		if (event.getAction() != Action.PHYSICAL && event.getHand() == EquipmentSlot.HAND && p.hasPermission("ItemCommand." + p.getItemInHand().getType().toString())) { // each item type needs its own permission
			
			List<String> items = (List<String>) getConfig().getList("items");
			List<String> commands = (List<String>) getConfig().getList("commands");
			
			for (int i = 0; i < items.size(); i++) {
				// Material.getMaterial returns null for a stored name that matches no material,
				// and such an entry never equals the held type.
				if (p.getItemInHand().getType() == Material.getMaterial(items.get(i))) {
					String command = commands.get(i);
					// Every %player% in the stored command becomes the clicking player's name.
					command = command.replace("%player%", p.getName());
					// performCommand runs the text as if the player typed it, so that player's own
					// permissions decide whether the command succeeds.
					p.performCommand(command);
				}
			}
		}
	}
	

}

/*
 * Lets players bind a server command to the material they hold and run it by clicking with that
 * material. Bindings live in the plugin config as two parallel lists: items holds material names
 * and commands holds command text, and the entry at index i of one belongs to index i of the
 * other. onCommand edits these lists through the add and remove subcommands, saving and reloading
 * the config after each change. onPlayerUse reads the lists on each hand interaction. onEnable
 * registers both listeners and writes the config defaults to disk before any of this happens.
 */
package me.Ula492.ItemCommand;

import java.util.List;

import org.bukkit.Bukkit;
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

/**
 * Acts as both the plugin main class and a listener, so one instance handles commands and interact
 * events.
 */
public class ItemCommand extends JavaPlugin implements Listener { 
		
	@Override
	public void onEnable() {
		getLogger().info(ChatColor.BLUE + "ItemCommand Is ON");
		// Registers this instance so that onPlayerUse receives interact events.
		getServer().getPluginManager().registerEvents(this, this);
		// Loads the file from disk, then copyDefaults with saveConfig fills in any missing default
		// keys and writes the result back.
		reloadConfig();
		getConfig().options().copyDefaults(true); 
		saveConfig();
		Bukkit.getPluginManager().registerEvents(new PlayerDetector(), this);
	}

	@Override
	public void onDisable() {
		getLogger().info(ChatColor.YELLOW + "ItemCommand Is OFF");
	}
	
	/*
	 * This method executes whenever a command is used for the plugin from game or console
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Subcommands are chosen first by argument count, then by a case-insensitive match on the
		// first argument.
		if(cmd.getName().equalsIgnoreCase("ItemCommand") || cmd.getName().equalsIgnoreCase("itc")) {
			if(args.length == 0) {
				if(sender.hasPermission("ItemCommand.info")) {
					// The empty strings force String concatenation, because two ChatColor values
					// cannot be added with + directly.
					sender.sendMessage(ChatColor.BLUE + ""+ ChatColor.BOLD + "This Plugin was made by ExampleDev "
							+ "If you find any bugs or want to make suggestions please E-Mail" + ChatColor.RED 
							+ "" + ChatColor.BOLD + "contact@mail.example");
					sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "Visit My YouTube!"
							+ ChatColor.ITALIC + "" + ChatColor.RED + "www.YouTube.com/ExampleChannel");
					sender.sendMessage(ChatColor.BLUE + "Enter " + ChatColor.WHITE + "/ItemCommand help" + ChatColor.BLUE + " or " 
							+ ChatColor.WHITE + "/itc help" + ChatColor.BLUE + " for a list of commands.");
				}
			} else if(args.length == 1) {
				/*
				 * Reloads plugin configs
				 */
				if(args[0].equalsIgnoreCase("reload")) { 
					if(sender.hasPermission("ItemCommand.reload")) {
						// Rereads the file from disk, so edits made to items and commands by hand
						// take effect without a restart.
						reloadConfig();
						sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "[ExampleDevItemCommand] " 
					+ ChatColor.YELLOW + "The configuration file has been reloaded successfully.");
					}
				} else if(args[0].equalsIgnoreCase("remove")) {
					if(sender.hasPermission("ItemCommand.remove")) {
						if(sender instanceof Player) {
							if(args.length == 1) {
								Player player = (Player) sender;
								// The material's enum name, such as DIAMOND_SWORD, is the key
								// stored in items and later matched in onPlayerUse.
								String item = player.getItemInHand().getType().name();
								List items = getConfig().getList("items");
								List commands = getConfig().getList("commands");
								if(items.indexOf(item) != -1) {
									// The command is removed by index before the item, because the
									// item's index can't be found once it is gone. With items
									// [STONE, DIAMOND] and commands [a, b], holding a diamond
									// drops b and then DIAMOND, which keeps both lists aligned.
									commands.remove(items.indexOf(item));
									items.remove(item);
									getConfig().set("items", items);
									getConfig().set("commands", commands);
									// Saving writes the lists to disk, and reloading reads them
									// back so the in-memory config matches the file.
									this.saveConfig();
									this.reloadConfig();
									sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "[ExampleDevItemCommand] " + ChatColor.YELLOW + "Successfully removed item " 
											+ ChatColor.WHITE + item + ChatColor.YELLOW + " from list.");
								} else {
									sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "[ExampleDevItemCommand] " + ChatColor.YELLOW + "The item you want to remove does not exist.");
								}
							} else {
								sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "[ExampleDevItemCommand] " + ChatColor.YELLOW + "Usage: " 
										+ ChatColor.WHITE + "/itc add <command>");
							}
						} else {
							sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "[ExampleDevItemCommand] " + ChatColor.YELLOW + "You have to be a player to run this command.");
						}
					}
				} else if(args[0].equalsIgnoreCase("help") && sender.hasPermission("ItemCommand.help")) {
					sender.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "[ExampleDevItemCommand] " 
							+ ChatColor.RED + "==========[" + ChatColor.YELLOW + "" + ChatColor.BOLD + "Commands" + ChatColor.RED + "]==========");
					sender.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "[ExampleDevItemCommand] "+ ChatColor.BLUE + "/itc " + ChatColor.GOLD + "help" + ChatColor.GRAY + " - " + "Show this list of commands.");
					sender.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "[ExampleDevItemCommand] "+ ChatColor.BLUE + "/itc " + ChatColor.GOLD + "reload" + ChatColor.GRAY + " - " + "Reload the configuration file.");
					sender.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "[ExampleDevItemCommand] "+ ChatColor.BLUE + "/itc " + ChatColor.GOLD + "add" + ChatColor.GRAY + " - " + "Add an item that executes a command when clicked. Enter " + ChatColor.ITALIC + "/itc add <command>" + ChatColor.RESET + ChatColor.GRAY + " while holding the item you want to associate in your hand.");
					sender.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "[ExampleDevItemCommand] "+ ChatColor.BLUE + "/itc " + ChatColor.GOLD + "remove" + ChatColor.GRAY + " - " + "Removes an item that executes a command when clicked. Enter " + ChatColor.ITALIC + "/itc remove" + ChatColor.RESET + ChatColor.GRAY + " while holding the item you want to remove in your hand.");
				}
			} else if(args.length >= 2) {
				if(args[0].equalsIgnoreCase("add") && sender.hasPermission("ItemCommand.add")) {
					if(sender instanceof Player) {
						Player player = (Player) sender;
						String item = player.getItemInHand().getType().name();
						// Joins every argument after add and puts a space after each one, so /itc
						// add give %player% 1 stores "give %player% 1 " with a trailing space.
						String command = "";
						for(int i = 1; i < args.length; i++) {
							command +=args[i];
							command +=" ";
						}
						List items = getConfig().getList("items");
						List commands = getConfig().getList("commands");
						// A material can be bound only once, which keeps exactly one command at
						// that material's index.
						if(items.indexOf(item) == -1) {
							items.add(item);
							commands.add(command);
							getConfig().set("items", items);
							getConfig().set("commands", commands);
							this.saveConfig();
							this.reloadConfig();
							sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "[ItemCommand] " + ChatColor.YELLOW + "Successfully associated command " 
									+ ChatColor.WHITE + command + ChatColor.YELLOW + " to item " + ChatColor.WHITE + item + ChatColor.YELLOW + ".");
						} else {
							sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "[ItemCommand] " + ChatColor.YELLOW + "The item you want to add already exists.");
						}
					} else {
						sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "[ItemCommand] " + ChatColor.YELLOW + "You have to be a player to run this command.");
					}
				}
			} else {
				if(sender.hasPermission("ItemCommand.info")) {
					sender.sendMessage(ChatColor.BLUE + "Use " + ChatColor.WHITE + "/ItemCommand help" + ChatColor.BLUE + " or " + ChatColor.WHITE + "/itc help" + ChatColor.BLUE + " for help.");
				}
			} 
		}
		// Returning true in every case means Bukkit never prints the plugin.yml usage text, so the
		// messages above are the only feedback.
		return true;
	}
	
	/**
	 * getList returns a raw list, so the casts below assume both config lists hold strings.
	 */
	@SuppressWarnings("unchecked")
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerUse(PlayerInteractEvent event) {
		Player p = event.getPlayer();
		// Nothing runs unless the player holds the node for the held material, for example
		// ItemCommand.DIAMOND_SWORD. Only clicks run it, once: not stepping on a plate, nor the off
		// hand's event.
		if(event.getAction() != Action.PHYSICAL && event.getHand() == EquipmentSlot.HAND && p.hasPermission("ItemCommand." + p.getItemInHand().getType().toString())) {
			List<String> items, commands;
			items = (List<String>) getConfig().getList("items");
			commands = (List<String>) getConfig().getList("commands");
			// Each index whose stored name resolves to the held material runs its command. Because
			// add refuses duplicates, this is normally one index.
			for(int i = 0; i < items.size(); i++) {
				if(p.getItemInHand().getType() == Material.getMaterial(items.get(i))) {
					String command = commands.get(i);
					// %player% is replaced with the clicker's name, so a stored "heal %player% "
					// becomes "heal " followed by that name and a space.
					command = command.replace("%player%", p.getName());
					// The command runs as the player, so it succeeds only if that player could run
					// it directly.
					p.performCommand(command);
				}
			}
		}
	}
}

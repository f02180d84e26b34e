/*
 * Binds item materials to commands: a player holding an item runs /itc add <command> to store the
 * pairing, and /itc remove drops it. Clicking with that item later runs the stored command as the
 * player. Pairings live in the plugin config as two parallel string lists, items and commands,
 * where entry i of one belongs to entry i of the other. Every write goes through getConfig().set,
 * then saveConfig, then reloadConfig. onEnable registers this class as its own listener, which is
 * what lets onPlayerUse receive clicks. onCommand handles help, reload, add and remove, each gated
 * by its own itemcommand permission.
 */
package me.ula492.ItemCommand;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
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

public class Main extends JavaPlugin implements Listener
{
    //Color code
    public static final String ANSI_RESET = "\u001B[0m";
    public static final String ANSI_BLACK = "\u001B[30m";
    public static final String ANSI_RED = "\u001B[31m";
    public static final String ANSI_GREEN = "\u001B[32m";
    public static final String ANSI_YELLOW = "\u001B[33m";
    public static final String ANSI_BLUE = "\u001B[34m";
    public static final String ANSI_PURPLE = "\u001B[35m";
    public static final String ANSI_CYAN = "\u001B[36m";
    public static final String ANSI_WHITE = "\u001B[37m";
    //Enable
    @Override
    public void onEnable()
    {
        System.out.println(ChatColor.GREEN + "" + ChatColor.BOLD + "Loaded ItemCommand for spigot 1.9");
        // Registering this instance is what routes PlayerInteractEvent to onPlayerUse; without it
        // the stored pairings are never triggered by clicks.
        getServer().getPluginManager().registerEvents(this, this);
        reloadConfig();
        // Setting copyDefaults before saveConfig writes any default keys into the saved file, so
        // later reads find them present.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }
    //Disable
    @Override
    public void onDisable()
    {
        System.out.println(ChatColor.RED + "" + ChatColor.BOLD + "Disabled ItemCommand for spigot 1.9+");
    }
    //Command
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
        
        // Both names are accepted so the alias behaves the same as the full command. A sender
        // lacking the needed permission gets no reply in any of the permission-checked branches.
        if (cmd.getName().equalsIgnoreCase("itemcommand") || cmd.getName().equalsIgnoreCase("itc"))
        {
            if (args.length == 0) //No args
            {
                if (sender.hasPermission("itemcommand.info"))
                {
                    sender.sendMessage(ChatColor.BLUE + "Enter " + ChatColor.WHITE + "/ItemCommand help" + ChatColor.BLUE + " or "  + ChatColor.WHITE + "/itc help" + ChatColor.BLUE + " for a list of commands.");
                }
            }
            else if (args.length == 1) //Single-argument commands
            {
                if (args[0].equalsIgnoreCase("reload")) //Reload command
                {
                    if (sender.hasPermission("itemcommand.reload"))
                    {
                        // Rereads the file from disk, so hand edits to the items and commands
                        // lists take effect without a restart.
                        reloadConfig();
                        sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "ItemCommand >  " + ChatColor.YELLOW + "§lThe configuration file has been reloaded successfully.");
                    }
                }
                else if (args[0].equalsIgnoreCase("remove")) //Remove command
                {
                    if (sender.hasPermission("itemcommand.remove"))
                    {
                        if (sender instanceof Player)
                        {
                            if (args.length == 1)
                            {
                                Player player = (Player) sender;
                                
                                // The key is the enum name of the held material, for example
                                // DIAMOND_SWORD, the same form add stores, so the lookup below is
                                // an exact, case-sensitive string match.
                                String item = player.getItemInHand().getType().name();
                                List<String> items = getConfig().getStringList("items"); //Get items
                                List<String> commands = getConfig().getStringList("commands"); //Get commands
                                
                                if (items.indexOf(item) != -1) //If item exists
                                {
                                    // The command must be removed first, by the item's index,
                                    // because once the item is gone indexOf can no longer find it.
                                    // Example: items [STONE, DIAMOND] and commands [a, b];
                                    // removing DIAMOND takes index 1 from both, leaving [STONE]
                                    // and [a], so the pairs stay aligned.
                                    commands.remove(items.indexOf(item)); //Remove command
                                    items.remove(item); //Remove item
                                    getConfig().set("items", items); //Save items
                                    getConfig().set("commands", commands); //Save commands
                                    // Saving then reloading keeps the file and the in-memory
                                    // config in step for the next command or click.
                                    saveConfig();
                                    reloadConfig();
                                    
                                    sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "ItemCommand >  " + ChatColor.YELLOW + "§lSuccessfully removed item " +  ChatColor.WHITE +  item + ChatColor.YELLOW + " from list.");
                                }
                                else
                                {
                                    // Nothing is written to the config when the held material has
                                    // no entry.
                                    sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "ItemCommand >  " + ChatColor.YELLOW + "§lThe item you want to remove does not exist.");
                                }
                            }
                            else
                            {
                                sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "ItemCommand >  " + ChatColor.YELLOW + "Usage: " + ChatColor.WHITE + "/itc add <command>");
                            }
                        }
                        else
                        {
                            sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "ItemCommand >  " + ChatColor.YELLOW + "§lYou have to be a player to run this command.");
                        }
                    }
                }
                else if (args[0].equalsIgnoreCase("help")) //Help command
                {
                    if (sender.hasPermission("itemcommand.help"))
                    {
                        sender.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "ItemCommand > " + ChatColor.RED + "==========[" + ChatColor.YELLOW + "" + ChatColor.BOLD + "Commands" + ChatColor.RED + "]==========");
                        sender.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "ItemCommand >  " + ChatColor.BLUE + "/itc " + ChatColor.GOLD + "help" + ChatColor.GRAY + " - " + "Show this list of commands.");
                        sender.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "ItemCommand >  " + ChatColor.BLUE + "/itc " + ChatColor.GOLD + "reload" + ChatColor.GRAY + " - " + "Reload the configuration file.");
                        sender.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "ItemCommand >  " + ChatColor.BLUE + "/itc " + ChatColor.GOLD + "add" + ChatColor.GRAY + " - " + "Add an item that executes a command when clicked. Enter " + ChatColor.ITALIC + "/itc add <command>" + ChatColor.RESET + "" + ChatColor.GRAY + " while holding the item you want to associate in your hand.");
                        sender.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "ItemCommand >  " + ChatColor.BLUE + "/itc " + ChatColor.GOLD + "remove" + ChatColor.GRAY + " - " + "Removes an item that executes a command when clicked. Enter " + ChatColor.ITALIC + "/itc remove" + ChatColor.RESET + "" + ChatColor.GRAY + " while holding the item you want to remove in your hand.");
                        sender.sendMessage("");
                    }
                }
            }
            else if (args.length >= 2)
            {
                if (args[0].equalsIgnoreCase("add"))
                {
                    if (sender.hasPermission("itemcommand.add"))
                    {
                        if (sender instanceof Player)
                        {
                            Player player = (Player) sender;
                            
                            String item = player.getItemInHand().getType().name();
                            String command = "";
                            // Joins every word after add, each followed by a space. So /itc add
                            // say hi %player% stores "say hi %player% " with a trailing space, and
                            // the placeholder stays literal until a click replaces it.
                            for (int i = 1; i < args.length; i++)
                            {
                                command += args[i];
                                command += " ";
                            }
                            List<String> items = getConfig().getStringList("items"); //Get items
                            List<String> commands = getConfig().getStringList("commands"); //Get commands
                            
                            // Through this path each material is stored at most once; a second add
                            // for the same item leaves the existing command unchanged.
                            if (items.indexOf(item) == -1) //If item doesn't exist yet
                            {
                                // Appending to both lists together puts the new command at the
                                // same index as its item, which is what onPlayerUse relies on.
                                items.add(item);
                                commands.add(command);
                                getConfig().set("items", items);
                                getConfig().set("commands", commands);
                                saveConfig();
                                reloadConfig();
                                
                                player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
                                // Confirmation goes to the action bar through PacketUtils rather
                                // than to chat, after the level-up sound plays at the player's
                                // location.
                                PacketUtils.sendActionBar(player, ChatColor.BLUE + "" + ChatColor.BOLD + "ItemCommand >  " + ChatColor.GREEN + "§lSuccessfully associated command " + ChatColor.WHITE + "" + command + ChatColor.YELLOW + " to item " + ChatColor.WHITE + item + ChatColor.YELLOW + ".");
                            }
                            else
                            {
                                player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
                                PacketUtils.sendActionBar(player, ChatColor.BLUE + "" + ChatColor.BOLD + "ItemCommand >  " + ChatColor.GREEN + "§lThe item you want to add already exists.");
                            }
                        }
                        else
                        {
                            sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "ItemCommand >  " + ChatColor.GREEN + "§lYou have to be a player to run this command.");
                        }
                    }
                }
            }
            else
            {
                if (sender.hasPermission("itemcommand.info"))
                {
                    Player player = (Player) sender;
                    player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
                    PacketUtils.sendActionBar(player, ChatColor.BLUE + "Use " + ChatColor.WHITE + "/ItemCommand help" + ChatColor.BLUE + " or "  + ChatColor.WHITE + "/itc help" + ChatColor.BLUE + " for help.");
                }
            }
        }
        // Returning true on every path, including unknown subcommands, stops Bukkit from echoing
        // the usage text from the plugin description.
        return true;
    }
    //Check if player clicked item
    @EventHandler(priority=EventPriority.HIGH)
    public void onPlayerUse(PlayerInteractEvent event)
    {
        Player p = event.getPlayer();
        // The permission node is built from the held material's name, for example
        // "ItemCommand.DIAMOND_SWORD". Without it no configured command fires for that item. Only
        // clicks count, once each: not stepping on a plate, nor the off hand's event.
        if (event.getAction() != Action.PHYSICAL && event.getHand() == EquipmentSlot.HAND && p.hasPermission("ItemCommand." + p.getItemInHand().getType().toString()))
        {
            // The lists are read fresh on each click, so changes made by add, remove or reload
            // apply at once.
            List<String> items = getConfig().getStringList("items"); //Get all items
            List<String> commands = getConfig().getStringList("commands"); //Get all commands
            for (int i = 0; i < items.size(); i++) //List items
            {
                // Material.getMaterial returns null for a name it doesn't know, so such an entry
                // never matches. Every matching index runs, so a material listed twice by hand in
                // the file would fire each of its commands.
                if (p.getItemInHand().getType() == Material.getMaterial(items.get(i))) //If player clicked with associated item
                {
                    // The player's name replaces every %player% occurrence, so "give %player%
                    // diamond " becomes "give Steve diamond " for a player named Steve.
                    String command = commands.get(i).replace("%player%", p.getName());
                    // performCommand runs the text as if the player typed it, so the player's own
                    // permissions decide whether the stored command succeeds.
                    p.performCommand(command);
                }
            }
        }
    }
}

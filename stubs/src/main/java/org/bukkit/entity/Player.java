/* Stand-in for the Bukkit server API: only the members that the ItemCommand parts call. */
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public interface Player extends CommandSender {
    String getName();

    ItemStack getItemInHand();

    boolean performCommand(String command);

    void playSound(Location location, Sound sound, float volume, float pitch);

    Location getLocation();

    Spigot spigot();

    abstract class Spigot {
        public abstract void sendMessage(ChatMessageType position, BaseComponent... components);
    }
}

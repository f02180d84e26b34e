package me.ula492.ItemCommand;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.entity.Player;

public class PacketUtils
{
    //Shows the text on the player's action bar, above the hotbar
    public static void sendActionBar(Player player, String text)
    {
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text));
    }
}

/*
 * Stand-in for a Bukkit server, not the real one: it loads plug-in jars by their plugin.yml and is
 * driven from its console (see the README). Players here are names with a held item and permission
 * nodes; what they are sent is printed.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server {
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, JavaPlugin> owners = new HashMap<>();
    private final Map<String, OnlinePlayer> players = new HashMap<>();
    private final Sender console = new Sender("CONSOLE", null);
    private final File root;
    private final PrintStream out;

    /** Plug-ins keep their data under root/plugins/; everything shown goes to out. */
    public ConsoleServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** java -jar server.jar PART.jar...: loads the jars, then runs console lines until stop. */
    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("."), System.out);
        for (String jar : args) {
            URL url = new File(jar).toURI().toURL();
            server.load(new URLClassLoader(new URL[] {url}, ConsoleServer.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                server.console(line);
            } catch (Exception e) {
                e.printStackTrace(server.out);
            }
        }
        server.stop();
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Loads the plug-in whose plugin.yml the loader holds: creates its main class and enables it. */
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        Class<?> main = Class.forName((String) description.get("main"), true, loader);
        JavaPlugin plugin = (JavaPlugin) main.getConstructor().newInstance();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.init(this, new File(root, "plugins/" + name), logger);
        Object declared = description.get("commands");
        if (declared instanceof Map<?, ?> map) {
            for (Object command : map.keySet()) {
                commands.put(command.toString().toLowerCase(), new Command(command.toString()));
                owners.put(command.toString().toLowerCase(), plugin);
            }
        }
        plugins.add(plugin);
        plugin.onEnable();
    }

    /** Runs one console line: a line of the README's list, or a command typed at the console. */
    public void console(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split("\\s+", 3);
        int needed = switch (words[0]) {
            case "join", "click", "step" -> 2;
            case "hold", "perm", "as" -> 3;
            default -> 0;
        };
        if (needed == 0 || words.length < needed) {
            dispatch(console, line);
            return;
        }
        if (words[0].equals("join")) {
            OnlinePlayer player = players.computeIfAbsent(words[1], OnlinePlayer::new);
            PlayerJoinEvent event = new PlayerJoinEvent(player, words[1] + " joined the game");
            pluginManager.callEvent(event);
            print(event.getJoinMessage());
            return;
        }
        OnlinePlayer player = players.get(words[1]);
        if (player == null) {
            print("Error: " + words[1] + " has not joined.");
        } else if (words[0].equals("hold")) {
            Material material = Material.getMaterial(words[2]);
            if (material == null) {
                print("Error: unknown material " + words[2]);
            } else {
                player.hand = new ItemStack(material);
            }
        } else if (words[0].equals("perm")) {
            player.permissions.add(words[2].toLowerCase());
        } else if (words[0].equals("click")) {
            // A right click calls the event once for each hand, as a 1.9+ server does.
            pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
            pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.OFF_HAND));
        } else if (words[0].equals("step")) {
            // Stepping on a pressure plate or farmland.
            pluginManager.callEvent(new PlayerInteractEvent(player, Action.PHYSICAL, null));
        } else {
            dispatch(player, words[2]);
        }
    }

    /** Hands a command to the plug-in that registered it; any other command is only printed. */
    private boolean dispatch(Sender sender, String line) {
        String[] words = line.trim().split("\\s+");
        String label = words[0].toLowerCase();
        if (!commands.containsKey(label)) {
            print(sender.name + " issued server command: /" + line.trim());
            return true;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        return owners.get(label).onCommand(sender, commands.get(label), words[0], args);
    }

    /** Disables every plug-in, as a server does when it stops. */
    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    private void print(String text) {
        out.println(text.replaceAll("\u00A7.", ""));
    }

    /** The console, which holds every node (permissions null), or a player holding some. */
    private class Sender implements CommandSender {
        final String name;
        final Set<String> permissions;

        Sender(String name, Set<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        @Override
        public void sendMessage(String message) {
            print(permissions == null ? message : "[" + name + "] " + message);
        }

        /** Nodes match whatever their case, as the server lowercases them. */
        @Override
        public boolean hasPermission(String node) {
            return permissions == null || permissions.contains(node.toLowerCase());
        }
    }

    private class OnlinePlayer extends Sender implements Player {
        ItemStack hand = new ItemStack(Material.AIR);

        OnlinePlayer(String name) {
            super(name, new HashSet<>());
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public ItemStack getItemInHand() {
            return hand;
        }

        @Override
        public boolean performCommand(String command) {
            return dispatch(this, command);
        }

        @Override
        public void playSound(Location location, Sound sound, float volume, float pitch) {
            print("[" + name + " sound] " + sound);
        }

        @Override
        public Location getLocation() {
            return new Location();
        }

        @Override
        public Spigot spigot() {
            return new Spigot() {
                @Override
                public void sendMessage(ChatMessageType position, BaseComponent... components) {
                    print("[" + name + " action bar] " + TextComponent.toLegacyText(components));
                }
            };
        }
    }
}

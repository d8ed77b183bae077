// Stand-in server and console: runs the plugin of plugin.yml on the lines of standard input.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.*;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;

public final class Server implements CommandSender {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml")));
        Server server = new Server();
        for (String name : yml.getConfigurationSection("commands").getKeys(false)) server.commands.put(name, new PluginCommand());
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getString("main")).getConstructor().newInstance();
        plugin.init(server, new File("plugins", yml.getString("name")));
        plugin.onEnable();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) server.run(in.nextLine());
        plugin.onDisable();
    }

    public static void print(String text) { System.out.println(text.replace('\u00a7', '&')); }

    /**
     * This stub returns the server itself, where Bukkit returns a separate PluginManager.
     */
    public Server getPluginManager() { return this; }

    /**
     * The plugin argument is ignored here, while Bukkit records it with the listener.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    public boolean hasPermission(String name) { return true; }

    public void sendMessage(String message) { print(message); }

    private void run(String line) throws Exception {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "join" -> fire(new PlayerJoinEvent(Bukkit.player(words[1])));
            case "chat" -> {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(Bukkit.player(words[1]));
                // Handlers run synchronously here before printing, while Bukkit fires this event
                // for player chat off the main server thread.
                fire(event);
                print(String.format(event.getFormat(), event.getPlayer().getName(), words[2]));
            }
            case "as" -> command(Bukkit.player(words[1]), words[2], false);
            case "tab" -> command(this, line.substring(4), true);
            default -> command(this, line, false);
        }
    }

    // A trailing space leaves an empty last argument: the word that tab completion is asked for.
    private void command(CommandSender sender, String line, boolean tab) {
        String[] words = line.split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(words[0]);
        if (command == null) print("Unknown command.");
        else if (tab) print(command.tabComplete(sender, words[0], args).toString());
        else command.execute(sender, words[0], args);
    }

    private void fire(Object event) throws Exception {
        for (Listener listener : listeners)
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) method.invoke(listener, event);
    }
}

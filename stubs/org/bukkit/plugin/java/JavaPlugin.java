// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.logging.Logger;
import org.bspfsystems.yamlconfiguration.file.*;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
    private Server server;
    private File folder;
    private FileConfiguration config;

    // Called by the stand-in server before onEnable.
    public void init(Server server, File folder) { this.server = server; this.folder = folder; }

    public void onEnable() {}

    public void onDisable() {}

    public Server getServer() { return server; }

    public Logger getLogger() { return Logger.getLogger(folder.getName()); }

    public PluginCommand getCommand(String name) { return server.getPluginCommand(name); }

    private File configFile() { return new File(folder, "config.yml"); }

    public void saveDefaultConfig() {
        if (configFile().exists()) return;
        folder.mkdirs();
        config = YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml")));
        saveConfig();
    }

    public FileConfiguration getConfig() {
        // Bukkit also applies the bundled config.yml as defaults, but this stub does not.
        if (config == null) config = YamlConfiguration.loadConfiguration(configFile());
        return config;
    }

    public void saveConfig() {
        // This stub throws on failure, where Bukkit only logs it.
        try { getConfig().save(configFile()); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}

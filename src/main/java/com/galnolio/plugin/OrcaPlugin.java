/*
 * Bukkit plugin entry point that only writes a line to the plugin's logger when enabled and when
 * disabled.
 */
package com.galnolio.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public final class OrcaPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        getLogger().info("OrcaPlugin enabled");
    }

    /**
     * Holds no resources, so disabling only logs.
     */
    @Override
    public void onDisable() {
        getLogger().info("OrcaPlugin disabled");
    }
}

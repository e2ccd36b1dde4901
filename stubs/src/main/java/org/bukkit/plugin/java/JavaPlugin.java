// Stand-in for the Bukkit API: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private File file;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;

	public void init(File dataFolder, Map<String, PluginCommand> commands) {
		this.file = new File(dataFolder, "config.yml");
		this.commands = commands;
	}

	public void onEnable() {
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	// Fails when the jar holds no config.yml.
	public void saveDefaultConfig() {
		try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			file.getParentFile().mkdirs();
			if(!file.exists()) {
				Files.copy(in, file.toPath());
			}
		}catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		try {
			if(config == null) {
				config = new FileConfiguration();
				// A missing file throws here, while Bukkit gives an empty configuration with the
				// jar's config.yml as defaults.
				config.load(file);
			}
			return config;
		}catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(file);
		}catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

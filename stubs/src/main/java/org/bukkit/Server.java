// Stand-in for a Minecraft server: enables the plug-in that a jar's plugin.yml names, then runs
// lines such as "join NAME [PERMISSION...]", "quit NAME" or "NAME /COMMAND [ARGS...]".
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, Player> online = new HashMap<String, Player>();
	final Map<UUID, Player> known = new HashMap<UUID, Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final PrintStream out;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println("console: " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server(File plugin, File folder, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.server = this;
		ClassLoader loader = new URLClassLoader(new URL[] {plugin.toURI().toURL()}, Server.class.getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		// Only the command names are registered; unlike Bukkit, the stub ignores any aliases
		// plugin.yml lists.
		for(Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(name.toString(), new PluginCommand());
		}
		JavaPlugin main = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		main.init(new File(folder, "plugins/" + description.get("name")), commands);
		main.onEnable();
	}

	static UUID offlineId(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		if(words.length < 2) {
			out.println("Unknown line: " + line);
		}else if(words[0].equals("join")) {
			User user = new User(words[1], offlineId(words[1]), Arrays.copyOfRange(words, 2, words.length));
			online.put(words[1], user);
			known.put(user.getUniqueId(), user);
		}else if(words[0].equals("quit")) {
			online.remove(words[1]);
		}else {
			CommandSender sender = words[0].equals("console") ? console : online.get(words[0]);
			PluginCommand command = commands.get(words[1].substring(1));
			if(sender == null || command == null || !words[1].startsWith("/")) {
				out.println("Unknown player or command: " + line);
			}else {
				// The executor's result is dropped, whereas Bukkit sends the sender the command's
				// usage from plugin.yml when it is false.
				command.execute(sender, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]), new File(args[1]), new PrintStream(System.out, true, "UTF-8"));
		Scanner in = new Scanner(System.in, "UTF-8");
		while(in.hasNextLine()) {
			server.run(in.nextLine());
		}
	}

	class User implements Player {
		private final String name;
		private final UUID id;
		private final List<String> permissions;

		User(String name, UUID id, String... permissions) {
			this.name = name;
			this.id = id;
			this.permissions = Arrays.asList(permissions);
		}

		public String getName() {
			return name;
		}

		public UUID getUniqueId() {
			return id;
		}

		public void sendMessage(String message) {
			out.println(name + ": " + message);
		}

		public boolean hasPermission(String permission) {
			return permissions.contains(permission);
		}
	}
}

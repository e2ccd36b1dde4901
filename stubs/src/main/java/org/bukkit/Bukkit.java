// Stand-in for the Bukkit API: the static calls, answered by the running stand-in Server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static int broadcast(String message, String permission) {
		int count = 0;
		for(Player player : server.online.values()) {
			if(player.hasPermission(permission)) {
				player.sendMessage(message);
				count++;
			}
		}
		return count;
	}

	/**
	 * Only an exact name matches here, whereas Bukkit also matches a case-insensitive prefix of an
	 * online name.
	 */
	public static Player getPlayer(String name) {
		return server.online.get(name);
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.new User(name, Server.offlineId(name));
	}

	public static OfflinePlayer getOfflinePlayer(UUID id) {
		OfflinePlayer player = server.known.get(id);
		return player != null ? player : server.new User(null, id);
	}
}

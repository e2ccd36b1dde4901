/*
 * Bukkit plugin entry point that keeps one ticket message per player UUID in memory and persists
 * them in the plugin config as a "tickets" list of "uuid:message" strings. On enable it binds the
 * "ticket" and "t" commands to Tickets executors that share this instance, writes the default
 * config, then reloads saved tickets into the map.
 */
package me.BelroLin.Ticket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.BelroLin.Ticket.Commands.Tickets;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * One message per player: putting again under the same UUID replaces the earlier message.
	 */
	public HashMap<UUID, String> msg = new HashMap<UUID, String>();

	public String prefix = "§8[§2Ticket§8] §a";
	public String staffPrefix = "§8[§4Staff Ticket§8] §c";
	public String noPermission = prefix + "You do not have permission to this command§8!";
	public String nullArgs = prefix + "Invalid arguements§8.";
	public String onConsole = prefix + "Console may not create tickets§8!";
	public String staffError = staffPrefix + "Error§8! §cPlease contact support@plugin.example about this bug§8!";
	public String Error = prefix + "Error§8! §aPlease contact a Server Admin about this bug§8!";
	
	public String ticketMessengerPrefix = "§8[§2Ticket Messenger§8] §a";
	public String ticketMessengerNoPermission = ticketMessengerPrefix + "You do not have permission to this command§8!";
	public String ticketMessengerNullArgs = ticketMessengerPrefix + "Null Arguements§8.";
	public String ticketMessengerNullTarget = ticketMessengerPrefix + "No player found§8!";
	public String ticketMessagerError = ticketMessengerPrefix + "Error§8!";

	public void onEnable() {
		// Each executor gets this plugin, so ticket state lives here rather than in the executor.
		getCommand("ticket").setExecutor(new Tickets(this));
		getCommand("t").setExecutor(new Tickets(this));
		
		saveDefaultConfig();
		loadTickets();
	}
	
	public boolean hasPlayerTicket(UUID uuid) {
		return msg.containsKey(uuid);
	}
	
	public void saveTickets() {
		
		List<String> msgs = new ArrayList<String>();
		
		// Each ticket is stored as "uuid:message"
		for(UUID uuid : msg.keySet()) {
			
			String message = msg.get(uuid);
			String id = uuid.toString();
			String ticket = id + ":" + message;
			msgs.add(ticket);
		}
		// Overwrites the whole list, so tickets removed from the map disappear from the config on
		// the next save.
		getConfig().set("tickets", msgs);
		saveConfig();
	}
	
	public void loadTickets() {
		
		if(getConfig().contains("tickets")) {
			
			for(String ticket : getConfig().getStringList("tickets")) {
				
				// elements[0] is the UUID and elements[1] the message, matching the format
				// saveTickets writes.
				String[] elements = ticket.split(":");
				
				UUID uuid = UUID.fromString(elements[0]);
				String message = elements[1];
				
				msg.put(uuid, message);
			}
		}
	}
}

/*
 * Handles the ticket chat command for players, branching on the first argument to show usage,
 * info, help, create, disband, solve or list. Ticket text lives in the plugin's shared msg map,
 * keyed by player UUID, with at most one ticket per player. Each branch that changes the map then
 * calls saveTickets so the stored list follows it. Staff branches check the "ticket.staff"
 * permission, and the same permission limits who receives broadcast notices.
 */
package me.BelroLin.Ticket.Commands;

import java.util.UUID;

import me.BelroLin.Ticket.Main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Tickets implements CommandExecutor {
	
	   /**
	    * Shared plugin instance that holds the ticket map, the save method and every message
	    * string used here.
	    */
	   private Main plugin;
	   public Tickets(Main instance)
	   {
		   plugin = instance;
	   }
		
	/**
	 * Every path returns true, so Bukkit never prints the command's usage text from the plugin
	 * description.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String name, String[] args) {
		// Console senders are turned away before any argument is read, because tickets are keyed
		// by a player's UUID.
		if(!(sender instanceof Player)) {
			sender.sendMessage(plugin.onConsole);
			return true;
		}
		Player p = (Player) sender;
		if(args == null) {
			p.sendMessage(plugin.nullArgs);
			return true;
			}
		
		// Subcommands match ignoring case; an unknown first argument falls through with no reply.
		if(args.length == 0) {
			p.sendMessage(plugin.prefix + "Usage§8: §a/ticket Help:Info");
		}else if(args[0].equalsIgnoreCase("Info")) {
			p.sendMessage("§8[§2Plugin Version§8] §a1.2");
			p.sendMessage("§8[§2Plugin Progress§8] §a5%");
			p.sendMessage("§8[§2Developer§8] §aExampleDev");
			p.sendMessage("§8[§2Version§8] §a1.8 - 1.11.2 Combatable");
		}else if(args[0].equalsIgnoreCase("help")) {
			p.sendMessage("§8[§a§ki§8]§7---§8[§2§lHelp§8]§7---§8[§a§ki§8]");
			p.sendMessage("§8[§2Player Commands§8]§7:");
			p.sendMessage("§a/ticket create <Issue> §8[§2Coming Soon§8]");
			p.sendMessage("§a/ticket disband §8[§2Coming Soon§8]");
			p.sendMessage("§a/ticket livechat §8[§2Get Instant Help From Online Staff!§8]");
			if(p.hasPermission("ticket.staff")) {
				p.sendMessage("§8[§4Admin Commands§8]§7:");
				p.sendMessage("§c/ticket list");
				p.sendMessage("§c/ticket solve <#> §8[§4Coming Soon§8]");
				p.sendMessage("§c/ticket reload §8[§4Coming Soon§8]");
			}
		}else if(args[0].equalsIgnoreCase("create")) {
			if(args.length == 1) {
				p.sendMessage(plugin.nullArgs);
			}else if(message(args).contains(":")) {
				p.sendMessage(plugin.prefix + "Please do not use \"§8:§a\" in your message§8.");
			}else if(args.length >= 2) {
				// An existing ticket is kept unchanged.
				if(!plugin.hasPlayerTicket(p.getUniqueId())) {
					plugin.msg.put(p.getUniqueId(), message(args));
					plugin.saveTickets();
					p.sendMessage(plugin.prefix + "Your ticket has been created§8!");
					Bukkit.broadcast(plugin.staffPrefix + "§cA ticket has been submitted by§8: §4" + p.getName() + "§8.", "ticket.staff");
				}else {
					p.sendMessage(plugin.prefix + "You already have a ticket§8.");
				}
			}
		}else if(args[0].equalsIgnoreCase("disband")) {
			UUID id = p.getUniqueId();
			if(plugin.hasPlayerTicket(id)) {
				 plugin.msg.remove(id);
				 p.sendMessage(plugin.prefix + "Your ticket has been disbanded§8.");
				 plugin.saveTickets();
			}else {
				p.sendMessage(plugin.prefix + "You don't have a ticket§8.");
			}
		}else if(args[0].equalsIgnoreCase("solve")) {
			if(p.hasPermission("ticket.staff")) {
				if(args.length == 1) {
					p.sendMessage(plugin.nullArgs);
				}else if(args.length == 2) {
					// The target is looked up by name; the ticket key is that player's UUID.
					OfflinePlayer offp = Bukkit.getOfflinePlayer(args[1]);
					if(offp == null) {
						p.sendMessage(plugin.staffPrefix + "User '§4" + offp + "§c' cannot be found§8!");
						return true;
					}else { 
						UUID id = Bukkit.getOfflinePlayer(args[1]).getUniqueId();
						// Null when the target is offline, so only an online target gets the
						// solved notice.
						Player pl = Bukkit.getPlayer(args[1]);
				
						if(plugin.hasPlayerTicket(id)) {
							plugin.msg.remove(id);
							Bukkit.broadcast(plugin.staffPrefix + "User §4" + offp.getName() + "§c's ticket has been solved by§8: §4" + p.getName() + "§8.", "ticket.staff");
							plugin.saveTickets();
							if(pl != null) {
								pl.sendMessage(plugin.prefix + "Your ticket has been solved by§8: §2" + p.getName() + "§8.");
							}
						}
					}
				}
			}else {
				p.sendMessage(plugin.Error);
			}
		}else if(args[0].equalsIgnoreCase("list")) {
			if(p.hasPermission("ticket.staff")) {
				p.sendMessage("§8[§4§ki§8]§7---§8[§4Tickets§8]§7---§8[§4§ki§8]");
				// HashMap order, so the list order is not fixed.
				for(UUID id : plugin.msg.keySet()) {
					String pname = Bukkit.getOfflinePlayer(id).getName();
					String pmsg = plugin.msg.get(id);
					p.sendMessage("§4" + pname + "§8 : §c" + pmsg);
				}
			}else {
				// Returns early so players without permission do not see the list footer.
				p.sendMessage(plugin.noPermission);
				return true;
			}
			p.sendMessage("§8[§4§ki§8]§7---§8[§4End List§8]§7---§8[§4§ki§8]");
		}
		return true;
	}
	/**
	 * Joins the arguments after the subcommand with single spaces, e.g.
	 * ["create","game","crashed"] gives "game crashed"; index 0 is skipped.
	 */
	public String message(String[] args) {
		StringBuilder builder = new StringBuilder();
		
		for(int i = 1; i < args.length; i ++) {
			
			builder.append(args[i]);
			builder.append(" ");
		}
		// Trim drops the trailing space added after the last word.
		return builder.toString().trim();
	}
}

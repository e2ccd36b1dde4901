/*
 * Drives the ticket plug-in end to end through the scripted Server. Each test feeds it lines for
 * joins, quits and typed commands, then checks the text sent to players and the console. Every
 * call to run builds a new Server over the same temporary folder, so the plug-in's saved data
 * carries over between calls within one test, which is how a restart is shown. Expected strings
 * keep the § colour codes exactly as they are sent.
 */
package me.BelroLin.Ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TicketTest {
	/**
	 * Prefixes of player and staff messages; assertions append them to the "Name: " that the
	 * Server prints before each message.
	 */
	static final String TICKET = "§8[§2Ticket§8] §a", STAFF = "§8[§4Staff Ticket§8] §c";

	/**
	 * A fresh folder for each test, so tickets saved in one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// Starts the stand-in server on the plug-in and returns what the lines print.
	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The compiled plug-in and its plugin.yml must already be in target/classes. The stream
		// flushes on each line and writes UTF-8, so the § signs survive.
		Server server = new Server(new File("target/classes"), folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		for(String line : lines) {
			server.run(line);
		}
		// Decoded with the same charset the PrintStream wrote, so § compares correctly.
		return out.toString("UTF-8");
	}

	@Test
	public void ticketsAreReadBackAfterRestart() throws Exception {
		run("join Alice", "Alice /ticket create lag spike");
		// The second run starts a new Server on the same folder, so Bob's listing can only come
		// from the ticket saved by the first run.
		assertTrue(run("join Alice", "join Bob ticket.staff", "Bob /ticket list").contains("Bob: §4Alice§8 : §clag spike"));
	}

	@Test
	public void createStoresOneTicketAndTellsStaff() throws Exception {
		// Carol lacks ticket.staff and must receive nothing. The bare create is refused, "a:b"
		// must never be stored or shown, and "other" comes after Alice already holds a ticket.
		String out = run("join Alice", "join Bob ticket.staff", "join Carol", "Alice /ticket create", "Alice /ticket create a:b",
				"Alice /ticket create lag spike", "Alice /ticket create other", "Bob /ticket list");
		assertTrue(out.contains("Alice: " + TICKET + "Invalid arguements"));
		assertTrue(out.contains("Alice: " + TICKET + "Your ticket has been created"));
		assertTrue(out.contains("Bob: " + STAFF + "§cA ticket has been submitted by§8: §4Alice"));
		assertTrue(out.contains("Bob: §4Alice§8 : §clag spike"));
		// The refusal must be followed directly by Bob's list header, which proves the refused
		// create sent no staff alert.
		assertTrue(out.contains("Alice: " + TICKET + "You already have a ticket§8.\nBob: §8[§4§ki"));
		assertFalse(out.contains("Carol:") || out.contains("other") || out.contains("a:b"));
	}

	@Test
	public void disbandRemovesTheTicket() throws Exception {
		String out = run("join Alice", "Alice /ticket create lag", "Alice /ticket disband", "Alice /ticket disband");
		// endsWith ties the two replies to the last two commands: the first disband succeeds and
		// the second finds no ticket.
		assertTrue(out.endsWith("disbanded§8.\nAlice: " + TICKET + "You don't have a ticket§8.\n"));
	}

	@Test
	public void staffSolveTicketsOfOnlineAndOfflinePlayers() throws Exception {
		// Carol has no staff permission, so her solve must fail. She quits before Bob solves her
		// ticket, so that solve has to work for an offline player.
		String out = run("join Alice", "join Bob ticket.staff", "join Carol", "Alice /ticket create lag", "Carol /ticket create slow",
				"Carol /ticket solve Alice", "Bob /ticket solve Alice", "quit Carol", "Bob /ticket solve Carol", "Bob /ticket list");
		assertTrue(out.contains("Carol: " + TICKET + "Error"));
		assertTrue(out.contains("Bob: " + STAFF + "User §4Alice§c's ticket has been solved by§8: §4Bob"));
		assertTrue(out.contains("Alice: " + TICKET + "Your ticket has been solved by§8: §2Bob"));
		assertTrue(out.contains("Bob: " + STAFF + "User §4Carol§c's ticket has been solved"));
		// " : §c" appears only in a list entry, so the final list being empty proves both tickets
		// are gone.
		assertFalse(out.contains(" : §c"));
	}

	@Test
	public void listShowsTicketsToStaffOnly() throws Exception {
		String out = run("join Alice", "join Bob ticket.staff", "Alice /ticket create lag", "Bob /ticket list", "Alice /ticket list");
		// Header, entry and footer must come as consecutive lines.
		assertTrue(out.contains("[§4Tickets§8]§7---§8[§4§ki§8]\nBob: §4Alice§8 : §clag\nBob: §8[§4§ki§8]§7---§8[§4End List"));
		assertTrue(out.contains("Alice: " + TICKET + "You do not have permission"));
	}

	@Test
	public void usageHelpAndInfo() throws Exception {
		String out = run("join Alice", "join Bob ticket.staff", "Alice /ticket", "Alice /ticket help", "Bob /ticket help", "Alice /ticket info");
		assertTrue(out.contains("Alice: " + TICKET + "Usage"));
		// The list line in help is shown only to the sender with ticket.staff.
		assertTrue(out.contains("Bob: §c/ticket list") && !out.contains("Alice: §c/ticket list"));
		assertTrue(out.contains("Alice: §8[§2Plugin Version§8] §a1.2"));
	}

	@Test
	public void consoleIsRefused() throws Exception {
		// The whole output is compared, so the console gets exactly this one line and nothing
		// else.
		assertEquals("console: " + TICKET + "Console may not create tickets§8!\n", run("console /ticket list"));
	}

	@Test
	public void shortCommandWorksLikeTicket() throws Exception {
		// "/t" reaches the same executor, with "t" as the label.
		assertTrue(run("join Alice", "Alice /t info").contains("Alice: §8[§2Plugin Version"));
	}
}

/*
 * Loads the plugin compiled into target/classes through the stub Server, with admin as the only
 * operator and a temporary plugins folder, and checks what it prints on standard output. Tests
 * feed lines of the form "name text": text starting with a slash is a command, and a bare name
 * makes that player quit.
 */
package dormera;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class mainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private Path config;

	@Before
	public void enable() throws Exception {
		// Redirected before the Server is built, since its constructor runs onEnable and the load
		// message must be captured.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(new File("target/classes"), Arrays.asList("admin"), folder.getRoot());
		// The folder name comes from the name given in plugin.yml, here DormeRa.
		config = folder.getRoot().toPath().resolve("DormeRa/config.yml");
	}

	private String play(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString("UTF-8");
	}

	private static String read(Path file) throws Exception {
		return new String(Files.readAllBytes(file), "UTF-8");
	}

	private String turnOn(String key) throws Exception {
		// If the saved file has no "key: false" text, the file stays unchanged and the reload
		// still runs.
		Files.write(config, read(config).replace(key + ": false", key + ": true").getBytes("UTF-8"));
		return play("admin /antiopreload");
	}

	@Test
	public void enableWritesDefaultsAndDisableSaysSo() throws Exception {
		assertEquals("[DormeRa] plugin loaded\n", out.toString("UTF-8"));
		assertEquals(read(Paths.get("target/classes/config.yml")), read(config));
		out.reset();
		server.run(new BufferedReader(new StringReader("")));
		assertEquals("[&1DormeRa] unloaded\n", out.toString("UTF-8"));
	}

	@Test
	public void forbiddenCommandKicksOrWarnsOperators() throws Exception {
		assertEquals("to steve: §cYou may not use that command.\nsteve was kicked: §cForbidden command.\n",
				play("steve /op steve"));
		// The second /op recreates steve after the kick, so the namespaced forms must give the
		// same warn-and-kick output.
		assertEquals(play("steve /op", "steve /op"), play("steve /essentials:sudo", "steve /permissionsex:pex"));
		turnOn("disable-kick");
		// admin is online because turnOn sent its reload as admin; that reload's output is
		// discarded when play resets the buffer.
		assertEquals("<bob> hi\nto steve: §cYou may not use that command.\n"
				+ "to admin: §cA player used a forbidden command.\n", play("bob hi", "steve /plugins"));
	}

	@Test
	public void worldEditCommandIsBlockedUntilEnabled() throws Exception {
		assertEquals("to steve: §cWorldEdit is disabled.\nsteve hears GHAST_FIREBALL\n", play("steve //set stone"));
		turnOn("enable-worldedit-commands");
		assertEquals("steve issued server command: //set stone\n", play("steve //set stone"));
	}

	@Test
	public void essentialsAliasIsBlockedAndOtherCommandsPass() throws Exception {
		assertEquals("to steve: §cEssentials aliases are disabled.\nsteve hears GHAST_FIREBALL\n"
				+ "steve issued server command: /spawn\n", play("steve /etpa admin", "steve /spawn"));
	}

	@Test
	public void chatTooSoonIsCancelledUntilThePlayerLeaves() throws Exception {
		// The second line is cancelled as too soon, the bare "steve" is a quit, and after it
		// "back" is accepted.
		assertEquals("<steve> hello\nto steve: §cPlease wait before chatting again.\n<steve> back\n",
				play("steve hello", "steve again", "steve", "steve back"));
	}

	@Test
	public void reloadReadsTheEditedConfig() throws Exception {
		assertEquals("admin issued server command: /antiopreload\nto admin: §adormera >> Reloaded config!\n",
				turnOn("enable-essentials-cmd-alias"));
		assertEquals("steve issued server command: /etpa admin\n", play("steve /etpa admin"));
	}
}

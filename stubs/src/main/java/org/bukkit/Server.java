// Stand-in for a Bukkit server and its plugin manager: loads a plugin jar and plays typed lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final List<String> operators;
	private final Map<String, Object> commands;
	private final JavaPlugin plugin;

	public Server(File jar, List<String> operators, File pluginsFolder) throws Exception {
		this.operators = operators;
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		Bukkit.server = this;
		plugin.onEnable();
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	private void callEvent(PlayerEvent event) throws Exception {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				// Handlers run in registration and reflection order, with no priorities as
				// Bukkit's EventHandler has.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	public void handle(String line) throws Exception {
		String[] parts = line.split(" ", 2);
		String name = parts[0];
		if (parts.length == 1) {
			if (players.containsKey(name)) {
				callEvent(new PlayerQuitEvent(players.remove(name)));
			}
			return;
		}
		// A player comes online on its first line with no PlayerJoinEvent, unlike Bukkit.
		Player player = players.computeIfAbsent(name, n -> new Player(n, operators.contains(n)));
		String text = parts[1];
		boolean command = text.startsWith("/");
		PlayerEvent event = command ? new PlayerCommandPreprocessEvent(player, text) : new AsyncPlayerChatEvent(player, text);
		callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		if (!command) {
			System.out.println("<" + name + "> " + text);
			return;
		}
		System.out.println(name + " issued server command: " + text);
		String[] words = text.substring(1).split(" ");
		// Only exact plugin.yml command names reach onCommand; aliases are not matched and a false
		// return is ignored, where Bukkit would print the command's usage.
		if (commands.containsKey(words[0])) {
			plugin.onCommand(player, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public void run(BufferedReader input) throws Exception {
		for (String line; (line = input.readLine()) != null;) {
			handle(line);
		}
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		new Server(new File(args[0]), Arrays.asList(args).subList(1, args.length), new File("plugins"))
				.run(new BufferedReader(new InputStreamReader(System.in)));
	}
}

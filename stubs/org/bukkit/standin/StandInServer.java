// Stand-in for a Bukkit server: no registry serves one. It loads the plugin from plugin.yml and lets a person
// at the console act as players; see the README for its lines.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	static final String USAGE = "usage: join NAME [op] | type NAME TEXT | move NAME | click NAME SLOT | quit NAME | wait SECONDS";

	final PrintStream out;
	final Map<String, StandInPlayer> players = new HashMap<>();
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Handler> handlers = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	private int lastTaskId;

	StandInServer(PrintStream out) {
		this.out = out;
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new PrintStream(System.out, true, "UTF-8"));
		Bukkit.setServer(server);
		Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			server.commands.put(name, new PluginCommand());
		}
		Plugin plugin = (Plugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		server.plugins.put((String) description.get("name"), plugin);
		server.enablePlugin(plugin);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.trim().isEmpty()) {
				server.perform(line.trim().split(" +", 3));
			}
		}
		server.disablePlugin(plugin);
	}

	private void perform(String[] word) {
		String action = word.length < 2 ? "" : word[0];
		StandInPlayer player = word.length < 2 ? null : players.get(word[1]);
		String rest = word.length < 3 ? "" : word[2];
		if (action.matches("type|move|click|quit") && player == null) {
			out.println("* " + word[1] + " is not online");
			return;
		}
		try {
			switch (action + word.length) {
			case "join2":
			case "join3":
				if (player != null) {
					out.println("* " + word[1] + " is online already");
				} else if (rest.matches("|op")) {
					player = new StandInPlayer(this, word[1], !rest.isEmpty());
					players.put(word[1], player);
					out.println("* " + word[1] + " joined" + (rest.isEmpty() ? "" : " as an operator"));
					callEvent(new PlayerJoinEvent(player));
				} else {
					out.println(USAGE);
				}
				break;
			case "type3":
				type(player, rest);
				break;
			case "move2":
				PlayerMoveEvent move = new PlayerMoveEvent(player);
				callEvent(move);
				out.println("* " + word[1] + (move.isCancelled() ? "'s move was cancelled" : " moves"));
				break;
			case "click3":
				int slot = Integer.parseInt(rest);
				Inventory inventory = player.inventory;
				if (inventory == null || slot < 0 || slot >= inventory.getSize()) {
					out.println("* " + word[1] + " has no slot " + slot + " open");
					break;
				}
				InventoryClickEvent click = new InventoryClickEvent(player, inventory, inventory.getItem(slot));
				callEvent(click);
				if (click.isCancelled()) {
					out.println("* " + word[1] + "'s click was cancelled");
				}
				break;
			case "quit2":
				leave(player, " left");
				break;
			case "wait2":
				runTasksUntil(tick + 20L * Integer.parseInt(word[1]));
				break;
			default:
				out.println(USAGE);
			}
		} catch (NumberFormatException e) {
			out.println(USAGE);
		}
	}

	private void type(StandInPlayer player, String text) {
		if (!text.startsWith("/")) {
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, text);
			callEvent(chat);
			out.println(chat.isCancelled() ? "* " + player.getName() + "'s chat was cancelled" : "<" + player.getName() + "> " + text);
			return;
		}
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
		callEvent(event);
		if (event.isCancelled()) {
			out.println("* " + player.getName() + "'s command was cancelled");
			return;
		}
		String[] parts = text.substring(1).split(" +");
		PluginCommand command = commands.get(parts[0].toLowerCase());
		if (command == null) {
			player.sendMessage("Unknown command.");
		} else {
			command.execute(player, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
		}
	}

	void leave(StandInPlayer player, String how) {
		if (players.remove(player.getName(), player)) {
			out.println("* " + player.getName() + how);
			callEvent(new PlayerQuitEvent(player));
		}
	}

	private void runTasksUntil(long end) {
		for (Task next = null;; next = null) {
			for (Task task : tasks) {
				if (task.due <= end && (next == null || task.due < next.due)) {
					next = task;
				}
			}
			if (next == null) {
				break;
			}
			tasks.remove(next);
			tick = next.due;
			next.run.run();
		}
		tick = end;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	/**
	 * Only an exact, case-sensitive name matches here; Bukkit's getPlayer also matches a name
	 * prefix, ignoring case.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/**
	 * Any size is accepted here; Bukkit requires a multiple of 9.
	 */
	public Inventory createInventory(InventoryHolder owner, int size, final String title) {
		final ItemStack[] items = new ItemStack[size];
		return new Inventory() {
			public int getSize() {
				return items.length;
			}

			public String getName() {
				return title;
			}

			public void setItem(int index, ItemStack item) {
				items[index] = item;
			}

			public ItemStack getItem(int index) {
				return items[index];
			}
		};
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public one-parameter methods are taken, whatever the parameter type; Bukkit also
		// reads non-public handlers and rejects parameters that are not events.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}

	public void enablePlugin(Plugin plugin) {
		// onEnable is called every time here; Bukkit enables a plugin only while it is disabled.
		plugin.onEnable();
	}

	public void disablePlugin(Plugin plugin) {
		plugin.onDisable();
		// Queued tasks stay here after a disable; Bukkit's disable also cancels the plugin's
		// tasks.
		handlers.removeIf(handler -> handler.plugin == plugin);
	}

	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<>(handlers)) {
			// Handlers run in registration order here; Bukkit runs them in priority order.
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The due tick is tick + delay, and tick moves only on wait lines, 20 per second; Bukkit's
	 * scheduler runs tasks as real server ticks pass.
	 */
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable run, long delay) {
		tasks.add(new Task(plugin, run, tick + delay));
		return ++lastTaskId;
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	public void cancelAllTasks() {
		tasks.clear();
	}

	private static class Handler {
		final Plugin plugin;
		final Listener listener;
		final Method method;

		Handler(Plugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
		}
	}

	private static class Task {
		final Plugin plugin;
		final Runnable run;
		final long due;

		Task(Plugin plugin, Runnable run, long due) {
			this.plugin = plugin;
			this.run = run;
			this.due = due;
		}
	}
}

// Stand-in of a Minecraft server, written for this project: it loads the plug-in by its plugin.yml, hands it
// commands, events and ticks, and is driven from a typed console (see the README for its lines).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public final class StandinServer implements Server, PluginManager, BukkitScheduler {
    private final File folder;
    private final PrintStream out;
    private final StandinWorld world = new StandinWorld(this);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private String name;
    private JavaPlugin plugin;
    private Command command;
    private String usage;
    private long tick;
    private boolean stopped;

    /** A server whose plug-ins keep their files in folder/plugins, printing all it does to out. */
    public StandinServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    /** The console: the server's folder is the first argument (target/server by default), its lines come from standard input. */
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        StandinServer server = new StandinServer(new File(args.length > 0 ? args[0] : "target/server"), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !server.stopped && (line = in.readLine()) != null; ) {
            server.run(line);
        }
        server.stop();
    }

    /** Loads the plug-in that plugin.yml names (its main class and its one command) and enables it. */
    @SuppressWarnings("unchecked")
    public void start() throws IOException, ReflectiveOperationException {
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        name = (String) description.get("name");
        // Only the first command listed in plugin.yml is kept; a server registers each one.
        Map.Entry<String, Map<String, Object>> cmd = ((Map<String, Map<String, Object>>) description.get("commands")).entrySet().iterator().next();
        command = new Command(cmd.getKey()) { };
        usage = String.valueOf(cmd.getValue().get("usage"));
        plugin = JavaPluginLoader.load((String) description.get("main"), new File(folder, "plugins/" + name));
        print("Enabling " + name);
        plugin.onEnable();
    }

    public void stop() {
        if (!stopped) {
            stopped = true;
            // The plug-in's timers and handlers stay registered; a server cancels its tasks and
            // drops its listeners when it is disabled.
            plugin.onDisable();
        }
    }

    /** One console line; what goes wrong is printed, and the server goes on. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> {
                    Player player = world.spawn(Player.class, words[1], new Location(world, 0, 64, 0, 0, 0));
                    players.put(words[1], player);
                    print(words[1] + " joined the game");
                    callEvent(new PlayerJoinEvent(player));
                }
                case "perm" -> StandinWorld.body(player(words[1])).permissions.add(words[2]);
                case "as" -> dispatch(player(words[1]), line.trim().split("\\s+", 3)[2]);
                case "give" -> player(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
                case "hold" -> StandinWorld.body(player(words[1])).inventory.held = Integer.parseInt(words[2]);
                case "spawn" -> world.spawnEntity(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]), 0, 0), EntityType.valueOf(words[1]));
                case "kill" -> kill(EntityType.valueOf(words[1]));
                case "click" -> {
                    PlayerInteractEvent event = new PlayerInteractEvent(player(words[1]), Action.valueOf(words[2]));
                    callEvent(event);
                    if (event.isCancelled()) {
                        print(words[1] + "'s " + words[2] + " was cancelled");
                    }
                }
                case "inventory" -> {
                    player(words[1]);
                    callEvent("click".equals(words[2]) ? new InventoryClickEvent() : new InventoryCloseEvent());
                }
                case "wait" -> {
                    for (long end = tick + Long.parseLong(words[1]); tick < end; ) {
                        tick();
                    }
                }
                case "stop" -> stop();
                default -> dispatch(console, line.trim());
            }
        } catch (RuntimeException e) {
            print("Could not run '" + line + "': " + e);
        }
    }

    /** The sender types a command: the plug-in's command goes to its onCommand, whose false shows the usage. */
    private void dispatch(CommandSender sender, String line) {
        String[] words = line.split("\\s+");
        // Only the command's own name matches: no aliases, and no permission check from
        // plugin.yml, both of which a server applies.
        if (!words[0].equalsIgnoreCase(command.getName())) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(usage.replace("<command>", words[0]));
        }
    }

    private Player player(String playerName) {
        Player player = players.get(playerName);
        if (player == null) {
            throw new IllegalArgumentException("no player " + playerName + " has joined");
        }
        return player;
    }

    private void kill(EntityType type) {
        for (Entity entity : world.entities) {
            if (type.getEntityClass().isInstance(entity)) {
                world.entities.remove(entity);
                print(entity.getName() + " died");
                callEvent(new EntityDeathEvent((LivingEntity) entity));
                return;
            }
        }
        throw new IllegalArgumentException("no " + type + " in the world");
    }

    /** One tick: each timer that is due runs, and a cancelled one is dropped. */
    private void tick() {
        // Ticks pass only through the console's wait line, where a server ticks twenty times a
        // second on its own.
        tick++;
        for (Task task : List.copyOf(tasks)) {
            if (!task.cancelled && task.next <= tick) {
                // A negative period leaves the task due on every later tick, where Bukkit runs
                // such a task only once.
                task.next += task.period;
                task.runnable.run();
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    void print(String line) {
        out.println(line.replaceAll("§.", ""));
    }

    static String describe(ItemStack item) {
        String text = item.getType() + " x" + item.getAmount();
        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.getDisplayName() != null) {
            text += " '" + meta.getDisplayName() + "'";
        }
        if (meta != null && meta.hasCustomModelData()) {
            text += " model " + meta.getCustomModelData();
        }
        if (meta != null && meta.getLore() != null) {
            text += " lore " + meta.getLore();
        }
        return text;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    /** Each @EventHandler method of the listener, private ones too, is called for the events of its parameter's type. */
    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only methods declared by the listener's own class are taken and the owner is ignored;
        // Bukkit also takes inherited public handlers and refuses a plug-in that is not enabled.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    /** Hands the event to each handler for it; one that throws is logged, and the others still run. */
    private void callEvent(Event event) {
        // Handlers run in the order they were added; EventHandler's priority and ignoreCancelled
        // are not read, unlike Bukkit.
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    print("[SEVERE] Could not pass event " + event.getClass().getSimpleName() + " to " + name);
                    (e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace(out);
                }
            }
        }
    }

    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable runnable, long delay, long period) {
        // The owner is not checked, whereas Bukkit refuses a task from a plug-in that is not
        // enabled.
        Task task = new Task(runnable, tick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long next;
        private boolean cancelled;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}

// Stand-in for the Spigot 1.17.1 server, not the real one.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;

/** Sync tasks run on the server's thread when their tick comes; async ones on a thread of their own. */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    private record Task(long due, Runnable runnable) {
    }

    public synchronized int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0);
    }

    public synchronized int runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + Math.max(1, delay), task));
        return ++lastId;
    }

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        new Thread(task, "Scheduler async").start();
    }

    /** Advances the clock tick by tick and runs each sync task that has come due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            List<Runnable> due = new ArrayList<>();
            synchronized (this) {
                currentTick++;
                tasks.removeIf(task -> task.due() <= currentTick && due.add(task.runnable()));
            }
            for (Runnable task : due) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    System.out.println("Task threw an exception");
                    e.printStackTrace(System.out);
                }
            }
        }
    }

    public synchronized void cancelTasks() { tasks.clear(); }
}

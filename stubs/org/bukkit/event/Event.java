// Stand-in for the Bukkit server API: no registry serves it.
package org.bukkit.event;

public abstract class Event {
}

// Stand-in for the Bukkit server API: no registry serves it.
package org.bukkit.command;

public final class PluginCommand extends Command {
	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		// The result is only returned; Bukkit also sends the command's usage text on false.
		return executor.onCommand(sender, this, commandLabel, args);
	}
}

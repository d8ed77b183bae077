/*
 * Runs the /rank subcommands for senders with the admin permission, sending the first argument
 * case-insensitively to private helpers that check argument counts, call RankManager and reply
 * with one colored message per outcome. onCommand returns true on every path, so Bukkit never
 * prints the command's usage text itself. Tab completion uses the same manager to suggest
 * subcommand names, color names and rank names that begin with the typed text.
 */
package com.galnolio.customranks.command;

import com.galnolio.customranks.rank.Rank;
import com.galnolio.customranks.rank.RankManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public final class RankCommand implements CommandExecutor, TabCompleter {
    private static final String ADMIN_PERMISSION = "custom.ranks.admin";

    private final RankManager rankManager;

    public RankCommand(RankManager rankManager) {
        this.rankManager = rankManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Checked before anything else, so non-admins do not even see the help text.
        if (!sender.hasPermission(ADMIN_PERMISSION)) {
            send(sender, "You do not have permission to manage ranks.", ChatColor.RED);
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Locale.ROOT keeps lowercasing independent of the server's locale; any unknown subcommand
        // falls through to the help line.
        switch (args[0].toLowerCase(Locale.ROOT)) {
            case "list" -> list(sender);
            case "info" -> info(sender, args);
            case "create" -> create(sender, args);
            case "delete" -> delete(sender, args);
            case "set" -> set(sender, args);
            case "unset" -> unset(sender, args);
            case "color" -> color(sender, args);
            default -> sendHelp(sender);
        }

        return true;
    }

    private void list(CommandSender sender) {
        // Names appear in the iteration order of the map returned by getRanks; nothing is sorted
        // here.
        send(sender, "Ranks: " + String.join(", ", rankManager.getRanks().keySet()), ChatColor.YELLOW);
    }

    private void info(CommandSender sender, String[] args) {
        if (args.length < 2) {
            send(sender, "Usage: /rank info <rank>", ChatColor.RED);
            return;
        }

        Rank rank = rankManager.getRank(args[1]);
        if (rank == null) {
            send(sender, "That rank does not exist.", ChatColor.RED);
            return;
        }

        send(sender, "Rank " + rank.name() + " prefix: " + rank.prefix(), ChatColor.YELLOW);
        // An empty permission list prints "none" rather than a blank.
        send(sender, "Permissions: " + (rank.permissions().isEmpty() ? "none" : String.join(", ", rank.permissions())), ChatColor.YELLOW);
    }

    private void create(CommandSender sender, String[] args) {
        if (args.length < 3) {
            send(sender, "Usage: /rank create <rank> <prefix>", ChatColor.RED);
            return;
        }

        // Every word after the rank name is rejoined with single spaces, so "/rank create vip
        // [VIP] Gold" gives the prefix "[VIP] Gold".
        String prefix = String.join(" ", Arrays.copyOfRange(args, 2, args.length));

        if (rankManager.createRank(args[1], prefix)) {
            send(sender, "Rank created.", ChatColor.GREEN);
        } else {
            send(sender, "That rank already exists or is invalid.", ChatColor.RED);
        }
    }

    private void delete(CommandSender sender, String[] args) {
        if (args.length < 2) {
            send(sender, "Usage: /rank delete <rank>", ChatColor.RED);
            return;
        }

        boolean deleted = rankManager.deleteRank(args[1]);
        // Every false result from deleteRank gets the same message, whatever the cause.
        send(sender, deleted ? "Rank deleted." : "That rank cannot be deleted.", deleted ? ChatColor.GREEN : ChatColor.RED);
    }

    private void set(CommandSender sender, String[] args) {
        if (args.length < 3) {
            send(sender, "Usage: /rank set <player> <rank>", ChatColor.RED);
            return;
        }

        // Bukkit returns an OfflinePlayer for any name, including one that never joined, so
        // setRank always receives a player object.
        OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);
        boolean changed = rankManager.setRank(player, args[2]);
        send(sender, changed ? "Rank assigned." : "That rank does not exist.", rankManager.getRank(args[2]) != null ? ChatColor.GREEN : ChatColor.RED);
    }

    private void unset(CommandSender sender, String[] args) {
        if (args.length < 2) {
            send(sender, "Usage: /rank unset <player>", ChatColor.RED);
            return;
        }

        // The reply is always the success message, because unsetRank's result is not read.
        rankManager.unsetRank(Bukkit.getOfflinePlayer(args[1]));
        send(sender, "Player rank reset to the default.", ChatColor.GREEN);
    }

    private void color(CommandSender sender, String[] args) {
        if (args.length < 3) {
            send(sender, "Usage: /rank color <color> <rank>", ChatColor.RED);
            return;
        }

        // Only this check lowercases the color; args[1] is passed to setRankColor as typed, so
        // "RED" passes here and reaches the manager as "RED".
        if (!rankManager.colorNames().contains(args[1].toLowerCase(Locale.ROOT))) {
            send(sender, "Unknown color. Use: " + String.join(", ", rankManager.colorNames()), ChatColor.RED);
            return;
        }

        // Checked separately so a missing rank gets its own message before any update is tried.
        if (rankManager.getRank(args[2]) == null) {
            send(sender, "That rank does not exist.", ChatColor.RED);
            return;
        }

        // When setRankColor returns false, no reply is sent.
        if (rankManager.setRankColor(args[1], args[2])) {
            send(sender, "Updated the " + args[2] + " rank color to " + args[1] + ".", ChatColor.GREEN);
        }
    }

    private void sendHelp(CommandSender sender) {
        send(sender, "/rank list | info <rank> | create <rank> <prefix> | delete <rank> | set <player> <rank> | unset <player> | color <color> <rank>", ChatColor.YELLOW);
    }

    private void send(CommandSender sender, String message, ChatColor color) {
        // ChatColor's string form is its formatting code, so prefixing it colors the whole
        // message.
        sender.sendMessage(color + message);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // args includes the word still being typed, so a length of 1 means the subcommand itself
        // is being completed.
        if (args.length == 1) {
            return partial(args[0], List.of("list", "info", "create", "delete", "set", "unset", "color"));
        }
        if (args[0].equalsIgnoreCase("color") && args.length == 2) {
            return partial(args[1], rankManager.colorNames());
        }
        if (args[0].equalsIgnoreCase("color") && args.length == 3) {
            return partial(args[2], new ArrayList<>(rankManager.getRanks().keySet()));
        }
        if ((args[0].equalsIgnoreCase("info") || args[0].equalsIgnoreCase("delete")) && args.length == 2) {
            return partial(args[1], new ArrayList<>(rankManager.getRanks().keySet()));
        }
        // For set, only the rank word is completed; the player word gets an empty list, which
        // stops Bukkit from adding its default player-name suggestions.
        if (args[0].equalsIgnoreCase("set") && args.length == 3) {
            return partial(args[2], new ArrayList<>(rankManager.getRanks().keySet()));
        }
        return List.of();
    }

    private List<String> partial(String input, List<String> values) {
        String lower = input.toLowerCase(Locale.ROOT);
        // Only the input is lowercased, so "Vi" becomes "vi" and matches "vip" but never "VIP";
        // the matches are returned sorted.
        return values.stream().filter(value -> value.startsWith(lower)).sorted().toList();
    }
}

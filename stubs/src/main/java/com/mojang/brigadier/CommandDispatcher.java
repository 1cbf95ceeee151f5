// Stand-in for Brigadier's CommandDispatcher: walks the tree word by word; nodes the source may not use are not seen.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final List<CommandNode<S>> roots = new ArrayList<>();

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        // Each registration appends a separate root here, unlike Brigadier, which merges a literal
        // of the same name into the existing root's children.
        roots.add(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        List<CommandNode<S>> children = roots;
        CommandNode<S> node = null;
        Map<String, Object> arguments = new HashMap<>();
        // Input is split on runs of whitespace, so an argument can't span words, unlike
        // Brigadier's reader, which parses quoted and greedy strings.
        for (String word : input.trim().split("\\s+")) {
            CommandNode<S> next = null;
            CommandSyntaxException failure = null;
            for (CommandNode<S> child : children) {
                if (!child.requirement().test(source)) continue;
                if (child.type() == null) {
                    if (child.name().equals(word)) next = child;
                } else if (next == null) {
                    try {
                        arguments.put(child.name(), child.type().parse(word));
                        next = child;
                    } catch (CommandSyntaxException exception) {
                        failure = exception;
                    }
                }
                if (next != null && next.type() == null) break;
            }
            if (next == null) throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
            node = next;
            children = next.children();
        }
        if (node == null || node.command() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.command().run(new CommandContext<>(source, arguments));
    }
}

// Stand-in for Brigadier's command tree node: a literal (type null) or an argument, with its requirement and command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;
import java.util.function.Predicate;

public record CommandNode<S>(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command,
                             SuggestionProvider<S> suggestions, List<CommandNode<S>> children) {
}

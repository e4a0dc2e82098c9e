// Stand-in for Brigadier's SuggestionsBuilder: collects completions for the last word.
package com.mojang.brigadier.suggestion;

import java.util.Comparator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    // Sorted case-insensitively, without duplicates.
    private final Set<String> texts = new TreeSet<>(String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.naturalOrder()));

    public SuggestionsBuilder(String input, int start) {
        remaining = input.substring(start);
    }

    public String getRemaining() {
        return remaining;
    }

    public String getRemainingLowerCase() {
        return remaining.toLowerCase(Locale.ROOT);
    }

    public SuggestionsBuilder suggest(String text) {
        // Brigadier skips a text equal to the remaining input; this stub keeps it.
        texts.add(text);
        return this;
    }

    public Suggestions build() {
        return new Suggestions(texts.stream().map(Suggestion::new).toList());
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}

// Stand-in for Brigadier's Suggestion: one completion text and where it starts in the input.
package com.mojang.brigadier.suggestion;

import java.util.Objects;

public class Suggestion {
    private final String text;
    private final int start;

    Suggestion(String text, int start) {
        this.text = text;
        this.start = start;
    }

    public String getText() {
        return text;
    }

    public int getStart() {
        return start;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Suggestion s && s.start == start && s.text.equals(text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, start);
    }
}

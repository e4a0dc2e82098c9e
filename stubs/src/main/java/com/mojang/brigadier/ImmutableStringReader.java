// Stand-in for Brigadier's ImmutableStringReader: input text and cursor.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();
}

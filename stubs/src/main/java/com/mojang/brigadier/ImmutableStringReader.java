// Stand-in for Brigadier's ImmutableStringReader: read-only view of input text and cursor.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();
}

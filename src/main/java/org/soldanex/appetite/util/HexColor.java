/*
 * Converts between 24-bit RGB ints and hex color strings. CODEC reads a JSON string through parse
 * and passes a JSON int through unchanged, and it always writes through format.
 */
package org.soldanex.appetite.util;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Locale;
import java.util.Optional;

/** Parsing for the "#RRGGBB" color strings used in JSON. */
public final class HexColor {

    /** JSON codec: accepts "#FF8040" / "0xFF8040" / "FF8040" strings or plain ints, writes "#RRGGBB". */
    public static final Codec<Integer> CODEC = Codec.either(Codec.STRING, Codec.INT)
            .comapFlatMap(
                    either -> either.map(HexColor::parse, DataResult::success),
                    color -> Either.left(format(color)));

    private HexColor() {}

    public static DataResult<Integer> parse(String raw) {
        // Example: "  #FF8040 " is trimmed and lowercased to "#ff8040", stripped to "ff8040", and
        // parsed as 0xFF8040 = 16744512.
        String cleaned = raw.trim().toLowerCase(Locale.ROOT);
        if (cleaned.startsWith("#")) {
            cleaned = cleaned.substring(1);
        } else if (cleaned.startsWith("0x")) {
            cleaned = cleaned.substring(2);
        }
        // The check runs after the prefix is stripped, so short forms like "#FFF" and eight-digit
        // ARGB strings are rejected.
        if (cleaned.length() != 6) {
            return DataResult.error(() -> "Expected a 6-digit hex color like #RRGGBB, got '" + raw + "'");
        }
        try {
            return DataResult.success(Integer.parseInt(cleaned, 16));
        } catch (NumberFormatException e) {
            return DataResult.error(() -> "'" + raw + "' is not a valid hex color");
        }
    }

    public static Optional<Integer> tryParse(String raw) {
        return parse(raw).result();
    }

    public static String format(int rgb) {
        // The mask keeps only the low 24 bits, so any high byte of an int read from JSON is
        // dropped on write.
        return String.format(Locale.ROOT, "#%06X", rgb & 0xFFFFFF);
    }
}

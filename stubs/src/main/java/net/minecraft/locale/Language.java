// Stand-in for Minecraft's Language: the en_us translations loaded from assets/*/lang.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> translations = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /**
     * This merges into the map; Minecraft's inject replaces the whole language.
     */
    public static void inject(Map<String, String> translations) {
        INSTANCE.translations.putAll(translations);
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }
}

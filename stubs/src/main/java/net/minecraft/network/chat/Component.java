// Stand-in for Minecraft's chat Component: literal or translated text with appended parts.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

import net.minecraft.locale.Language;

public final class Component implements Message {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    // The text as the chat shows it, translations filled with their arguments.
    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (key == null) {
            out.append(text);
        } else {
            String pattern = Language.getInstance().getOrDefault(key);
            Object[] strings = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                strings[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
            }
            try {
                // String.format also accepts specifiers such as %d. Minecraft's translations only
                // understand %s, %1$s and %%, and fall back to the pattern for anything else.
                out.append(String.format(Locale.ROOT, pattern, strings));
            } catch (IllegalFormatException e) {
                out.append(pattern);
            }
        }
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}

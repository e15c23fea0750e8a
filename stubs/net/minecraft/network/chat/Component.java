// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

/** Chat and screen text: a literal or a translation key with arguments, then appended parts. */
public class Component {
    private final String text;
    private final String key;
    private final Object[] args;
    protected final List<Component> siblings = new ArrayList<>();

    protected Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
    public static MutableComponent empty() { return literal(""); }
    public static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    /** The text as shown: a key resolves through the loaded language files, or stays raw. */
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (key == null) {
            sb.append(text);
        } else {
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
            String template = Language.get(key);
            try {
                sb.append(String.format(template, shown));
            } catch (RuntimeException e) {
                sb.append(template);
            }
        }
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override public String toString() { return getString(); }
}

// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

/** A key binding; only registered mappings hear the keys the host presses. */
public class KeyMapping {
    public static final List<KeyMapping> REGISTERED = new ArrayList<>();
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.key = key;
    }

    /** The host's key press. */
    public static void click(int key) {
        for (KeyMapping mapping : REGISTERED) if (mapping.key == key) mapping.clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}

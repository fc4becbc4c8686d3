// Stand-in for Minecraft 1.20.1 (not the game): a key mapping. Once registered it takes the presses of its key,
// and consumeClick hands each one out once.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final Map<Integer, KeyMapping> BY_KEY = new HashMap<>();

    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Host side: the mapping bound to a key, or null. */
    public static KeyMapping get(int key) {
        return BY_KEY.get(key);
    }

    /** Host side: binds a registered mapping to its key. */
    public static void activate(KeyMapping mapping) {
        BY_KEY.put(mapping.key, mapping);
    }

    /** Host side: a press of the key queues a click on the mapping bound to it. */
    public static void click(int key) {
        KeyMapping mapping = BY_KEY.get(key);
        if (mapping != null) mapping.clickCount++;
    }

    /** Host side: the mapping's translation key. */
    public String getName() {
        return name;
    }
}

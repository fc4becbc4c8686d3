// Stand-in for Minecraft 1.20.1 (not the game): a compound of named values (booleans are all the mod reads).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Boolean> booleans = new HashMap<>();

    /** putBoolean */
    public void m_128379_(String key, boolean value) {
        booleans.put(key, value);
    }

    /** getBoolean: false when the key is absent. */
    public boolean m_128471_(String key) {
        return booleans.getOrDefault(key, false);
    }
}

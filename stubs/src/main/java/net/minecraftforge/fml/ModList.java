// Stand-in for Forge 47 (not Forge itself): the ids of the mods this run has loaded.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Host side: the loader, or a run that brings another mod, records an id as loaded. */
    public void add(String modId) {
        loaded.add(modId);
    }
}

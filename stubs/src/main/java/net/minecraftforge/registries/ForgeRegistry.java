// Stand-in for Forge 47 (not Forge itself): a registry of ids and values.
package net.minecraftforge.registries;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements Iterable<V> {
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new LinkedHashMap<>();

    /** Host side: the game registers its own entries, and a run registers modded ones. */
    public <T extends V> T register(ResourceLocation id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    public V getValue(ResourceLocation id) {
        return byId.get(id);
    }

    @Override
    public Iterator<V> iterator() {
        return byId.values().iterator();
    }
}

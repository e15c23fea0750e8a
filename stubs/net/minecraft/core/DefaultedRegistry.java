// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** A registry that answers unknown ids with its default entry. */
public class DefaultedRegistry<T> {
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new LinkedHashMap<>();
    private final ResourceLocation defaultKey;

    public DefaultedRegistry(String defaultKey) { this.defaultKey = ResourceLocation.tryParse(defaultKey); }

    public <V extends T> V register(String id, V value) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        byKey.put(rl, value);
        keys.put(value, rl);
        return value;
    }

    public Set<ResourceLocation> keySet() { return byKey.keySet(); }
    public boolean containsKey(ResourceLocation id) { return byKey.containsKey(id); }
    public T get(ResourceLocation id) { return byKey.containsKey(id) ? byKey.get(id) : byKey.get(defaultKey); }
    public ResourceLocation getKey(T value) { return keys.getOrDefault(value, defaultKey); }
}

// Stand-in for NeoForge 21.1: written for this mod's callers, not the real code.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class ModContainer {
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    public <T> void registerExtensionPoint(Class<T> point, T extension) { extensionPoints.put(point, extension); }

    public <T> Optional<T> getCustomExtension(Class<T> point) { return Optional.ofNullable(point.cast(extensionPoints.get(point))); }
}

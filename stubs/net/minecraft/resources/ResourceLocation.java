// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.resources;

/** A namespaced id such as "minecraft:stone". */
public final class ResourceLocation {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9/._-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in id " + namespace + ":" + path);
        }
        return new ResourceLocation(namespace, path);
    }

    /** Null for an id the game would refuse; a bare path means the "minecraft" namespace. */
    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        try {
            return colon < 0 ? fromNamespaceAndPath("minecraft", id) : fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getPath() { return path; }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation rl && rl.namespace.equals(namespace) && rl.path.equals(path);
    }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}

// Stand-in for NeoForge 21.1: written for this mod's callers, not the real code.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() { return this == CLIENT; }
}

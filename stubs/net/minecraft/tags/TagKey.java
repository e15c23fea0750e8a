// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** A tag and, in place of the game's data packs, the entries that carry it. */
public class TagKey<T> {
    final ResourceLocation location;
    final Set<T> members = new HashSet<>();

    public TagKey(ResourceLocation location) { this.location = location; }

    public boolean contains(T value) { return members.contains(value); }
    public void add(T value) { members.add(value); }
}

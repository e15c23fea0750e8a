// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level;

/** What an explosion was asked for: its centre and its power. */
public record Explosion(double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
}

// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

/** A server-side level; explosions are kept rather than simulated. */
public class ServerLevel extends Level {
    public final List<Explosion> explosions = new ArrayList<>();

    public ServerLevel() { super(false); }

    public Explosion explode(Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(x, y, z, radius, interaction);
        explosions.add(explosion);
        return explosion;
    }
}

// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level.block.state;

import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * A block's settings live in fields: the block copies them from its Properties when built, and
 * each state copies its own. The getters answer from these fields.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;
    protected boolean hasCollision;
    protected float explosionResistance;
    protected SoundType soundType;
    protected float friction;
    protected float speedFactor;
    protected float jumpFactor;
    protected boolean dynamicShape;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
        this.soundType = properties.soundType;
        this.friction = properties.friction;
        this.speedFactor = properties.speedFactor;
        this.jumpFactor = properties.jumpFactor;
        this.dynamicShape = properties.dynamicShape;
    }

    public float getFriction() { return friction; }
    public float getSpeedFactor() { return speedFactor; }
    public float getJumpFactor() { return jumpFactor; }
    public float getExplosionResistance() { return explosionResistance; }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, Level level, BlockPos pos);
    }

    public static class Properties {
        float friction = 0.6f;
        /**
         * This stub has no speedFactor or jumpFactor setter, so every block keeps 1.0 for both;
         * the game's Properties offers both setters.
         */
        float speedFactor = 1.0f;
        float jumpFactor = 1.0f;
        SoundType soundType = SoundType.STONE;
        boolean hasCollision = true;
        boolean isRandomlyTicking;
        float destroyTime;
        float explosionResistance;
        boolean requiresCorrectToolForDrops;
        boolean isAir;
        PushReaction pushReaction = PushReaction.NORMAL;
        NoteBlockInstrument instrument = NoteBlockInstrument.HARP;
        boolean noOcclusion;
        boolean ignitedByLava;
        boolean forceSolidOff;
        boolean forceSolidOn;
        boolean replaceable;
        boolean dynamicShape;
        StatePredicate emissiveRendering = (state, level, pos) -> false;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        Function<BlockState, MapColor> mapColor = state -> MapColor.NONE;

        public static Properties of() { return new Properties(); }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }
        public Properties friction(float friction) { this.friction = friction; return this; }
        public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) { this.lightEmission = lightEmission; return this; }
        public Properties mapColor(MapColor color) { this.mapColor = state -> color; return this; }
        public Properties instrument(NoteBlockInstrument instrument) { this.instrument = instrument; return this; }
        public Properties pushReaction(PushReaction pushReaction) { this.pushReaction = pushReaction; return this; }
        public Properties noCollission() { this.hasCollision = false; this.noOcclusion = true; return this; }
        public Properties replaceable() { this.replaceable = true; return this; }
        public Properties randomTicks() { this.isRandomlyTicking = true; return this; }
        public Properties requiresCorrectToolForDrops() { this.requiresCorrectToolForDrops = true; return this; }
        public Properties air() { this.isAir = true; return this; }
    }
}

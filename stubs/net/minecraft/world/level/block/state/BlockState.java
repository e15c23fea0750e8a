// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level.block.state;

import java.lang.reflect.Field;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/** One state of a block, holding its own copy of the values its block was built with. */
public class BlockState {
    private final Block owner;
    private int lightEmission;
    private float destroySpeed;
    private boolean requiresCorrectToolForDrops;
    private boolean isAir;
    private boolean ignitedByLava;
    private PushReaction pushReaction;
    private MapColor mapColor;
    private NoteBlockInstrument instrument;
    private boolean replaceable;
    private boolean isRandomlyTicking;
    private boolean isRedstoneConductor;
    private boolean isSuffocating;
    private boolean isViewBlocking;

    public BlockState(Block owner, BlockBehaviour.Properties p) {
        this.owner = owner;
        this.lightEmission = p.lightEmission.applyAsInt(this);
        this.destroySpeed = p.destroyTime;
        this.requiresCorrectToolForDrops = p.requiresCorrectToolForDrops;
        this.isAir = p.isAir;
        this.ignitedByLava = p.ignitedByLava;
        this.pushReaction = p.pushReaction;
        this.mapColor = p.mapColor.apply(this);
        this.instrument = p.instrument;
        this.replaceable = p.replaceable;
        this.isRandomlyTicking = p.isRandomlyTicking;
        // These three follow collision alone; in the game they come from predicates that by
        // default test whether the collision shape at the position is a full block.
        this.isRedstoneConductor = p.hasCollision;
        this.isSuffocating = p.hasCollision;
        this.isViewBlocking = p.hasCollision;
    }

    public Block getBlock() { return owner; }
    public int getLightEmission() { return lightEmission; }
    public float getDestroySpeed(Level level, BlockPos pos) { return destroySpeed; }
    public boolean isAir() { return isAir; }
    public boolean canBeReplaced() { return replaceable; }
    public PushReaction getPistonPushReaction() { return pushReaction; }
    public NoteBlockInstrument instrument() { return instrument; }
    public MapColor getMapColor(Level level, BlockPos pos) { return mapColor; }
    public boolean isRandomlyTicking() { return isRandomlyTicking; }
    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return isRedstoneConductor; }
    public boolean isSuffocating(BlockGetter level, BlockPos pos) { return isSuffocating; }
    public boolean isViewBlocking(BlockGetter level, BlockPos pos) { return isViewBlocking; }
    public boolean is(TagKey<Block> tag) { return tag.contains(owner); }
}

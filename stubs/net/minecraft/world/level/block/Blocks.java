// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/** The blocks this mod names, and a few more so that each job has material. */
public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().noCollission().replaceable()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5f, 6.0f).mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6f, 0.6f).sound(SoundType.GRASS).mapColor(MapColor.GRASS).randomTicks()));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5f, 0.5f).sound(SoundType.GRAVEL).mapColor(MapColor.DIRT)));
    public static final Block SAND = register("sand", new FallingBlock(Properties.of().strength(0.5f, 0.5f).sound(SoundType.SAND).mapColor(MapColor.SAND).instrument(NoteBlockInstrument.SNARE)));
    public static final Block GRAVEL = register("gravel", new FallingBlock(Properties.of().strength(0.6f, 0.6f).sound(SoundType.GRAVEL).mapColor(MapColor.STONE).instrument(NoteBlockInstrument.SNARE)));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().strength(2.0f, 2.0f).sound(SoundType.WOOD).mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS)));
    public static final Block WATER = register("water", new LiquidBlock(Properties.of().noCollission().replaceable().strength(100.0f, 100.0f).pushReaction(PushReaction.DESTROY).mapColor(MapColor.WATER)));
    public static final Block LAVA = register("lava", new LiquidBlock(Properties.of().noCollission().replaceable().strength(100.0f, 100.0f).pushReaction(PushReaction.DESTROY).mapColor(MapColor.FIRE).lightLevel(state -> 15)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0f, 3600000.0f).mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM)));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().strength(50.0f, 1200.0f).mapColor(MapColor.NONE).pushReaction(PushReaction.BLOCK).requiresCorrectToolForDrops()));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", new Block(Properties.of().strength(50.0f, 1200.0f).lightLevel(state -> 10).pushReaction(PushReaction.BLOCK)));
    public static final Block REINFORCED_DEEPSLATE = register("reinforced_deepslate", new Block(Properties.of().strength(55.0f, 1200.0f).mapColor(MapColor.STONE)));
    public static final Block GLOWSTONE = register("glowstone", new Block(Properties.of().strength(0.3f, 0.3f).sound(SoundType.GLASS).lightLevel(state -> 15).mapColor(MapColor.SAND).instrument(NoteBlockInstrument.PLING)));
    public static final Block TORCH = register("torch", new Block(Properties.of().noCollission().sound(SoundType.WOOD).lightLevel(state -> 14).pushReaction(PushReaction.DESTROY)));
    public static final Block LADDER = register("ladder", new LadderBlock(Properties.of().strength(0.4f, 0.4f).sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY)));
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.of().strength(0.2f, 0.2f).sound(SoundType.WOOD).mapColor(MapColor.FIRE).pushReaction(PushReaction.DESTROY)));
    public static final Block DEAD_BUSH = register("dead_bush", new BushBlock(Properties.of().noCollission().replaceable().sound(SoundType.GRASS).mapColor(MapColor.WOOD).pushReaction(PushReaction.DESTROY)));
    public static final Block GLOW_LICHEN = register("glow_lichen", new Block(Properties.of().noCollission().replaceable().strength(0.2f, 0.2f).lightLevel(state -> 7).mapColor(MapColor.PLANT)));
    public static final Block SLIME_BLOCK = register("slime_block", new Block(Properties.of().friction(0.8f).sound(SoundType.SLIME).mapColor(MapColor.GRASS)));
    /**
     * No speed or jump factor is set, so both read 1.0 here; the game's honey block sets 0.4 and
     * 0.5.
     */
    public static final Block HONEY_BLOCK = register("honey_block", new Block(Properties.of().sound(SoundType.HONEY).mapColor(MapColor.FIRE)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().strength(5.0f, 6.0f).sound(SoundType.METAL).mapColor(MapColor.METAL).instrument(NoteBlockInstrument.IRON_XYLOPHONE)));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Properties.of().strength(3.0f, 6.0f).sound(SoundType.METAL).mapColor(MapColor.GOLD).instrument(NoteBlockInstrument.BELL)));
    public static final Block DIAMOND_BLOCK = register("diamond_block", new Block(Properties.of().strength(5.0f, 6.0f).sound(SoundType.METAL).mapColor(MapColor.DIAMOND)));
    public static final Block EMERALD_BLOCK = register("emerald_block", new Block(Properties.of().strength(5.0f, 6.0f).sound(SoundType.METAL).mapColor(MapColor.EMERALD).instrument(NoteBlockInstrument.BIT)));
    public static final Block NETHERITE_BLOCK = register("netherite_block", new Block(Properties.of().strength(50.0f, 1200.0f).sound(SoundType.NETHERITE).mapColor(MapColor.NONE)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of().strength(5.0f, 6.0f).sound(SoundType.METAL).mapColor(MapColor.FIRE)));
    public static final Block IRON_BARS = register("iron_bars", new Block(Properties.of().strength(5.0f, 6.0f).sound(SoundType.METAL)));
    /**
     * This anchor has one state with light 0, while the game's anchor has a state for each charge
     * from 0 to 4 and gives more light as it charges.
     */
    public static final Block RESPAWN_ANCHOR = register("respawn_anchor", new Block(Properties.of().strength(50.0f, 1200.0f).lightLevel(state -> 0).mapColor(MapColor.NONE)));
    public static final Block BARRIER = register("barrier", new Block(Properties.of().strength(-1.0f, 3600000.8f)));
    public static final Block COMMAND_BLOCK = register("command_block", new CommandBlock(Properties.of().strength(-1.0f, 3600000.0f).sound(SoundType.METAL)));
    public static final Block NETHER_PORTAL = register("nether_portal", new Block(Properties.of().noCollission().strength(-1.0f, 0.0f).lightLevel(state -> 11).pushReaction(PushReaction.BLOCK)));
    public static final Block END_PORTAL = register("end_portal", new Block(Properties.of().noCollission().strength(-1.0f, 3600000.0f).lightLevel(state -> 15).pushReaction(PushReaction.BLOCK)));
    public static final Block END_GATEWAY = register("end_gateway", new Block(Properties.of().noCollission().strength(-1.0f, 3600000.0f).lightLevel(state -> 15).pushReaction(PushReaction.BLOCK)));
    public static final Block END_PORTAL_FRAME = register("end_portal_frame", new Block(Properties.of().strength(-1.0f, 3600000.0f).lightLevel(state -> 1).sound(SoundType.GLASS)));

    static {
        // Only the ladder carries the climbable tag here; in the game the tag comes from data and
        // also holds vines, scaffolding and the weeping, twisting and cave vines.
        BlockTags.CLIMBABLE.add(LADDER);
    }

    /** Loads this class, which registers every block above. */
    public static void bootstrap() {
    }

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(id, block);
    }
}

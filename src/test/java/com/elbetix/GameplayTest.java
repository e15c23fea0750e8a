/*
 * Checks the gameplay side of block profiles. BlockModifierApplier.applySettings writes entries
 * into live blocks and into every block state, DynamicGravityHandler.tryToFall turns an
 * unsupported block into a falling entity, and the handlers on the NeoForge event bus react to
 * block breaking and to living falls. Most cases put entries straight into the current settings
 * map through entry, build a small ServerLevel with one block at POS over another, then look at
 * its entities, explosions or event fields. Entries are never removed here, so each test works on
 * a different block.
 */
package com.elbetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/** Jobs 2, 3, 4 and 5: applying a profile to blocks, gravity, xp and explosion on break, fall damage. */
class GameplayTest {
    /**
     * The spot for the block under test; the block it rests on goes at POS.below().
     */
    private static final BlockPos POS = new BlockPos(3, 64, -2);

    @BeforeAll
    static void load() throws Exception {
        TestGame.start();
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.tryParse("minecraft:" + path);
    }

    /** The block's vanilla entry, put into the current settings the handlers read. */
    private static BlockPropertyData entry(Block block) {
        // The same object is stored and returned, so later setter calls change the entry the
        // handlers read.
        BlockPropertyData data = BlockPropertyData.createDefault(block);
        DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings().put(BuiltInRegistries.BLOCK.getKey(block), data);
        return data;
    }

    private static ServerLevel level(Block below, Block at) {
        // A new ServerLevel on each call, so entities and explosions from one case don't show up
        // in the next.
        ServerLevel level = new ServerLevel();
        level.setBlockAndUpdate(POS.below(), below.defaultBlockState());
        level.setBlockAndUpdate(POS, at.defaultBlockState());
        return level;
    }

    @Test
    void applyingAProfileChangesBlocksAndEveryState() {
        BlockPropertyData stone = BlockPropertyData.createDefault(Blocks.STONE);
        stone.setFriction(0.98f);
        stone.setSpeedFactor(0.4f);
        stone.setJumpFactor(1.5f);
        stone.setSoundType("GLASS");
        stone.setExplosionResistance(99f);
        stone.setLightEmission(15);
        BlockPropertyData ladder = BlockPropertyData.createDefault(Blocks.LADDER);
        ladder.setDestroyTime(7f);
        ladder.setPushReaction("NORMAL");
        ladder.setInstrument("BELL");
        ladder.setMapColor("GOLD");
        BlockPropertyData glowstone = BlockPropertyData.createDefault(Blocks.GLOWSTONE);
        glowstone.setLightEmission(3);
        BlockPropertyData unknown = BlockPropertyData.createDefault(Blocks.AIR);
        unknown.setFriction(0.1f);
        // no_such_block names no registered block; its entry carries friction 0.1 only to show
        // that the value lands nowhere.
        BlockModifierApplier.applySettings(Map.of(id("stone"), stone, id("ladder"), ladder,
                id("glowstone"), glowstone, id("no_such_block"), unknown));

        assertEquals(0.98f, Blocks.STONE.getFriction());
        assertEquals(0.4f, Blocks.STONE.getSpeedFactor());
        assertEquals(1.5f, Blocks.STONE.getJumpFactor());
        assertEquals(99f, Blocks.STONE.getExplosionResistance());
        // getSoundType is called with all nulls, so the override can't depend on the level,
        // position or entity.
        assertSame(SoundType.GLASS, Blocks.STONE.getSoundType(null, null, null, null));
        // Light only changes on a block that already glows.
        assertEquals(0, Blocks.STONE.defaultBlockState().getLightEmission());
        assertEquals(3, Blocks.GLOWSTONE.defaultBlockState().getLightEmission());
        // Every possible ladder state is checked, not just the default one, because destroy speed,
        // push reaction, instrument and map colour are read from each BlockState.
        for (BlockState state : Blocks.LADDER.getStateDefinition().getPossibleStates()) {
            assertEquals(7f, state.getDestroySpeed(null, null));
            assertEquals(PushReaction.NORMAL, state.getPistonPushReaction());
            assertEquals(NoteBlockInstrument.BELL, state.instrument());
            assertSame(MapColor.GOLD, state.getMapColor(null, null));
        }
        // Skipped, not written into the registry's default entry, air.
        assertEquals(0.6f, Blocks.AIR.getFriction());

        // A cleared sound falls back to vanilla, not to the earlier override.
        stone.setSoundType("");
        BlockModifierApplier.applySettings(Map.of(id("stone"), stone));
        assertSame(SoundType.STONE, Blocks.STONE.getSoundType(null, null, null, null));

        // A reset brings back vanilla light and air after they were switched off.
        glowstone.setLightEmission(0);
        BlockPropertyData air = BlockPropertyData.createDefault(Blocks.AIR);
        air.setIsAir(false);
        BlockModifierApplier.applySettings(Map.of(id("glowstone"), glowstone, id("air"), air));
        assertEquals(0, Blocks.GLOWSTONE.defaultBlockState().getLightEmission());
        assertFalse(Blocks.AIR.defaultBlockState().isAir());
        // Passing fresh createDefault entries, rather than leaving the ids out, is what brings the
        // vanilla values back here.
        BlockModifierApplier.applySettings(Map.of(id("glowstone"), BlockPropertyData.createDefault(Blocks.GLOWSTONE),
                id("air"), BlockPropertyData.createDefault(Blocks.AIR)));
        assertEquals(15, Blocks.GLOWSTONE.defaultBlockState().getLightEmission());
        assertTrue(Blocks.AIR.defaultBlockState().isAir());
    }

    @Test
    void blocksWithGravityInTheirEntryFallOnTheServerOnly() {
        // Sand is given gravity in its entry explicitly; the entry, not vanilla behaviour, decides
        // whether a block falls.
        entry(Blocks.SAND).setHasGravity(true);
        BlockState sand = Blocks.SAND.defaultBlockState();
        ServerLevel level = level(Blocks.AIR, Blocks.SAND);
        // With air below, the block leaves POS and the first entity in the level is a
        // FallingBlockEntity carrying sand.
        DynamicGravityHandler.tryToFall(level, POS, sand);
        assertTrue(level.getBlockState(POS).isAir());
        assertSame(Blocks.SAND, ((FallingBlockEntity) level.entities.get(0)).blockState.getBlock());

        level = level(Blocks.STONE, Blocks.SAND);
        // Stone below supports it, so the block stays and no entity is added.
        DynamicGravityHandler.tryToFall(level, POS, sand);
        assertSame(Blocks.SAND, level.getBlockState(POS).getBlock());
        assertTrue(level.entities.isEmpty());

        Level client = new Level(true);
        // A Level built with true counts as client-side, and tryToFall adds nothing to it.
        DynamicGravityHandler.tryToFall(client, POS, sand);
        assertTrue(client.entities.isEmpty());

        // Gravel falls in vanilla, but it has no entry in the profile.
        level = level(Blocks.AIR, Blocks.GRAVEL);
        DynamicGravityHandler.tryToFall(level, POS, Blocks.GRAVEL.defaultBlockState());
        assertTrue(level.entities.isEmpty());
    }

    @Test
    void breakingDropsXpForSurvivalPlayersAndExplodes() {
        BlockPropertyData data = entry(Blocks.OBSIDIAN);
        // Obsidian gets 5 xp and an explosion on break.
        data.setXpOnBreak(5);
        data.setExplosiveOnBreak(true);
        BlockState obsidian = Blocks.OBSIDIAN.defaultBlockState();
        // The expected explosion sits at the block's centre, POS (3, 64, -2) plus 0.5 on each axis
        // giving (3.5, 64.5, -1.5), with power 3.0 and block interaction.
        Explosion centred = new Explosion(3.5, 64.5, -1.5, 3.0f, Level.ExplosionInteraction.BLOCK);
        ServerLevel level = level(Blocks.STONE, Blocks.OBSIDIAN);
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, POS, obsidian, new ServerPlayer(level, POS)));
        // A survival player breaking it leaves one orb worth 5 and one explosion.
        assertEquals(5, ((ExperienceOrb) level.entities.get(0)).value);
        assertEquals(List.of(centred), level.explosions);

        level = level(Blocks.STONE, Blocks.OBSIDIAN);
        ServerPlayer creative = new ServerPlayer(level, POS);
        // A creative player still sets off the explosion but gets no xp orb.
        creative.creative = true;
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, POS, obsidian, creative));
        assertTrue(level.entities.isEmpty());
        assertEquals(List.of(centred), level.explosions);
    }

    @Test
    void fallDamageIsScaledByTheBlockLandedOn() {
        entry(Blocks.DIRT).setFallDamageMultiplier(0.5f);
        // The entity stands at POS with dirt below it, so dirt's entry is the block landed on.
        LivingFallEvent event = new LivingFallEvent(new LivingEntity(level(Blocks.DIRT, Blocks.AIR), POS), 10f, 2.0f);
        NeoForge.EVENT_BUS.post(event);
        // Dirt's 0.5 multiplier scales the event's 2.0 to 2.0 × 0.5 = 1.0.
        assertEquals(1.0f, event.getDamageMultiplier());
    }
}

/*
 * Tests the world-join check on the world list entry: a world's saved block profile is compared
 * with the current one, and a difference brings up a confirm screen before the join goes on. The
 * Entry subclass plays the role of the woven class, calling the private hook first and counting a
 * join only when the hook does not cancel.
 */
package com.elbetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.elbetix.mixin.WorldListEntryMixin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelSummary;

/** Job 7: joining a world whose saved block profile differs from the current one asks first. */
class WorldJoinTest {
    /**
     * The world list screen; No must return to this very object.
     */
    private static final Screen WORLDS = new Screen(Component.literal("Worlds")) {};
    private static BlockPropertyData stone;

    @BeforeAll
    static void load() throws Exception {
        TestGame.start();
        // The current settings hold stone at friction 0.9, the value each world's saved file is
        // compared against.
        stone = BlockPropertyData.createDefault(Blocks.STONE);
        stone.setFriction(0.9f);
        DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings().put(ResourceLocation.tryParse("minecraft:stone"), stone);
    }

    /** A world list entry with the mixin woven in: the hook runs first and may cancel the join. */
    static class Entry extends WorldListEntryMixin {
        int joins;

        Entry(String world, float savedFriction) throws Exception {
            // The summary field is private on the mixin class, so reflection sets it.
            Field summary = WorldListEntryMixin.class.getDeclaredField("summary");
            summary.setAccessible(true);
            summary.set(this, new LevelSummary(world));
            BlockPropertyData saved = BlockPropertyData.copy(stone);
            saved.setFriction(savedFriction);
            // The saved profile differs from the current one only in stone's friction.
            TestGame.write("saves/" + world + "/block_modifier_profile.json", "{\"minecraft:stone\": " + saved.toJson() + "}");
            Minecraft.getInstance().setScreen(WORLDS); // the world list
        }

        @Override
        public void joinWorld() {
            // A cancellable callback, so the hook can stop the join.
            CallbackInfo ci = new CallbackInfo("joinWorld", true);
            try {
                Method hook = WorldListEntryMixin.class.getDeclaredMethod("onJoinWorld", CallbackInfo.class);
                hook.setAccessible(true);
                hook.invoke(this, ci);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // Counts a join only when the hook let it through.
            if (!ci.isCancelled()) joins++;
        }
    }

    @Test
    void differingSavedProfileAsksBeforeJoining() throws Exception {
        Entry entry = new Entry("w", 0.5f);
        entry.joinWorld();
        assertEquals(0, entry.joins);
        assertInstanceOf(ConfirmScreen.class, TestGame.screen());
        // No goes back to the world list without joining.
        TestGame.press("No");
        assertSame(WORLDS, TestGame.screen());
        assertEquals(0, entry.joins);

        entry.joinWorld();
        // Yes lets the join go ahead.
        TestGame.press("Yes");
        assertEquals(1, entry.joins);
        // The next join is checked again.
        entry.joinWorld();
        assertEquals(1, entry.joins);
        assertInstanceOf(ConfirmScreen.class, TestGame.screen());
    }

    @Test
    void equalSavedProfileJoinsAtOnce() throws Exception {
        // Same friction as the current profile, so no confirm screen appears and the join goes
        // ahead at once.
        Entry entry = new Entry("same", 0.9f);
        entry.joinWorld();
        assertEquals(1, entry.joins);
        assertSame(WORLDS, TestGame.screen());
    }
}

/*
 * Applies per-block gameplay settings from the active profile on the server. Breaking a block can
 * drop extra experience or set off an explosion, and landing on a block can scale fall damage.
 * Both handlers resolve the block's registry name and look it up in the current settings of
 * DynamicGravityHandler.PROFILE_MANAGER. Blocks without an entry are left untouched.
 */
package com.elbetix.common.events;

import com.elbetix.BlockPropertyData;
import com.elbetix.DynamicGravityHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "block_modifier_core")
public class BlockGameplayEvents {

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Skips client levels; the pattern variable supplies the ServerLevel that popExperience
        // and explode need.
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        ResourceLocation rl = BuiltInRegistries.BLOCK.getKey(event.getState().getBlock());
        if (rl == null) return;

        BlockPropertyData data = DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings().get(rl);
        if (data == null) return;

        // XP Drop
        if (event.getPlayer() != null && !event.getPlayer().isCreative() && data.getXpOnBreak() > 0) {
            // Creative players get nothing, and amounts of zero or less are skipped.
            event.getState().getBlock().popExperience(serverLevel, event.getPos(), data.getXpOnBreak());
        }

        // Explosive
        if (data.isExplosiveOnBreak()) {
            // The blast is centred in the broken block, +0.5 on each axis, with power 3 and no
            // source entity.
            serverLevel.explode(null, event.getPos().getX() + 0.5, event.getPos().getY() + 0.5, event.getPos().getZ() + 0.5, 3.0f, Level.ExplosionInteraction.BLOCK);
        }
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (event.getEntity().level().isClientSide()) return;

        // Wir holen den Block direkt unter der Position (OnPos)
        LivingEntity entity = event.getEntity();
        // getOnPos gives the block the entity stands or lands on, so its settings decide the fall
        // damage.
        BlockPos pos = entity.getOnPos();
        BlockState state = entity.level().getBlockState(pos);

        ResourceLocation rl = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (rl == null) return;

        BlockPropertyData data = DynamicGravityHandler.PROFILE_MANAGER.getCurrentSettings().get(rl);
        if (data == null) return;

        float multiplier = data.getFallDamageMultiplier();
        // A factor of exactly 1 would change nothing, so it is skipped. Any other factor stacks
        // with the event's existing multiplier, so 0.8 times 0.5 gives 0.4.
        if (multiplier != 1.0f) {
            event.setDamageMultiplier(event.getDamageMultiplier() * multiplier);
        }
    }
}

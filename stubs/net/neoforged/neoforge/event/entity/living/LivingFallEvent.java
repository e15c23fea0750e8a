// Stand-in for NeoForge 21.1: written for this mod's callers, not the real code.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public class LivingFallEvent extends Event {
    private final LivingEntity entity;
    private float damageMultiplier;

    /**
     * NeoForge's event keeps the distance, exposes it and can be cancelled; this stub drops the
     * distance and cannot be cancelled.
     */
    public LivingFallEvent(LivingEntity entity, float distance, float damageMultiplier) {
        this.entity = entity;
        this.damageMultiplier = damageMultiplier;
    }

    public LivingEntity getEntity() { return entity; }
    public float getDamageMultiplier() { return damageMultiplier; }
    public void setDamageMultiplier(float damageMultiplier) { this.damageMultiplier = damageMultiplier; }
}

// Stand-in for NeoForge 21.1: written for this mod's callers, not the real code.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/** The loader registers the class's static @SubscribeEvent methods on the bus named here. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid();
    Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };
    Bus bus() default Bus.GAME;

    enum Bus {
        GAME, MOD
    }
}

// Stand-in for NeoForge 21.1: written for this mod's callers, not the real code.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    /** Runs the work on the main thread after parallel setup: here, at once. */
    public void enqueueWork(Runnable work) { work.run(); }
}

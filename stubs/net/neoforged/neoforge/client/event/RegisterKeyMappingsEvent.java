// Stand-in for NeoForge 21.1: written for this mod's callers, not the real code.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    public void register(KeyMapping mapping) { KeyMapping.REGISTERED.add(mapping); }
}

// Stand-in for NeoForge 21.1: written for this mod's callers, not the real code.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Posted by the host after each client tick. */
    public static class Post extends ClientTickEvent {
    }
}

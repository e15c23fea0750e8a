// Stand-in for NeoForge 21.1: written for this mod's callers, not the real code.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** The client leaves a server or a singleplayer world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}

// Stand-in for NeoForge 21.1: written for this mod's callers, not the real code.
package net.neoforged.fml.event;

/** Events of the mod's own bus; the game bus refuses them. */
public interface IModBusEvent {
}

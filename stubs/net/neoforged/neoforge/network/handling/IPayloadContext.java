// Stand-in for NeoForge 21.1: written for this mod's callers, not the real code.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** Runs the task on the main thread, here at once. */
    void enqueueWork(Runnable task);

    /** On the server, the player who sent the payload; on the client, the client's player. */
    Player player();
}

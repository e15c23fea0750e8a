// Stand-in for NeoForge 21.1: written for this mod's callers, not the real code.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Client and server share this process: a payload is encoded with its registered codec, decoded
 * again and handed to the other side's handler. The client's player stands for its connection.
 */
public class PacketDistributor {
    /** Every payload that reached a client, in order. */
    public static final List<CustomPacketPayload> SENT_TO_CLIENTS = new ArrayList<>();

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(PayloadRegistrar.TO_SERVER, payload, Minecraft.getInstance().player);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        SENT_TO_CLIENTS.add(deliver(PayloadRegistrar.TO_CLIENT, payload, player));
    }

    /** The one client of this process is the one player connected. */
    public static void sendToAllPlayers(CustomPacketPayload payload) {
        SENT_TO_CLIENTS.add(deliver(PayloadRegistrar.TO_CLIENT, payload, Minecraft.getInstance().player));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T deliver(Map<?, PayloadRegistrar.Registration<?>> direction, CustomPacketPayload payload, Player player) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) direction.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        ((StreamCodec<FriendlyByteBuf, T>) registration.codec()).encode(buf, (T) payload);
        T received = ((StreamCodec<FriendlyByteBuf, T>) registration.codec()).decode(buf);
        registration.handler().handle(received, new IPayloadContext() {
            @Override public void enqueueWork(Runnable task) { task.run(); }
            @Override public Player player() { return player; }
        });
        return received;
    }
}

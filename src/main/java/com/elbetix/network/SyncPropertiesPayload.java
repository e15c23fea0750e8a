/*
 * Carries server-to-client block settings as JSON, plus a flag telling ClientPayloadHandler
 * whether to replace all settings or only patch the listed keys. The codec writes the flag first
 * and then the gzip-compressed JSON, and reads them back in the same order.
 */
package com.elbetix.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SyncPropertiesPayload(String jsonSettings, boolean isFullSync) implements CustomPacketPayload {

    public static final Type<SyncPropertiesPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("block_modifier_core", "sync_properties")
    );

    public static final StreamCodec<FriendlyByteBuf, SyncPropertiesPayload> STREAM_CODEC = StreamCodec.of(
            (buf, value) -> {
                buf.writeBoolean(value.isFullSync);
                buf.writeByteArray(NetworkHandler.compress(value.jsonSettings));
            },
            buf -> {
                // The read order must mirror the write order above, or the bytes would be misread.
                boolean full = buf.readBoolean();
                String json = NetworkHandler.decompress(buf.readByteArray());
                return new SyncPropertiesPayload(json, full);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

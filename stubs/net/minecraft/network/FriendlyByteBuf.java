// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** Bytes written in order and read back in the same order; arrays carry a VarInt length. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] in;
    private int readerIndex;

    public FriendlyByteBuf writeBoolean(boolean value) {
        out.write(value ? 1 : 0);
        return this;
    }

    public FriendlyByteBuf writeByteArray(byte[] bytes) {
        int n = bytes.length;
        while ((n & ~0x7F) != 0) {
            out.write((n & 0x7F) | 0x80);
            n >>>= 7;
        }
        out.write(n);
        out.write(bytes, 0, bytes.length);
        return this;
    }

    public boolean readBoolean() { return readByte() != 0; }

    public byte[] readByteArray() {
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            length |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
        }
        // The game throws DecoderException for an oversized length instead.
        if (readerIndex + length > in.length) throw new IndexOutOfBoundsException("Byte array longer than the buffer");
        byte[] bytes = Arrays.copyOfRange(in, readerIndex, readerIndex + length);
        readerIndex += length;
        return bytes;
    }

    private byte readByte() {
        // Bytes written after the first read are never read here, unlike the game's buffer.
        if (in == null) in = out.toByteArray();
        if (readerIndex >= in.length) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return in[readerIndex++];
    }
}

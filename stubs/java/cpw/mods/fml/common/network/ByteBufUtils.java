/* Stand-in for Forge/FML 10.13.4 (host); no part of the mod. Written from the mod's calls. */
package cpw.mods.fml.common.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/** Strings go on the wire as a var-int byte count followed by their UTF-8 bytes. */
public class ByteBufUtils {
    public static void writeUTF8String(ByteBuf to, String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        int n = bytes.length;
        while ((n & ~0x7F) != 0) {
            to.writeByte((n & 0x7F) | 0x80);
            n >>>= 7;
        }
        to.writeByte(n);
        to.writeBytes(bytes);
    }

    public static String readUTF8String(ByteBuf from) {
        int n = 0;
        int shift = 0;
        byte b;
        do {
            b = from.readByte();
            n |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        byte[] bytes = new byte[n];
        from.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}

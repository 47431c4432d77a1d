/* Stand-in for Minecraft 1.7.10 (host); no part of the mod. Written from the mod's calls. */
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class S2APacketParticles extends Packet {
    public final String particleName;
    public final int count;

    public S2APacketParticles(String particleName, float x, float y, float z, float offsetX, float offsetY,
            float offsetZ, float speed, int count) {
        this.particleName = particleName;
        this.count = count;
    }
}

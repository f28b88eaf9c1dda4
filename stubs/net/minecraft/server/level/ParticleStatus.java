// Stand-in for the server's enum ParticleStatus.
package net.minecraft.server.level;

public enum ParticleStatus {
    a
}

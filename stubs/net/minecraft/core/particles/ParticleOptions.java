// Stand-in of the game: what a level is sent particles of.
package net.minecraft.core.particles;

public interface ParticleOptions {
}

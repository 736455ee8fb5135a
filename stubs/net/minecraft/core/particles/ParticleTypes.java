// Stand-in of the game: the particle kinds the mod names.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleType f_123794_ = new ParticleType();
}

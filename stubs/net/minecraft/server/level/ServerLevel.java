// Stand-in of the game: the server's level, which also records the particle bursts it is sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final List<ParticleOptions> particles = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    public void m_8767_(ParticleOptions options, double x, double y, double z, int count,
                        double dx, double dy, double dz, double speed) {
        particles.add(options);
    }
}

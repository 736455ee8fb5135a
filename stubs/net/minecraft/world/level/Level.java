// Stand-in of the game: a level that stores block states by position (air elsewhere) and records
// the sounds played in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public final boolean f_46443_;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final List<String> sounds = new ArrayList<>();
    public int destroyed;

    public Level(boolean clientSide) {
        f_46443_ = clientSide;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        if (state.m_60713_(Blocks.AIR)) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    /**
     * Ignores dropBlock, so nothing ever drops, unlike the game, which spawns the block's drops
     * when it is true.
     */
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        if (blocks.remove(pos) == null) return false;
        destroyed++;
        return true;
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        sounds.add(String.format("%s at %.1f %.1f %.1f pitch %.1f", sound.location(), x, y, z, pitch));
    }
}

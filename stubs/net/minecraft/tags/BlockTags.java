// Stand-in of the game: the block tags the mod names.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13041_ = new TagKey<>(), f_13035_ = new TagKey<>(), f_13106_ = new TagKey<>(),
            f_13104_ = new TagKey<>(), f_13073_ = new TagKey<>();
}

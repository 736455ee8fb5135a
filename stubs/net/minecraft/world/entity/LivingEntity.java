// Stand-in of the game: a living entity with a position, a look direction and an item in use.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity {
    public Vec3 position = new Vec3(0, 0, 0);
    public Vec3 look = new Vec3(0, 0, 1);
    public ItemStack mainHand;
    private ItemStack useItem;
    private int useItemRemaining;

    public void m_6672_(InteractionHand hand) {
        useItem = m_21120_(hand);
        useItemRemaining = useItem.getItem().m_8105_(useItem);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return mainHand;
    }

    /** Ends the use of the held item, telling it how much of its use time was left. */
    public void releaseUsingItem(Level level) {
        if (useItem == null) return;
        ItemStack stack = useItem;
        useItem = null;
        stack.getItem().m_5551_(stack, level, this, useItemRemaining);
    }

    public void tick() {
        if (useItem != null) useItemRemaining--;
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(m_20185_()), (int) Math.floor(m_20186_()), (int) Math.floor(m_20189_()));
    }

    public Vec3 m_20154_() {
        return look;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }
}

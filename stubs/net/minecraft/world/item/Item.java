// Stand-in of the game: an item and what it does when used, released and shown.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public abstract class Item implements ItemLike {
    /**
     * Ignores the properties, unlike the game's Item, which keeps settings such as the stack size.
     */
    protected Item(Properties properties) {
    }

    public abstract InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand);

    public abstract int m_8105_(ItemStack stack);

    public abstract UseAnim m_6164_(ItemStack stack);

    public abstract void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft);

    public abstract void m_7373_(ItemStack stack, Level level, List<Component> tooltipComponents, TooltipFlag flag);

    public static class Properties {
        int maxStackSize = 64;

        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}

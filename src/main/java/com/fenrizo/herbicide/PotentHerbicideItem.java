/*
 * Implements a held-use herbicide item that destroys matching plant blocks around the player
 * without drops. When use stops, m_5551_ computes the charge from how long the item was held.
 * Below 20 ticks, clearArea immediately clears a forward wedge. At 20 ticks or more, eight annular
 * clears and two dust bursts go into the static pendingClears and pendingParticles queues. Those
 * queues are shared by every stack and level, and they only advance when onServerTick is called,
 * once per tick. The tooltip splits translated text on '_' and gives the pieces alternating
 * colors.
 */
package com.fenrizo.herbicide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class PotentHerbicideItem extends Item {

    // Normal spray: 20 blocks horizontal radius, 32 blocks vertical range
    private static final int NORMAL_RANGE = 20;
    /**
     * Together these bound a scan box of 41 × 65 × 41 = 109,265 positions around the player's
     * block, before the circle and cone tests reject most of them.
     */
    private static final int NORMAL_HEIGHT = 32;

    // Charge release: 96 blocks horizontal radius, 64 blocks vertical range
    private static final int CHARGE_RANGE = 96;
    /**
     * The charged clear uses no cone, so each of the eight rings is a full annulus. The outermost
     * ring scans a box 193 × 129 × 193, about 4.8 million positions, in a single tick.
     */
    private static final int CHARGE_HEIGHT = 64;

    // Minimum ticks to count as a charge release
    private static final int CHARGE_THRESHOLD = 20;

    // Ring-based progressive clearing for charge release
    private static final int RING_COUNT = 8;
    /**
     * Ring i is queued with i × 12 ticks, so the innermost ring (0–12) fires on the first
     * onServerTick call and the outermost (84–96) on the 84th.
     */
    private static final int RING_DELAY = 12;  // ticks between rings

    /**
     * Also played by every spawnDustParticles call, so a charged release plays it three times:
     * immediately and at 3 and 6 ticks.
     */
    private static final SoundEvent HERBICIDE_SPRAY = SoundEvent.m_262824_(
            new ResourceLocation("herbicide:herbicide_spray"));

    /**
     * Both queues are static, so entries from every player, stack and level share them. Entries
     * keep their ServerLevel and Player references until they fire.
     */
    private static final List<DelayedParticle> pendingParticles = new ArrayList<>();
    private static final List<DelayedClear> pendingClears = new ArrayList<>();

    /**
     * A dust burst waiting to be played. remainingTicks is decremented in place by onServerTick,
     * and the burst fires once it reaches zero or below.
     */
    private static class DelayedParticle {
        int remainingTicks;
        final ServerLevel level;
        final Vec3 pos;

        DelayedParticle(int remainingTicks, ServerLevel level, Vec3 pos) {
            this.remainingTicks = remainingTicks;
            this.level = level;
            this.pos = pos;
        }
    }

    /**
     * A scheduled ring clear. center is fixed at release time, while player is read again when the
     * ring fires, so the sound plays at wherever the player is then.
     */
    private static class DelayedClear {
        int remainingTicks;
        final ServerLevel level;
        final Player player;
        final BlockPos center;
        final int innerRange, outerRange, vRange;

        DelayedClear(int remainingTicks, ServerLevel level, Player player, BlockPos center,
                     int innerRange, int outerRange, int vRange) {
            this.remainingTicks = remainingTicks;
            this.level = level;
            this.player = player;
            this.center = center;
            this.innerRange = innerRange;
            this.outerRange = outerRange;
            this.vRange = vRange;
        }
    }

    /**
     * Passed as the primary and highlight colors to formatTooltipLine when the full description is
     * shown.
     */
    private static final int TOOLTIP_PRIMARY = 0xFFB088;
    private static final int TOOLTIP_HIGHLIGHT = 0xFF6B35;

    public PotentHerbicideItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Each call counts every pending entry down by one tick and runs those that reach zero.
     * Particles are processed before clears. An entry queued with 0 still fires on the next call,
     * because the pre-decrement takes it to -1.
     */
    public static void onServerTick() {
        // Removal goes through the iterator, so entries can be dropped while walking the list
        // without a ConcurrentModificationException.
        Iterator<DelayedParticle> it = pendingParticles.iterator();
        while (it.hasNext()) {
            DelayedParticle dp = it.next();
            if (--dp.remainingTicks <= 0) {
                spawnDustParticles(dp.level, dp.pos);
                it.remove();
            }
        }
        Iterator<DelayedClear> cit = pendingClears.iterator();
        while (cit.hasNext()) {
            DelayedClear dc = cit.next();
            if (--dc.remainingTicks <= 0) {
                clearRing(dc.level, dc.player, dc.center, dc.innerRange,
                        dc.outerRange, dc.vRange);
                cit.remove();
            }
        }
    }

    /**
     * Shared by both spray paths and the delayed bursts: one dust transition particle burst at pos
     * plus the spray sound at the same point.
     */
    private static void spawnDustParticles(ServerLevel serverLevel, Vec3 pos) {
        DustColorTransitionOptions options = new DustColorTransitionOptions(
                new Vector3f(0.9f, 0.3f, 0f),
                new Vector3f(1.0f, 0.6f, 0f),
                1.0f);
        // Sends 80 particles spread by 0.75 on each axis with zero speed, centred on pos.
        serverLevel.m_8767_(options, pos.f_82479_, pos.f_82480_,
                pos.f_82481_, 80, 0.75, 0.75, 0.75, 0.0);
        // The null player argument means no player is excluded from hearing the sound.
        serverLevel.m_6263_(null, pos.f_82479_, pos.f_82480_,
                pos.f_82481_, HERBICIDE_SPRAY, SoundSource.PLAYERS,
                1.0f, 1.0f);
    }

    /**
     * Starts using the item in the given hand via m_6672_. The held stack is returned in the
     * result so that the release later reaches m_5551_.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    /**
     * The charge in m_5551_ is this value minus timeLeft. For example, timeLeft 71985 gives a
     * charge of 15 and a normal spray, while 71975 gives 25 and a charged release.
     */
    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    /**
     * Chooses the bow-style use animation while the item is held.
     */
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    /**
     * Runs when use ends. The hold length picks between an immediate wedge clear and the queued
     * ring clear. Entities that are not players are ignored.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        if (!(livingEntity instanceof Player player)) return;

        // The clamp below keeps the charge at zero or more if timeLeft ever exceeds the use
        // duration.
        int charge = this.m_8105_(stack) - timeLeft;
        if (charge < 0) charge = 0;

        // When the level's f_46443_ flag is set, nothing is cleared, queued or played.
        if (level.f_46443_) return;

        // The boundary is inclusive: exactly 20 ticks of charge already counts as charged.
        if (charge >= CHARGE_THRESHOLD) {
            // Massive spray — longer cooldown
            player.m_36335_().m_41524_(this, 40);
            if (level instanceof ServerLevel serverLevel) {
                BlockPos center = player.m_20183_();
                // 96 / 8 divides exactly, so the eight rings tile radii 0 to 96 with no gap. Each
                // shared boundary radius, such as 12, lies in both neighbouring rings.
                int ringThickness = CHARGE_RANGE / RING_COUNT; // 12 blocks per ring
                // Schedule each ring with a staggered delay
                for (int i = 0; i < RING_COUNT; i++) {
                    int inner = i * ringThickness;
                    int outer = (i + 1) * ringThickness;
                    // Every ring stores the same center and CHARGE_HEIGHT. Only the radii and
                    // delay differ, and the delay grows by RING_DELAY per ring.
                    pendingClears.add(new DelayedClear(
                            i * RING_DELAY, serverLevel, player, center,
                            inner, outer, CHARGE_HEIGHT));
                }
                // Dust particle effects along the spray path
                Vec3 look = player.m_20154_();
                // The three points sit 1.5, 4.5 and 7.5 blocks along the horizontal look
                // components and 1 block up. They play at 0, 3 and 6 ticks, so the bursts appear
                // to travel outward. The look's y component does not move them.
                Vec3 base = player.m_20182_();
                spawnDustParticles(serverLevel, base.m_82520_(look.f_82479_ * 1.5, 1.0, look.f_82481_ * 1.5));
                pendingParticles.add(new DelayedParticle(3, serverLevel, base.m_82520_(look.f_82479_ * 4.5, 1.0, look.f_82481_ * 4.5)));
                pendingParticles.add(new DelayedParticle(6, serverLevel, base.m_82520_(look.f_82479_ * 7.5, 1.0, look.f_82481_ * 7.5)));
            }
        } else {
            // Normal spray — default shorter cooldown
            clearArea(level, player, NORMAL_RANGE, NORMAL_HEIGHT);
            // Passes 10 here, compared with 40 in the charged branch.
            player.m_36335_().m_41524_(this, 10);
            if (level instanceof ServerLevel serverLevel) {
                Vec3 look = player.m_20154_();
                Vec3 pos = player.m_20182_().m_82520_(look.f_82479_ * 1.5, 1.0, look.f_82481_ * 1.5);
                spawnDustParticles(serverLevel, pos);
            }
        }
    }

    // Clears a cylindrical area in front of the player (hRange horizontal, vRange vertical)
    private static void clearArea(Level level, Player player, int hRange, int vRange) {
        // Block offsets are relative to the player's block position. The cone test, by contrast,
        // uses the player's exact x and z, so blocks are measured from where the player stands
        // inside that block.
        BlockPos center = player.m_20183_();
        int cleared = 0;
        // Comparing squared distances keeps the circle test in integers. A column at x = 12, z =
        // 16 has 144 + 256 = 400 = 20², so it is inside the normal range.
        int hRangeSq = hRange * hRange;

        // Pre-calculate forward direction for the cone check
        Vec3 look = player.m_20154_();
        double lookX = look.f_82479_;
        double lookZ = look.f_82481_;
        double lookLenH = Math.sqrt(lookX * lookX + lookZ * lookZ);
        // If the look has almost no horizontal part, the length becomes 1.0. The cone threshold is
        // then 0.5 × distH while dot stays near zero, so only columns right under the player pass.
        if (lookLenH < 1.0E-6) lookLenH = 1.0;

        for (int x = -hRange; x <= hRange; x++) {
            for (int y = -vRange; y <= vRange; y++) {
                for (int z = -hRange; z <= hRange; z++) {
                    // Horizontal circular boundary
                    if (x * x + z * z > hRangeSq) continue;
                    // Forward half-plane: dot product >= 0
                    double dx = (center.m_123341_() + x + 0.5) - player.m_20185_();
                    double dz = (center.m_123343_() + z + 0.5) - player.m_20189_();
                    double dot = dx * lookX + dz * lookZ;
                    if (dot < 0) continue;
                    // Keep only blocks within about 60 degrees of the look direction
                    double distH = Math.sqrt(dx * dx + dz * dz);
                    // Dividing dot by distH × lookLenH gives the cosine of the angle, and this
                    // test keeps cosines of at least 0.5. With a look of (1, 0): dx 10, dz 5 gives
                    // dot 10, which is at least 5.59, so it is kept; dx 5, dz 10 gives 5, below
                    // 5.59, so it is skipped.
                    if (dot < 0.5 * distH * lookLenH) continue;

                    // The vertical span is not limited by the cone, so every y from -vRange to
                    // vRange is cleared in each kept column.
                    BlockPos pos = center.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);

                    if (isDestructiblePlant(state)) {
                        // Destroy without drops
                        level.m_46961_(pos, false);
                        cleared++;
                        // Sparse particle effects to limit particle count
                        if (cleared % 12 == 0 && level instanceof ServerLevel serverLevel) {
                            serverLevel.m_8767_(
                                    new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50050_.m_49966_()),
                                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                                    4, 0.3, 0.3, 0.3, 0.05);
                        }
                    }
                }
            }
        }

        // The sound plays only if at least one block was destroyed. With NORMAL_RANGE at 20, the
        // pitch chosen here is always 0.6.
        if (cleared > 0) {
            // Lower pitch for larger areas
            float pitch = hRange > 16 ? 0.6f : 0.8f;
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11988_, SoundSource.PLAYERS, 1.0f, pitch);
        }
    }

    // Clears only blocks in an annular ring: innerRange^2 <= dist^2 <= outerRange^2
    private static void clearRing(ServerLevel level, Player player, BlockPos center,
                                   int innerRange, int outerRange, int vRange) {
        // Unlike clearArea, no direction test is applied. Every matching block in the annulus and
        // vertical span is destroyed, without drops.
        int cleared = 0;
        int innerSq = innerRange * innerRange;
        int outerSq = outerRange * outerRange;
        // The loops cover the whole outer square and skip the inner disc afterwards, so the work
        // grows with outerRange even for thin rings.
        for (int x = -outerRange; x <= outerRange; x++) {
            for (int y = -vRange; y <= vRange; y++) {
                for (int z = -outerRange; z <= outerRange; z++) {
                    int distSq = x * x + z * z;
                    // Both bounds are inclusive. For ring 1 (12 to 24), a column at x = 12, z = 0
                    // (distSq 144) is kept, and so is x = 24, z = 0 (576).
                    if (distSq < innerSq || distSq > outerSq) continue;
                    BlockPos pos = center.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    if (isDestructiblePlant(state)) {
                        level.m_46961_(pos, false);
                        cleared++;
                        if (cleared % 12 == 0) {
                            level.m_8767_(
                                    new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50050_.m_49966_()),
                                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                                    4, 0.3, 0.3, 0.3, 0.05);
                        }
                    }
                }
            }
        }
        // Each ring that destroys something plays its own sound. The first ring has outerRange 12
        // and gets pitch 0.8, while the rest get 0.6.
        if (cleared > 0) {
            float pitch = outerRange > 16 ? 0.6f : 0.8f;
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11988_, SoundSource.PLAYERS, 1.0f, pitch);
        }
    }

    // Blocks and block tags that the herbicide destroys
    private static boolean isDestructiblePlant(BlockState state) {
        // The only filter both clear methods use. It is true when the state is any listed block
        // (m_60713_) or carries any listed tag (m_204336_). The || chain stops at the first match,
        // so the order changes only cost, not the result.
        return state.m_60713_(Blocks.f_50034_)
                || state.m_60713_(Blocks.f_50359_)
                || state.m_60713_(Blocks.f_50035_)
                || state.m_60713_(Blocks.f_50360_)
                || state.m_60713_(Blocks.f_50036_)
                || state.m_60713_(Blocks.f_50037_)
                || state.m_60713_(Blocks.f_50038_)
                || state.m_60713_(Blocks.f_50575_)
                || state.m_60713_(Blocks.f_50576_)
                || state.m_204336_(BlockTags.f_13041_)
                || state.m_204336_(BlockTags.f_13035_)
                || state.m_204336_(BlockTags.f_13106_)
                || state.m_204336_(BlockTags.f_13104_)
                || state.m_204336_(BlockTags.f_13073_)
                || state.m_60713_(Blocks.f_50717_)
                || state.m_60713_(Blocks.f_50718_)
                || state.m_60713_(Blocks.f_50191_)
                || state.m_60713_(Blocks.f_152538_)
                || state.m_60713_(Blocks.f_152539_)
                || state.m_60713_(Blocks.f_50704_)
                || state.m_60713_(Blocks.f_50653_)
                || state.m_60713_(Blocks.f_50702_)
                || state.m_60713_(Blocks.f_50703_)
                || state.m_60713_(Blocks.f_50072_)
                || state.m_60713_(Blocks.f_50073_)
                || state.m_60713_(Blocks.f_50180_)
                || state.m_60713_(Blocks.f_50181_)
                || state.m_60713_(Blocks.f_50182_)
                || state.m_60713_(Blocks.f_50196_)
                || state.m_60713_(Blocks.f_50571_)
                || state.m_60713_(Blocks.f_50570_)
                || state.m_60713_(Blocks.f_152540_)
                || state.m_60713_(Blocks.f_50567_)
                || state.m_60713_(Blocks.f_50594_) || state.m_60713_(Blocks.f_50595_)
                || state.m_60713_(Blocks.f_50596_) || state.m_60713_(Blocks.f_50597_)
                || state.m_60713_(Blocks.f_50598_) || state.m_60713_(Blocks.f_50589_)
                || state.m_60713_(Blocks.f_50590_) || state.m_60713_(Blocks.f_50591_)
                || state.m_60713_(Blocks.f_50592_) || state.m_60713_(Blocks.f_50593_)
                || state.m_60713_(Blocks.f_50552_) || state.m_60713_(Blocks.f_50553_)
                || state.m_60713_(Blocks.f_50554_) || state.m_60713_(Blocks.f_50555_)
                || state.m_60713_(Blocks.f_50556_)
                || state.m_60713_(Blocks.f_50547_) || state.m_60713_(Blocks.f_50548_)
                || state.m_60713_(Blocks.f_50549_) || state.m_60713_(Blocks.f_50550_)
                || state.m_60713_(Blocks.f_50551_)
                || state.m_60713_(Blocks.f_50562_) || state.m_60713_(Blocks.f_50563_)
                || state.m_60713_(Blocks.f_50564_) || state.m_60713_(Blocks.f_50565_)
                || state.m_60713_(Blocks.f_50566_)
                || state.m_60713_(Blocks.f_50557_) || state.m_60713_(Blocks.f_50558_)
                || state.m_60713_(Blocks.f_50559_) || state.m_60713_(Blocks.f_50560_)
                || state.m_60713_(Blocks.f_50561_)
                || state.m_60713_(Blocks.f_50584_)
                || state.m_60713_(Blocks.f_50585_)
                || state.m_60713_(Blocks.f_50586_)
                || state.m_60713_(Blocks.f_50587_)
                || state.m_60713_(Blocks.f_50588_)
                || state.m_60713_(Blocks.f_50579_) || state.m_60713_(Blocks.f_50580_)
                || state.m_60713_(Blocks.f_50581_) || state.m_60713_(Blocks.f_50582_)
                || state.m_60713_(Blocks.f_50583_)
                || state.m_60713_(Blocks.f_152548_);
    }

    /**
     * Adds exactly one line, chosen by Screen.m_96638_(): the two detailed lines in the TOOLTIP
     * colors when it is true, otherwise the hold_for_description line in grey tones.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag flag) {
        if (Screen.m_96638_()) {
            tooltipComponents.addAll(formatTooltipLine("item.herbicide.potent_herbicide.tooltip", TOOLTIP_PRIMARY, TOOLTIP_HIGHLIGHT));
            tooltipComponents.addAll(formatTooltipLine("item.herbicide.potent_herbicide.tooltip.charge", TOOLTIP_PRIMARY, TOOLTIP_HIGHLIGHT));
        } else {
            tooltipComponents.addAll(formatTooltipLine("tooltip.herbicide.hold_for_description", 0x555555, 0xAAAAAA));
        }
    }

    // Formats a translated string, splitting it on '_' with alternating colors
    private static List<Component> formatTooltipLine(String translationKey, int primaryColor, int highlightColor) {
        // The key is resolved to its translated text first, so the '_' markers come from the
        // language file, not from the key itself.
        String raw = Component.m_237115_(translationKey).getString();
        // The -1 limit keeps trailing empty pieces. "a_b_" splits into "a", "b", "" and keeps the
        // colour order aligned, whereas the default split would drop the empty piece.
        String[] parts = raw.split("_", -1);
        MutableComponent line = Component.m_237119_();
        boolean highlighted = false;
        for (String part : parts) {
            line.m_7220_(Component.m_237113_(part)
                    .m_130948_(Style.f_131099_.m_178520_(highlighted ? highlightColor : primaryColor)));
            // Pieces alternate, starting with the primary colour. In "Clears _grass_ fast", the
            // word "grass" gets the highlight colour and the text on either side gets the primary
            // colour.
            highlighted = !highlighted;
        }
        // All the pieces are appended to one component, so each key becomes a single tooltip line.
        return List.of(line);
    }
}

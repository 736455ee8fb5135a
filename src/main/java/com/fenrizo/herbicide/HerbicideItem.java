/*
 * Makes a held-use item whose effect fires when use ends, on the server only. A short hold clears
 * matching blocks at once in a cone in front of the player. A hold of 20 or more ticks queues
 * eight widening ring clears around the player and two extra dust bursts into two static lists.
 * onServerTick counts those entries down and runs each when it reaches zero. The tooltip splits
 * translated text on underscores and colours the pieces in turn.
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

public class HerbicideItem extends Item {
    /**
     * Uncharged reach: a circle of radius 16 around the player's block, scanned 8 blocks above and
     * below it.
     */
    private static final int NORMAL_RANGE = 16;
    private static final int NORMAL_HEIGHT = 8;
    /**
     * Charged reach: 96 blocks split into eight rings 12 wide, scanned 64 blocks up and down.
     */
    private static final int CHARGE_RANGE = 96;
    private static final int CHARGE_HEIGHT = 64;
    /**
     * Minimum charge in ticks for the charged branch; anything shorter uses the uncharged clear.
     */
    private static final int CHARGE_THRESHOLD = 20;

    /**
     * Ring i is queued with delay i times 12, so ring 0 runs on the next server tick and the last
     * ring waits 84 ticks.
     */
    private static final int RING_COUNT = 8;
    private static final int RING_DELAY = 12;

    private static final SoundEvent HERBICIDE_SPRAY =
            SoundEvent.m_262824_(new ResourceLocation("herbicide", "herbicide_spray"));

    /**
     * Queued dust burst; remainingTicks drops by one on each onServerTick call and the burst runs
     * when it reaches zero or below.
     */
    private static class DelayedParticle {
        int remainingTicks;
        final ServerLevel level;
        final Vec3 pos;
        DelayedParticle(int remainingTicks, ServerLevel level, Vec3 pos) {
            this.remainingTicks = remainingTicks; this.level = level; this.pos = pos;
        }
    }

    /**
     * Queued ring clear holding every argument clearRing needs; center is fixed at release, so all
     * rings share one centre even if the player moves, while the sound follows the player's
     * position when each ring runs.
     */
    private static class DelayedClear {
        int remainingTicks;
        final ServerLevel level;
        final Player player;
        final BlockPos center;
        final int innerRange;
        final int outerRange;
        final int vRange;
        DelayedClear(int remainingTicks, ServerLevel level, Player player,
                     BlockPos center, int innerRange, int outerRange, int vRange) {
            this.remainingTicks = remainingTicks; this.level = level; this.player = player;
            this.center = center; this.innerRange = innerRange;
            this.outerRange = outerRange; this.vRange = vRange;
        }
    }

    /**
     * Static queues shared by every instance of this item; entries are removed only in
     * onServerTick, so work added on release runs on later ticks.
     */
    private static final List<DelayedParticle> pendingParticles = new ArrayList<>();
    private static final List<DelayedClear> pendingClears = new ArrayList<>();

    public HerbicideItem(Properties properties) {
        super(properties);
    }

    /**
     * Particles are handled before clears, and each entry is dropped through its iterator so
     * removal mid-loop is allowed; an entry queued with 0 ticks reaches -1 and still runs on the
     * first call.
     */
    public static void onServerTick() {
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
                clearRing(dc.level, dc.player, dc.center,
                          dc.innerRange, dc.outerRange, dc.vRange);
                cit.remove();
            }
        }
    }

    /**
     * Builds a dust colour transition from (0.4, 0.7, 0.1) to (0.8, 1.0, 0.4) at scale 1 with the
     * arguments 80, 0.75, 0.75, 0.75, 0.0 centred on pos, then plays HERBICIDE_SPRAY at the same
     * point under SoundSource.PLAYERS.
     */
    private static void spawnDustParticles(ServerLevel serverLevel, Vec3 pos) {
        serverLevel.m_8767_(
                new DustColorTransitionOptions(
                        new Vector3f(0.4f, 0.7f, 0.1f),
                        new Vector3f(0.8f, 1.0f, 0.4f),
                        1.0f),
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                80, 0.75, 0.75, 0.75, 0.0);
        serverLevel.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                HERBICIDE_SPRAY, SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    /**
     * Does no clearing itself: it passes the hand to m_6672_ and returns the stack in that hand,
     * leaving every effect to m_5551_.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000; // Very long max, but trigger occurs on release
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    /**
     * Charge is 72000 minus timeLeft, e.g. timeLeft 71975 gives 25 ticks and the charged branch,
     * while 71990 gives 10 and the uncharged one. Users that are not a Player do nothing.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        if (!(livingEntity instanceof Player player)) return;

        int charge = this.m_8105_(stack) - timeLeft;
        // Keeps charge from going negative if timeLeft exceeds the maximum.
        if (charge < 0) charge = 0;

        // All effects run only when f_46443_ is false.
        if (!level.f_46443_) {
            if (charge >= CHARGE_THRESHOLD) {
                // The charged branch passes 40 here; the uncharged branch passes 10.
                player.m_36335_().m_41524_(this, 40);

                if (level instanceof ServerLevel serverLevel) {
                    // Captured once, so all eight queued rings share this centre.
                    BlockPos center = player.m_20183_();

                    for (int i = 0; i < RING_COUNT; i++) {
                        // Ring i covers distances i*12 through (i+1)*12, e.g. i=3 gives 36 to 48
                        // and waits 36 ticks; ring 0 starts at 0 so it includes the centre column,
                        // and neighbouring rings share their boundary distance.
                        int innerRing = i == 0 ? 0 : (i * (CHARGE_RANGE / RING_COUNT));
                        int outerRing = (i + 1) * (CHARGE_RANGE / RING_COUNT);
                        pendingClears.add(new DelayedClear(
                                i * RING_DELAY,
                                serverLevel, player, center,
                                innerRing, outerRing, CHARGE_HEIGHT));
                    }

                    // Three bursts step outward along the horizontal look direction at 1.5, 4.5
                    // and 7.5 blocks, one block up, at 0, 3 and 6 ticks; the vertical part of the
                    // look is ignored.
                    Vec3 look = player.m_20154_();
                    Vec3 start = player.m_20182_();

                    spawnDustParticles(serverLevel,
                            start.m_82520_(look.f_82479_ * 1.5, 1.0, look.f_82481_ * 1.5));
                    pendingParticles.add(new DelayedParticle(3, serverLevel,
                            start.m_82520_(look.f_82479_ * 4.5, 1.0, look.f_82481_ * 4.5)));
                    pendingParticles.add(new DelayedParticle(6, serverLevel,
                            start.m_82520_(look.f_82479_ * 7.5, 1.0, look.f_82481_ * 7.5)));
                }
            } else {
                // Uncharged path: clears synchronously, then shows a single dust burst 1.5 blocks
                // ahead.
                clearArea(level, player, NORMAL_RANGE, NORMAL_HEIGHT);
                player.m_36335_().m_41524_(this, 10);

                if (level instanceof ServerLevel serverLevel) {
                    Vec3 look = player.m_20154_();
                    Vec3 particlePos = player.m_20182_().m_82520_(
                            look.f_82479_ * 1.5, 1.0, look.f_82481_ * 1.5
                    );
                    spawnDustParticles(serverLevel, particlePos);
                }
            }
        }
    }

    /**
     * Scans a cylinder around the player's block and keeps only cells whose horizontal offset from
     * the player lies within 60 degrees of the horizontal look direction.
     */
    private static void clearArea(Level level, Player player, int hRange, int vRange) {
        BlockPos center = player.m_20183_();
        int cleared = 0;

        int hRangeSq = hRange * hRange;

        Vec3 look = player.m_20154_();
        double lookX = look.f_82479_;
        double lookZ = look.f_82481_;
        double lookLenH = Math.sqrt(lookX * lookX + lookZ * lookZ);
        // With a near-vertical look the horizontal length is near zero; using 1.0 keeps the
        // threshold finite, and since dot is then near zero almost every cell fails the cone test.
        if (lookLenH < 1e-6) lookLenH = 1.0;

        for (int x = -hRange; x <= hRange; x++) {
            for (int y = -vRange; y <= vRange; y++) {
                for (int z = -hRange; z <= hRange; z++) {
                    int distSq = x * x + z * z;
                    // Circle test on integer offsets, e.g. x=10, z=13 gives 269, above 256, so it
                    // is skipped at radius 16.
                    if (distSq > hRangeSq) continue;

                    // Measured from the player's exact position to block centres, so the cone's
                    // apex follows the player within their block rather than sitting on center.
                    double dx = (center.m_123341_() + x + 0.5) - player.m_20185_();
                    double dz = (center.m_123343_() + z + 0.5) - player.m_20189_();
                    double dot = dx * lookX + dz * lookZ;

                    if (dot < 0) continue;

                    double distH = Math.sqrt(dx * dx + dz * dz);
                    // dot equals distH times lookLenH times the cosine of the angle, so requiring
                    // at least half of that product limits the angle to 60 degrees.
                    if (dot < 0.5 * distH * lookLenH) continue;

                    BlockPos pos = center.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);

                    if (isGrass(state)) {
                        level.m_46961_(pos, false);
                        cleared++;

                        // Only every 12th matched block adds a particle burst, so a large clear
                        // does not emit one per block.
                        if (cleared % 12 == 0 && level instanceof ServerLevel serverLevel) {
                            serverLevel.m_8767_(
                                    new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50034_.m_49966_()),
                                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                                    4, 0.3, 0.3, 0.3, 0.05
                            );
                        }
                    }
                }
            }
        }

        if (cleared > 0) {
            // Chosen only if something was cleared; clearArea is called only with 16 in this
            // class, so it plays at 0.8.
            float pitch = hRange > NORMAL_RANGE ? 0.6f : 0.8f;
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11988_, SoundSource.PLAYERS, 1.0F, pitch);
        }
    }

    /**
     * Same scan as clearArea without the cone test: it keeps distances from innerRange to
     * outerRange, both inclusive, in every direction around the stored centre; the outermost ring
     * scans 193 by 129 by 193 cells.
     */
    private static void clearRing(ServerLevel level, Player player, BlockPos center,
                                  int innerRange, int outerRange, int vRange) {
        int cleared = 0;

        int innerSq = innerRange * innerRange;
        int outerSq = outerRange * outerRange;

        for (int x = -outerRange; x <= outerRange; x++) {
            for (int y = -vRange; y <= vRange; y++) {
                for (int z = -outerRange; z <= outerRange; z++) {
                    int distSq = x * x + z * z;
                    if (distSq < innerSq || distSq > outerSq) continue;

                    BlockPos pos = center.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);

                    if (isGrass(state)) {
                        level.m_46961_(pos, false);
                        cleared++;

                        if (cleared % 12 == 0) {
                            level.m_8767_(
                                    new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50034_.m_49966_()),
                                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                                    4, 0.3, 0.3, 0.3, 0.05
                            );
                        }
                    }
                }
            }
        }

        if (cleared > 0) {
            // Every ring has an outer radius above 16 except ring 0, whose outer radius is 12, so
            // only ring 0 plays at 0.8.
            float pitch = outerRange > NORMAL_RANGE ? 0.6f : 0.8f;
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11988_, SoundSource.PLAYERS, 1.0F, pitch);
        }
    }

    /**
     * True when the state passes m_60713_ for any of nine block constants; both clear methods use
     * it to pick blocks.
     */
    private static boolean isGrass(BlockState state) {
        return state.m_60713_(Blocks.f_50034_) ||
               state.m_60713_(Blocks.f_50359_) ||
               state.m_60713_(Blocks.f_50035_) ||
               state.m_60713_(Blocks.f_50360_) ||
               state.m_60713_(Blocks.f_50036_) ||
               state.m_60713_(Blocks.f_50037_) ||
               state.m_60713_(Blocks.f_50038_) ||
               state.m_60713_(Blocks.f_50575_) ||
               state.m_60713_(Blocks.f_50576_);
    }

    private static final int TOOLTIP_PRIMARY = 0xA8FFA8;
    private static final int TOOLTIP_HIGHLIGHT = 0x4AFF4A;

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag flag) {
        // Full text only while Screen.m_96638_() returns true; otherwise one grey hint line is
        // added.
        if (Screen.m_96638_()) {
            tooltipComponents.addAll(formatTooltipLine("item.herbicide.herbicide.tooltip", TOOLTIP_PRIMARY, TOOLTIP_HIGHLIGHT));
            tooltipComponents.addAll(formatTooltipLine("item.herbicide.herbicide.tooltip.charge", TOOLTIP_PRIMARY, TOOLTIP_HIGHLIGHT));
        } else {
            tooltipComponents.addAll(formatTooltipLine("tooltip.herbicide.hold_for_description", 0x555555, 0xAAAAAA));
        }
    }

    /**
     * Splits on underscores with limit -1 so empty pieces keep the alternation, then colours
     * pieces in turn starting with the primary colour; e.g. "Clears _tall_ plants" yields "Clears
     * " primary, "tall" highlight, " plants" primary. Underscores are dropped and the result is
     * always a single line.
     */
    private static List<Component> formatTooltipLine(String translationKey, int primaryColor, int highlightColor) {
        String raw = Component.m_237115_(translationKey).getString();
        String[] parts = raw.split("_", -1);
        MutableComponent line = Component.m_237119_();
        boolean useHighlight = false;
        for (String part : parts) {
            line.m_7220_(Component.m_237113_(part).m_130948_(Style.f_131099_.m_178520_(useHighlight ? highlightColor : primaryColor)));
            useHighlight = !useHighlight;
        }
        return List.of(line);
    }
}

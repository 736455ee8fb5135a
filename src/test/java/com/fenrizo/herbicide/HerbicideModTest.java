/*
 * Drives HerbicideMod through one StandInServer built in the static block, so the mod is
 * registered once and the level, player and cooldowns carry over between tests. Each test sends
 * console commands and compares the text printed back: destroyed counts, sounds, particle bursts,
 * block counts and tooltip lines, which also pin down tick timing.
 */
package com.fenrizo.herbicide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.StandInServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the mod through the host's stand-in server, which constructs it once for all tests. */
class HerbicideModTest {
    private static final StandInServer SERVER;
    private static final String LOADED;

    static {
        try {
            SERVER = new StandInServer();
            LOADED = SERVER.load(HerbicideMod.class.getName());
        } catch (ReflectiveOperationException e) {
            // Wrapping the failure fails class initialisation, so every test errors instead of
            // running against a half-built server.
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Lets earlier queues and cooldowns run out, then empties the level and puts the player at 0.5 64 0.5 facing +z. */
    @BeforeEach
    void newField() {
        // The report these ticks print is discarded, and printing it zeroes the destroyed count,
        // sounds and particles, so none of them leak into the next test.
        SERVER.run("tick 100");
        SERVER.level.blocks.clear();
        SERVER.run("player 0.5 64 0.5 0 0 1");
    }

    /**
     * Joins each command's output in order; fill prints nothing on success.
     */
    private static String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands) out.append(SERVER.run(command));
        return out.toString();
    }

    @Test
    void loadingRegistersBothItemsAndTheirTab() {
        // Items appear in registration order because the registry keeps insertion order, and the
        // tab line lists its icon and then its display items.
        assertEquals("item herbicide:herbicide\nitem herbicide:potent_herbicide\n"
                + "tab herbicide:herbicide_tab Herbicide icon herbicide:herbicide items herbicide:herbicide herbicide:potent_herbicide\n", LOADED);
    }

    @Test
    void shortHerbicideClearsGrassInTheConeAhead() {
        // Holding for 19 ticks gives the short spray, while the next test uses 20. The 14
        // destroyed are the first fill's 5 blocks and the second's 9.
        String out = run("fill -2 64 3 2 64 3 f_50034_", "fill 3 64 3 3 72 3 f_50359_", // ahead, 45 degrees, up to 8 up
                "fill 5 64 1 5 64 1 f_50034_", "fill 0 64 -3 0 64 -3 f_50034_", // 79 degrees off, behind
                "fill 0 64 17 0 64 17 f_50034_", "fill 0 73 3 0 73 3 f_50034_", // too far, too high
                "fill 1 64 5 1 64 5 #f_13041_", "fill 0 64 6 0 64 6 stone", // not grass
                "use herbicide:herbicide 19", "count");
        assertEquals("destroyed 14\nsound minecraft:f_11988_ at 0.5 64.0 0.5 pitch 0.8\n"
                + "sound herbicide:herbicide_spray at 0.5 65.0 2.0 pitch 1.0\nparticles BlockParticleOption 1\n"
                + "particles DustColorTransitionOptions 1\n#f_13041_ 1\nf_50034_ 4\nstone 1\n", out);
        // Nine ticks after the release, the item still reports a cooldown.
        assertEquals("destroyed 0\nherbicide:herbicide is cooling down\n", run("tick 9", "use herbicide:herbicide 1"));
        assertTrue(run("tick 1", "use herbicide:herbicide 1").startsWith("destroyed 0\n"));
    }

    @Test
    void chargedHerbicideClearsRingsAroundTheReleasePoint() {
        run("fill 0 0 5 0 0 5 f_50034_", "fill 0 64 30 0 64 30 f_50576_", "fill 90 64 0 90 64 0 f_50034_",
                "fill 0 64 97 0 64 97 f_50034_", "fill 0 129 5 0 129 5 f_50034_");
        // Moving the player 200 blocks off right after release shows that later rings still clear
        // around the release point, while their destroy sound plays where the player now stands.
        assertEquals("destroyed 0\nsound herbicide:herbicide_spray at 0.5 65.0 2.0 pitch 1.0\nparticles DustColorTransitionOptions 1\n",
                run("use herbicide:herbicide 20", "player 200.5 64 0.5 1 0 0"));
        // Destroys land 1, 24 and 84 ticks after release: 1, then 1 + 22 + 1, then 24 + 59 + 1.
        // The pitch drops from 0.8 to 0.6 after the first.
        assertEquals("destroyed 1\nsound minecraft:f_11988_ at 200.5 64.0 0.5 pitch 0.8\n", run("tick 1"));
        assertEquals("destroyed 0\nsound herbicide:herbicide_spray at 0.5 65.0 5.0 pitch 1.0\n"
                + "sound herbicide:herbicide_spray at 0.5 65.0 8.0 pitch 1.0\nparticles DustColorTransitionOptions 2\n", run("tick 22"));
        assertEquals("destroyed 1\nsound minecraft:f_11988_ at 200.5 64.0 0.5 pitch 0.6\n", run("tick 1"));
        assertEquals("herbicide:herbicide is cooling down\n", run("use herbicide:herbicide 1"));
        assertEquals("destroyed 0\n", run("tick 59"));
        assertEquals("destroyed 1\nsound minecraft:f_11988_ at 200.5 64.0 0.5 pitch 0.6\n", run("tick 1"));
        // Two f_50034_ blocks remain and the f_50576_ block is gone, so the three destroyed were
        // it and two of the four f_50034_ blocks.
        assertEquals("f_50034_ 2\n", run("count"));
    }

    @Test
    void shortPotentHerbicideClearsItsWiderPlantsFurther() {
        String out = run("fill 0 64 19 0 64 19 f_50034_", "fill 0 96 3 0 96 3 f_152548_", "fill 1 32 3 1 32 3 #f_13073_",
                "fill 0 64 21 0 64 21 f_50717_", "fill 0 97 3 0 97 3 f_50717_", "fill 0 64 2 0 64 2 f_50050_",
                "use herbicide:potent_herbicide 1", "count");
        // The three destroyed are the blocks 19 ahead, 32 above and 32 below; f_50717_ 21 ahead
        // and 33 above, and f_50050_ 2 ahead, all stay.
        assertEquals("destroyed 3\nsound minecraft:f_11988_ at 0.5 64.0 0.5 pitch 0.6\n"
                + "sound herbicide:herbicide_spray at 0.5 65.0 2.0 pitch 1.0\nparticles DustColorTransitionOptions 1\n"
                + "f_50050_ 1\nf_50717_ 2\n", out);
    }

    @Test
    void chargedPotentHerbicideClearsItsPlantsOutTo96Blocks() {
        run("fill 0 64 5 0 64 5 #f_13106_", "fill -95 0 0 -95 0 0 f_50591_", "fill 0 64 -97 0 64 -97 f_50591_");
        assertEquals("destroyed 0\nsound herbicide:herbicide_spray at 0.5 65.0 2.0 pitch 1.0\nparticles DustColorTransitionOptions 1\n",
                run("use herbicide:potent_herbicide 40"));
        assertTrue(run("tick 1").startsWith("destroyed 1\n"));
        // The second destroy comes 84 ticks after release, as with the plain charged spray; the
        // f_50591_ block 97 behind stays, while the one 95 aside and 64 down goes.
        assertTrue(run("tick 83").startsWith("destroyed 1\n"));
        assertEquals("f_50591_ 1\n", run("count"));
    }

    @Test
    void tooltipsShowAHintUntilShiftIsHeld() {
        assertEquals("[#555555]Hold [#AAAAAA]Shift[#555555] for details\n", run("tooltip herbicide:herbicide"));
        assertEquals("[#A8FFA8]Release quickly to clear [#4AFF4A]grass[#A8FFA8] in a cone ahead, [#4AFF4A]16[#A8FFA8] blocks out and "
                + "[#4AFF4A]8[#A8FFA8] up and down\n[#A8FFA8]Hold for [#4AFF4A]1 second[#A8FFA8] to send [#4AFF4A]8 rings[#A8FFA8] "
                + "of spray out to [#4AFF4A]96[#A8FFA8] blocks around you\n", run("tooltip herbicide:herbicide shift"));
        assertEquals("[#555555]Hold [#AAAAAA]Shift[#555555] for details\n", run("tooltip herbicide:potent_herbicide"));
        assertTrue(run("tooltip herbicide:potent_herbicide shift").startsWith(
                "[#FFB088]Release quickly to clear [#FF6B35]grass and many more plants[#FFB088] in a cone ahead"));
    }

    @Test
    void releaseOnAClientLevelOrByANonPlayerChangesNothing() {
        Item herbicide = ModItems.HERBICIDE.get();
        Level client = new Level(true);
        run("fill 0 64 3 0 64 3 f_50034_");
        client.blocks.putAll(SERVER.level.blocks);
        // Calling the release method directly skips use and ticking, isolating the client level in
        // the first call and the plain LivingEntity in the second.
        herbicide.m_5551_(new ItemStack(herbicide), client, SERVER.player, 71990);
        herbicide.m_5551_(new ItemStack(herbicide), SERVER.level, new LivingEntity(), 71990);
        assertEquals(1, client.blocks.size());
        assertEquals("f_50034_ 1\n", run("count"));
        assertTrue(run("use herbicide:herbicide 1").startsWith("destroyed 1\n"));
    }

    @Test
    void onlyTheEndOfAServerTickAdvancesTheQueues() {
        run("fill 0 64 5 0 64 5 f_50034_", "use herbicide:herbicide 20");
        // START-phase posts alone never advance the spray; the single full tick below, which posts
        // START and then END, destroys the block.
        for (int i = 0; i < 100; i++) MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        assertEquals("f_50034_ 1\n", run("count"));
        assertTrue(run("tick 1").startsWith("destroyed 1\n"));
    }
}

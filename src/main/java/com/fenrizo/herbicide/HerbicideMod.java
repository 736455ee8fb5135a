/*
 * Mod entry point: attaches the item and creative-tab registers to the mod event bus, then adds a
 * server-tick listener that drains the delayed-effect queues of both herbicide item classes.
 */
package com.fenrizo.herbicide;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("herbicide")
public class HerbicideMod {
    public static final String MOD_ID = "herbicide";

    public HerbicideMod(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        ModItems.ITEMS.register(modEventBus);
        ModItems.CREATIVE_MODE_TABS.register(modEventBus);

        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent event) -> {
            // Server ticks fire in START and END phases; filtering to END counts each queue down
            // once per tick.
            if (event.phase == TickEvent.Phase.END) {
                HerbicideItem.onServerTick();
                PotentHerbicideItem.onServerTick();
            }
        });
    }
}

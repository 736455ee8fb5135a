/*
 * Declares deferred registers for items and creative tabs, registers two herbicide items each
 * built with m_41487_(1), and one tab listing both with the basic herbicide stack as its icon. The
 * registers act only after HerbicideMod attaches them to the mod event bus.
 */
package com.fenrizo.herbicide;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, HerbicideMod.MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, HerbicideMod.MOD_ID);

    /**
     * Suppliers run only when the register fires, so a new item instance is created then.
     */
    public static final RegistryObject<Item> HERBICIDE = ITEMS.register("herbicide",
            () -> new HerbicideItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> POTENT_HERBICIDE = ITEMS.register("potent_herbicide",
            () -> new PotentHerbicideItem(new Item.Properties().m_41487_(1)));

    /**
     * The lambdas call get() on the item objects, so they rely on items being registered before
     * the tab builds its icon and contents.
     */
    public static final RegistryObject<CreativeModeTab> HERBICIDE_TAB = CREATIVE_MODE_TABS.register("herbicide_tab",
            () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.herbicide"))
                    .m_257737_(() -> new ItemStack(HERBICIDE.get()))
                    .m_257501_((params, output) -> {
                        // Items appear in the tab in this order: the basic herbicide first, then
                        // the potent one.
                        output.m_246326_(HERBICIDE.get());
                        output.m_246326_(POTENT_HERBICIDE.get());
                    }).m_257652_());
}

// Stand-in of the host: collects entries and creates them in their registry when registration fires.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String modId;
    private final List<Runnable> entries = new ArrayList<>();

    private DeferredRegister(Registry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>();
        ResourceLocation id = new ResourceLocation(modId, name);
        entries.add(() -> registry.entries.put(id, object.value = supplier.get()));
        return object;
    }

    public void register(IEventBus bus) {
        // Runs every entry on each RegisterEvent, whereas Forge registers only when the event is
        // for this register's registry.
        bus.addListener((RegisterEvent event) -> entries.forEach(Runnable::run));
    }
}

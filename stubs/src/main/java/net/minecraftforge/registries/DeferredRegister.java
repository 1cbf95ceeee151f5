// Stand-in for Forge's DeferredRegister: entries are created and put into the registry when RegisterEvent is posted on the bus group.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;

public final class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modId;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modId) {
        this.registryKey = registryKey;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(((Registry<T>) registry).key(), modId);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String modId) {
        return new DeferredRegister<>(registryKey, modId);
    }

    public ResourceKey<T> key(String name) {
        return ResourceKey.create(registryKey, Identifier.fromNamespaceAndPath(modId, name));
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(Identifier.fromNamespaceAndPath(modId, name));
        entries.put(object, supplier);
        return object;
    }

    public void register(BusGroup group) {
        RegisterEvent.getBus(group).addListener(event -> {
            // The event itself is not checked, so every RegisterEvent post creates and registers
            // all entries, unlike Forge, which fills them only for the event of this register's
            // registry.
            Registry<T> registry = BuiltInRegistries.registry(registryKey);
            entries.forEach((object, supplier) -> fill(registry, object, supplier));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T, I extends T> void fill(Registry<T> registry, RegistryObject<I> object, Supplier<? extends T> supplier) {
        I value = (I) supplier.get();
        registry.register(object.getId(), value);
        object.set(value);
    }
}

// Stand-in for Forge's FMLJavaModLoadingContext: the mod bus group and the configs the mod registers.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.config.ModConfig;

public final class FMLJavaModLoadingContext {
    private final BusGroup modBusGroup;
    private final List<ModConfig> configs = new ArrayList<>();

    public FMLJavaModLoadingContext(BusGroup modBusGroup) {
        this.modBusGroup = modBusGroup;
    }

    public BusGroup getModBusGroup() {
        return modBusGroup;
    }

    /**
     * This stub only records the config; it is loaded by whoever reads configs(), with none of
     * Forge's file watching.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }

    public List<ModConfig> configs() {
        return List.copyOf(configs);
    }
}

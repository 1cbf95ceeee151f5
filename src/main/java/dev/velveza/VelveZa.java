/*
 * Mod entry point. The constructor registers items, the creative tab, a common and a client TOML
 * config, and a common-setup listener on the mod bus, then calls the static register hooks of the
 * game-side managers and commands. Later, common setup loads the JSON configuration and the
 * network channel.
 */
package dev.velveza;

import com.mojang.logging.LogUtils;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.DailyContractManager;
import dev.velveza.casecore.PendingRewardManager;
import dev.velveza.casecore.PlayerCaseData;
import dev.velveza.casecore.RandomLootPool;
import dev.velveza.command.ModCommands;
import dev.velveza.config.ClientSettingsConfig;
import dev.velveza.config.JsonConfigManager;
import dev.velveza.event.DropEventHandler;
import dev.velveza.network.ModNetwork;
import dev.velveza.registry.ModCreativeTab;
import dev.velveza.registry.ModItems;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(VelveZa.MOD_ID)
public final class VelveZa {
    public static final String MOD_ID = "velveza";
    public static final Logger LOGGER = LogUtils.getLogger();

    public VelveZa(FMLJavaModLoadingContext context) {
        BusGroup modBus = context.getModBusGroup();
        ModItems.register(modBus);
        ModCreativeTab.register(modBus);

        // Both TOML files go under a velveza subfolder of the config directory. The common spec is
        // named with its full package because the simple name ModConfig is already taken by the
        // Forge import.
        context.registerConfig(ModConfig.Type.COMMON, dev.velveza.config.ModConfig.SPEC, "velveza/velveza-common.toml");
        context.registerConfig(ModConfig.Type.CLIENT, ClientSettingsConfig.SPEC, "velveza/velveza-client.toml");
        FMLCommonSetupEvent.getBus(modBus).addListener(this::commonSetup);

        DropEventHandler.register();
        RandomLootPool.register();
        PlayerCaseData.register();
        PendingRewardManager.register();
        DailyContractManager.register();
        ModCommands.register();
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda to the main thread after the parallel setup phase, so JSON
        // loading and network init do not run concurrently with other mods' setup.
        event.enqueueWork(() -> {
            JsonConfigManager.bootstrap();
            ModNetwork.init();
            // With the enum as shown, this reports 25 case types.
            LOGGER.info("Mystery Cases initialized with {} case types", CaseDefinition.values().length);
        });
    }
}

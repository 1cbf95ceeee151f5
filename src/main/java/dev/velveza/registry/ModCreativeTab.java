/*
 * Defines one creative-mode tab in the "velveza" namespace, placed after the ingredients tab,
 * listing the case key and then every case item. Nothing is built until register passes the
 * deferred register to the bus group, and the icon and contents suppliers look up ModItems entries
 * only when the game evaluates them.
 */
package dev.velveza.registry;

import dev.velveza.casecore.CaseDefinition;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTab {
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB,
            "velveza");

    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.velveza"))
            .withTabsBefore(CreativeModeTabs.INGREDIENTS)
            .icon(() -> ModItems.caseItem(CaseDefinition.ULTIMATE).getDefaultInstance())
            .displayItems((parameters, output) -> {
                output.accept(ModItems.CASE_KEY.get());
                // EnumMap iteration follows CaseDefinition declaration order, so cases appear in
                // that order.
                ModItems.CASES.values().forEach(item -> output.accept(item.get()));
            })
            .build());

    public static void register(BusGroup busGroup) {
        TABS.register(busGroup);
    }

    private ModCreativeTab() {
    }
}

/*
 * Registers a case key item and one case item per CaseDefinition constant into a single deferred
 * register, and keeps a definition-to-item map. The static block fills CASES when the class loads,
 * before register hands ITEMS to the bus group; caseItem maps a definition to its item and
 * caseDefinition maps an item back.
 */
package dev.velveza.registry;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.item.CaseItem;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "velveza");
    public static final Map<CaseDefinition, RegistryObject<Item>> CASES = new EnumMap<>(CaseDefinition.class);
    /**
     * The setId key uses the same name as the registration, and stacks are capped at 16.
     */
    public static final RegistryObject<Item> CASE_KEY = ITEMS.register("case_key", () ->
            new Item(new Item.Properties().setId(ITEMS.key("case_key")).stacksTo(16)));

    static {
        for (CaseDefinition definition : CaseDefinition.values()) {
            // Each constant's itemId becomes its registry name, and the lambda captures that
            // constant for the CaseItem it builds.
            CASES.put(definition, ITEMS.register(definition.itemId(), () ->
                    new CaseItem(definition, new Item.Properties().setId(ITEMS.key(definition.itemId())).stacksTo(16))));
        }
    }

    public static void register(BusGroup busGroup) {
        ITEMS.register(busGroup);
    }

    public static Item caseItem(CaseDefinition definition) {
        // Resolves the RegistryObject, so this is only meaningful once item registration has run.
        return CASES.get(definition).get();
    }

    /**
     * Scans every case entry and compares by identity, skipping entries not yet registered; the
     * key item or any non-case item yields empty.
     */
    public static Optional<CaseDefinition> caseDefinition(Item item) {
        return CASES.entrySet().stream()
                .filter(entry -> entry.getValue().isPresent() && entry.getValue().get() == item)
                .map(Map.Entry::getKey)
                .findFirst();
    }

    private ModItems() {
    }
}

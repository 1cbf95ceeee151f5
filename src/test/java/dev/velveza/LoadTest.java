/*
 * Checks what loading the mod leaves behind once Play.game has started it. It expects Forge to
 * hold the case key plus one case item for each CaseDefinition. The first creative tab must hold
 * 26 items led by the case key. Default JSON configs must be written under the velveza config
 * folder, with one loot table per case and the common and client TOML files.
 */
package dev.velveza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.velveza.casecore.CaseDefinition;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void loadingRegistersItemsTabAndWritesDefaultConfigs() {
        Play.game();
        assertTrue(ForgeRegistries.ITEMS.containsKey(Identifier.fromNamespaceAndPath("velveza", "case_key")));
        for (CaseDefinition definition : CaseDefinition.values()) {
            assertTrue(ForgeRegistries.ITEMS.containsKey(Identifier.fromNamespaceAndPath("velveza", "case_" + definition.id())), definition.id());
        }

        // The first tab in the registry is read as the mod's; its display items are mapped to
        // registry ids in tab order.
        List<String> tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValues().iterator().next().getDisplayItems().stream()
                .map(stack -> ForgeRegistries.ITEMS.getKey(stack.getItem()).toString()).toList();
        assertEquals(26, tab.size());
        assertEquals("velveza:case_key", tab.getFirst());
        assertTrue(tab.contains("velveza:case_ultimate"));

        Path root = FMLPaths.CONFIGDIR.get().resolve("velveza");
        for (String file : List.of("drop_chances", "gui", "features", "pity", "variants", "contracts")) {
            assertTrue(Files.isRegularFile(root.resolve(file + ".json")), file);
        }
        for (CaseDefinition definition : CaseDefinition.values()) {
            // Loot tables sit in a loot_tables subfolder, each named by the case id.
            assertTrue(Files.isRegularFile(root.resolve("loot_tables").resolve(definition.id() + ".json")), definition.id());
        }
        assertTrue(Files.isRegularFile(root.resolve("velveza-common.toml")));
        assertTrue(Files.isRegularFile(root.resolve("velveza-client.toml")));
    }
}

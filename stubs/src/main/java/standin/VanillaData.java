// Stand-in helper: fills the item and block registries from the vanilla data kept in stubs/ (standin/items.txt, blocks.txt).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ToolActions;

public final class VanillaData {
    public static void load(Registry<Item> items, Registry<Block> blocks) {
        for (String[] line : lines("standin/items.txt")) {
            Identifier id = Identifier.tryParse(line[0]);
            Item.Properties properties = new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)).stacksTo(Integer.parseInt(line[1]));
            for (int index = 2; index < line.length; index++) {
                // Every item marked enchantable gets enchantability 1 here, while vanilla items
                // carry material-dependent values (for example 15 for wooden tools and 22 for
                // golden ones), so enchanting results can differ.
                if (line[index].equals("enchantable")) properties.enchantable(1);
                if (line[index].equals("axe")) properties.canPerform(ToolActions.AXE_DIG);
            }
            items.register(id, new Item(properties));
        }
        for (String[] line : lines("standin/blocks.txt")) {
            Identifier id = Identifier.tryParse(line[0]);
            Block block = blocks.register(id, new Block());
            if (line.length > 1 && line[1].equals("logs")) blocks.addToTag(BlockTags.LOGS, block);
        }
    }

    private static List<String[]> lines(String resource) {
        List<String[]> result = new ArrayList<>();
        try (InputStream stream = VanillaData.class.getClassLoader().getResourceAsStream(resource);
             BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.isBlank() && !line.startsWith("#")) result.add(line.trim().split("\\s+"));
            }
        } catch (IOException | NullPointerException exception) {
            throw new IllegalStateException("Missing stand-in data " + resource, exception);
        }
        return result;
    }

    private VanillaData() {
    }
}

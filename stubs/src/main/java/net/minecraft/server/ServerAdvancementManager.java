// Stand-in for Minecraft's ServerAdvancementManager: advancements read from data/<ns>/advancement/<path>.json on the classpath.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ServerAdvancementManager {
    private final Map<Identifier, Optional<AdvancementHolder>> loaded = new ConcurrentHashMap<>();

    public AdvancementHolder get(Identifier id) {
        return loaded.computeIfAbsent(id, ServerAdvancementManager::load).orElse(null);
    }

    private static Optional<AdvancementHolder> load(Identifier id) {
        String resource = "data/" + id.getNamespace() + "/advancement/" + id.getPath() + ".json";
        try (InputStream stream = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(resource)) {
            if (stream == null) return Optional.empty();
            JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement title = json.has("display") ? json.getAsJsonObject("display").get("title") : null;
            // Titles are read only as plain strings or objects with a translate key; Minecraft
            // decodes any text component there.
            Component name = title == null ? Component.literal(id.toString())
                    : title.isJsonObject() ? Component.translatable(title.getAsJsonObject().get("translate").getAsString())
                    : Component.literal(title.getAsString());
            // The requirements field is ignored and every criterion is needed, where Minecraft
            // honours requirement groups.
            List<String> criteria = List.copyOf(json.getAsJsonObject("criteria").keySet());
            return Optional.of(new AdvancementHolder(id, new Advancement(name, criteria)));
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read " + resource, exception);
        }
    }
}

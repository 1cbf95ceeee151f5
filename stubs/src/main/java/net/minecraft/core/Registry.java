// Stand-in for Minecraft's registries (one class serves BuiltInRegistries and ForgeRegistries):
// entries by id, their holders, and tags from stand-in data plus data/<ns>/tags/<registry>/<path>.json.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;

public class Registry<T> implements IForgeRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultId;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> holders = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> dataTags = new HashMap<>();
    private final Map<TagKey<T>, Set<T>> loadedTags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public synchronized T register(Identifier id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id);
        byId.put(id, value);
        holders.put(value, new Holder.Reference<>(this, ResourceKey.create(key, id), value));
        return value;
    }

    /** The entry with this id, or the default entry (air for items) when there is none. */
    @Override
    public T getValue(Identifier id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    @Override
    public Identifier getKey(T value) {
        Holder.Reference<T> holder = holders.get(value);
        // Unregistered values give null even when a default id is set, whereas Minecraft's
        // defaulted registries answer the default key.
        return holder == null ? null : holder.key().identifier();
    }

    @Override
    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    @Override
    public Collection<T> getValues() {
        return byId.values();
    }

    public Holder.Reference<T> holder(T value) {
        Holder.Reference<T> holder = holders.get(value);
        if (holder == null) throw new IllegalStateException("Unregistered entry " + value);
        return holder;
    }

    public void addToTag(TagKey<T> tag, T value) {
        dataTags.computeIfAbsent(tag, ignored -> new HashSet<>()).add(value);
    }

    /** Drops the tags read from the classpath, so the next lookup reads them again (a tag reload). */
    public synchronized void reloadTags() {
        loadedTags.clear();
    }

    synchronized Set<T> tagged(TagKey<T> tag) {
        return loadedTags.computeIfAbsent(tag, this::loadTag);
    }

    private Set<T> loadTag(TagKey<T> tag) {
        Set<T> values = new HashSet<>(dataTags.getOrDefault(tag, Set.of()));
        Identifier id = tag.location();
        String resource = "data/" + id.getNamespace() + "/tags/" + key.identifier().getPath() + "/" + id.getPath() + ".json";
        try (InputStream stream = Registry.class.getClassLoader().getResourceAsStream(resource)) {
            if (stream == null) return values;
            for (JsonElement element : JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")) {
                // Entries naming other tags with '#' or written as objects are not expanded here,
                // unlike Minecraft's tag loader, which resolves nested tags and accepts optional
                // entries.
                T value = byId.get(Identifier.tryParse(element.getAsString()));
                if (value != null) values.add(value);
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read tag " + resource, exception);
        }
        return values;
    }
}

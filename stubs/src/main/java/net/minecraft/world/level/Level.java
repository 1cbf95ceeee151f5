// Stand-in for Minecraft's Level: its dimension, game time and the biome the host sets.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public abstract class Level {
    private static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension"));
    private static final ResourceKey<Registry<Biome>> BIOME = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/biome"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(DIMENSION, Identifier.withDefaultNamespace("the_end"));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private long gameTime;
    private Holder<Biome> biome;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Identifier biome) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        setBiome(biome);
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        // pos is ignored, so every position gives the one biome last set, unlike Minecraft, where
        // the biome depends on the position.
        return biome;
    }

    public void setBiome(Identifier id) {
        this.biome = new Holder.Reference<>(null, ResourceKey.create(BIOME, id), new Biome());
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILT_IN;
    }
}

// Stand-in for Minecraft's RegistryAccess: the registries a level or player sees.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess BUILT_IN = new RegistryAccess() {
    };
}

// Stand-in for Forge's PacketDistributor: where a packet goes.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

/**
 * Only PLAYER and SERVER exist in this stub; Forge also offers distributors such as ALL,
 * DIMENSION, NEAR and TRACKING_ENTITY.
 */
public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(NetworkDirection.PLAY_TO_SERVER);

    private final NetworkDirection direction;

    private PacketDistributor(NetworkDirection direction) {
        this.direction = direction;
    }

    public PacketTarget with(T target) {
        return new PacketTarget(direction, target instanceof ServerPlayer player ? player : null);
    }

    public PacketTarget noArg() {
        return new PacketTarget(direction, null);
    }

    public record PacketTarget(NetworkDirection direction, ServerPlayer player) {
    }
}

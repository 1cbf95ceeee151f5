// Stand-in for Forge's CustomPayloadEvent: the context a packet consumer gets.
package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;

public final class CustomPayloadEvent {
    public record Context(boolean isClientSide, ServerPlayer getSender) {
        public boolean isServerSide() {
            return !isClientSide;
        }
    }

    private CustomPayloadEvent() {
    }
}

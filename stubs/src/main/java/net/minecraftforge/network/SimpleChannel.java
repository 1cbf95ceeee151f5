// Stand-in for Forge's SimpleChannel: a loopback inside one JVM. send encodes the packet; the other side decodes it and
// runs its consumer on that side's next tick (standin.Loopback).
package net.minecraftforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraftforge.event.network.CustomPayloadEvent;

import standin.Game;
import standin.Loopback;

public final class SimpleChannel {
    private final Identifier name;
    private final int version;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();
    private boolean built;

    SimpleChannel(Identifier name, int version) {
        this.name = name;
        this.version = version;
    }

    public <T> MessageBuilder<T> messageBuilder(Class<T> type, NetworkDirection direction) {
        return new MessageBuilder<>(type, direction);
    }

    public SimpleChannel build() {
        built = true;
        Game.print("[network] channel " + name + " v" + version + " with " + messages.size() + " messages");
        return this;
    }

    public void send(Object packet, PacketDistributor.PacketTarget target) {
        if (!built) throw new IllegalStateException("Channel " + name + " is not built");
        Message<?> message = messages.get(packet.getClass());
        // This stub throws for a packet whose class was never added or whose registered direction
        // differs from the target's, rather than sending anything over a connection.
        if (message == null || message.direction != target.direction()) {
            throw new IllegalArgumentException("Packet " + packet.getClass().getSimpleName() + " cannot go " + target.direction());
        }
        message.send(packet, target);
    }

    private record Message<T>(NetworkDirection direction, BiConsumer<T, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, T> decoder, BiConsumer<T, CustomPayloadEvent.Context> consumer) {
        void send(Object packet, PacketDistributor.PacketTarget target) {
            ByteBuf bytes = Unpooled.buffer();
            encoder.accept(cast(packet), new FriendlyByteBuf(bytes));
            boolean toClient = direction == NetworkDirection.PLAY_TO_CLIENT;
            Loopback.enqueue(toClient, target.player(), sender -> consumer.accept(decoder.apply(new FriendlyByteBuf(bytes)), new CustomPayloadEvent.Context(toClient, sender)));
        }

        @SuppressWarnings("unchecked")
        private T cast(Object packet) {
            return (T) packet;
        }
    }

    public final class MessageBuilder<T> {
        private final Class<T> type;
        private final NetworkDirection direction;
        private BiConsumer<T, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, T> decoder;
        private BiConsumer<T, CustomPayloadEvent.Context> consumer;

        private MessageBuilder(Class<T> type, NetworkDirection direction) {
            this.type = type;
            this.direction = direction;
        }

        public MessageBuilder<T> encoder(BiConsumer<T, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<T> decoder(Function<FriendlyByteBuf, T> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<T> consumerMainThread(BiConsumer<T, CustomPayloadEvent.Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            messages.put(type, new Message<>(direction, encoder, decoder, consumer));
        }
    }
}

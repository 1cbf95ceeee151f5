/*
 * Owns the single mod channel and registers its three message types: two sent from server to
 * client and one request from client to server. init must run before any send helper, because
 * every helper uses the static channel that init creates.
 */
package dev.velveza.network;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.CaseVariant;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public final class ModNetwork {
    /**
     * Null until init runs; the send helpers would throw on a null channel.
     */
    private static SimpleChannel channel;

    private ModNetwork() {
    }

    public static void init() {
        // Repeated calls are no-ops, so registration happens once.
        if (channel != null) return;
        // Both sides compare this protocol version; changing the packet layout goes together with
        // changing it.
        channel = ChannelBuilder.named(Identifier.fromNamespaceAndPath("velveza", "main")).networkProtocolVersion(5).simpleChannel();
        // consumerMainThread runs each handler on the game's main thread, so handlers may touch
        // world and player state directly.
        channel.messageBuilder(OpenCasePacket.class, NetworkDirection.PLAY_TO_CLIENT).encoder(OpenCasePacket::encode).decoder(OpenCasePacket::decode).consumerMainThread(OpenCasePacket::handle).add();
        channel.messageBuilder(ChooseCasePacket.class, NetworkDirection.PLAY_TO_CLIENT).encoder(ChooseCasePacket::encode).decoder(ChooseCasePacket::decode).consumerMainThread(ChooseCasePacket::handle).add();
        channel.messageBuilder(OpenBatchRequestPacket.class, NetworkDirection.PLAY_TO_SERVER).encoder(OpenBatchRequestPacket::encode).decoder(OpenBatchRequestPacket::decode).consumerMainThread(OpenBatchRequestPacket::handle).add();
        channel.build();
    }

    public static void sendOpen(ServerPlayer player, OpenCasePacket packet) {
        channel.send(packet, PacketDistributor.PLAYER.with(player));
    }

    public static void sendChoose(ServerPlayer player, ChooseCasePacket packet) {
        channel.send(packet, PacketDistributor.PLAYER.with(player));
    }

    /**
     * Client-side entry point; the server validates the request in OpenBatchRequestPacket.handle.
     */
    public static void requestBatch(CaseDefinition definition, CaseVariant variant, int count, int speedPercent, boolean announceRewards) {
        channel.send(new OpenBatchRequestPacket(definition, variant, count, speedPercent, announceRewards), PacketDistributor.SERVER.noArg());
    }
}

// Stand-in for Forge 47 (not Forge itself): a channel. send encodes the message into a FriendlyByteBuf for
// each target player, decodes it on the receiving side and keeps it in what that player received;
// the local client's copy goes on to the consumer, as its connection would hand it on.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Each send encodes and decodes the message in memory for every target player instead of writing
 * to a connection, and the local client's handler runs before send returns, since enqueueWork here
 * runs the work at once.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /**
     * The id and direction are ignored; messages are keyed by their class alone.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        MessageBuilder<M> m = (MessageBuilder<M>) messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("No message " + message.getClass() + " on channel " + name);
        for (ServerPlayer player : target.players) {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            m.encoder.accept(message, buf);
            M received = m.decoder.apply(buf);
            player.received.add(received);
            LocalPlayer local = Minecraft.m_91087_().f_91074_;
            if (local != null && local.m_20148_().equals(player.m_20148_())) {
                NetworkEvent.Context ctx = new NetworkEvent.Context();
                m.consumer.accept(received, () -> ctx);
            }
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type) {
            this.channel = channel;
            this.type = type;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (msg, ctx) -> {
                ctx.get().enqueueWork(() -> handler.accept(msg, ctx));
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            channel.messages.put(type, this);
        }
    }
}

// Stand-in for Forge 47 (not Forge itself): names the players a packet goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Each target is resolved at once into a fixed list of players, not into the packet sender that
 * Forge's PacketTarget holds.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(s -> List.of(s.get()));
    public static final PacketDistributor<Void> ALL =
            new PacketDistributor<>(s -> List.copyOf(ServerLifecycleHooks.getCurrentServer().m_6846_().getPlayers()));

    private final Function<Supplier<T>, List<ServerPlayer>> players;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(players.apply(input));
    }

    public PacketTarget noArg() {
        return with(() -> null);
    }

    public static class PacketTarget {
        public final List<ServerPlayer> players;

        PacketTarget(List<ServerPlayer> players) {
            this.players = players;
        }
    }
}

// Stand-in for Minecraft 1.12.2's network manager (runtime name gw); not part of the mod.
import io.netty.channel.ChannelHandlerContext;

public class gw {
    private ht lastReceived;

    /**
     * channelRead0: handles a packet read from the server.
     */
    public void a(ChannelHandlerContext context, ht packet) {
        // Only stores the packet; the game's NetworkManager hands it to its net handler to
        // process.
        this.lastReceived = packet;
    }
}

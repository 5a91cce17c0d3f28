// Stand-in for the Spigot 1.17.1 server, not the real one.
package net.minecraft.network;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

/** The player's connection, the "packet_handler" at the end of its channel's pipeline; prints each packet that reaches it. */
public class NetworkManager extends ChannelInboundHandlerAdapter {
    public final EmbeddedChannel k = new EmbeddedChannel();
    private final String name;

    public NetworkManager(String name) {
        this.name = name;
        k.pipeline().addLast("packet_handler", this);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object packet) {
        // The server handles the player's packets here; a click on an entity it doesn't hold does nothing.
        System.out.println(name + " -> " + packet);
    }
}

package com.ixmetra.dummyPlayers;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * This handler is installed as both encoder and decoder on the dummy's in-memory channel, so
 * nothing a dummy receives is processed.
 */
public class DummyHandler extends ChannelInboundHandlerAdapter {

    // Swallows every inbound message without passing it on
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
    }
}

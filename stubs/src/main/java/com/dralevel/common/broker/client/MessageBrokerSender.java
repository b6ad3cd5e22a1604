package com.dralevel.common.broker.client;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import lombok.RequiredArgsConstructor;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.RpcClient;
import com.rabbitmq.client.RpcClientParams;

/**
 * Stand-in for the maker's common broker sender: requests over a channel of one connection.
 */
@RequiredArgsConstructor
public class MessageBrokerSender {

    private static final int TIMEOUT_MILLIS = 10_000;

    private final MessageBrokerConnection connection;

    /**
     * Sends a request to a queue and waits for its reply, over direct reply-to.
     */
    public String sendAndReceive(String queue, String request) throws IOException, TimeoutException {
        try (Channel channel = connection.getConnection().createChannel()) {
            RpcClient client = new RpcClient(new RpcClientParams().channel(channel).exchange("")
                .routingKey(queue).replyTo("amq.rabbitmq.reply-to").timeout(TIMEOUT_MILLIS));
            return client.stringCall(request);
        }
    }
}

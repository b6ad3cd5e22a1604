/*
 * Opens a named amqp-client connection from the properties, with a TLS context built from key and
 * trust stores when SSL properties exist, retrying up to the given attempts with 500 ms pauses and
 * giving empty when none succeeds; close closes it.
 */
package com.dralevel.common.broker.client;

import com.dralevel.common.broker.client.core.connection.ConnectionProperties;
import com.dralevel.common.entities.security.SSLProperties;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.util.Optional;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;

import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

/**
 * Stand-in for the maker's common broker connection: one AMQP connection opened with amqp-client.
 */
@Getter
@RequiredArgsConstructor
public class MessageBrokerConnection {

    private final Connection connection;

    /**
     * Opens a connection named by the properties, over TLS where they hold SSL properties.
     *
     * @param attempts how many times to try, with a short pause between
     * @return the open connection, or empty when no attempt succeeded
     */
    @SneakyThrows(InterruptedException.class)
    public static Optional<MessageBrokerConnection> tryOpening(ConnectionProperties properties, int attempts) {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(properties.getHost());
        factory.setPort(properties.getPort());
        factory.setUsername(properties.getUsername());
        factory.setPassword(properties.getPassword());
        if (properties.getSslProperties() != null) {
            factory.useSslProtocol(sslContext(properties.getSslProperties()));
        }
        for (int attempt = 1; attempt <= attempts; attempt++) {
            try {
                return Optional.of(new MessageBrokerConnection(factory.newConnection(properties.getConnectionName())));
            } catch (IOException | TimeoutException e) {
                if (attempt < attempts) {
                    Thread.sleep(500);
                }
            }
        }
        return Optional.empty();
    }

    @SneakyThrows
    private static SSLContext sslContext(SSLProperties ssl) {
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(KeyStore.getInstance(new File(ssl.getKeyStore()), ssl.getKeyStorePass()), ssl.getPrivateKeyPass());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(KeyStore.getInstance(new File(ssl.getTrustStore()), ssl.getTrustStorePass()));
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    /**
     * Closes the AMQP connection.
     */
    public void close() throws IOException {
        connection.close();
    }
}

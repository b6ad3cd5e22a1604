package com.dralevel.common.broker.client.core.connection;

import com.dralevel.common.entities.security.SSLProperties;

import lombok.Builder;
import lombok.Getter;

/**
 * Stand-in for the maker's common broker connection settings. No sslProperties means plain AMQP.
 */
@Getter
@Builder
public class ConnectionProperties {

    private final String connectionName;
    private final String host;
    private final int port;
    private final String username;
    private final String password;
    private final SSLProperties sslProperties;
}

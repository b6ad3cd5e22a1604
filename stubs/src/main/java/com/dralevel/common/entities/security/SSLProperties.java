package com.dralevel.common.entities.security;

import lombok.Builder;
import lombok.Getter;

/**
 * Stand-in for the maker's common TLS settings: key store and trust store paths and passwords.
 */
@Getter
@Builder
public class SSLProperties {

    private final String keyStore;
    private final char[] keyStorePass;
    private final String trustStore;
    private final char[] trustStorePass;
    private final char[] privateKeyPass;
}

/*
 * Base Spring configuration for licence checking. Subclasses supply the service id and the
 * LicenceVerifier, and this class wires the broker objects the verifier uses. Environment
 * properties feed the SSLProperties bean. That bean and more properties feed the
 * MessageBrokerConnection, and the connection feeds the MessageBrokerSender passed to
 * licenceVerifier.
 */
package com.dralevel.licensing.conf;

import com.dralevel.common.broker.client.MessageBrokerConnection;
import com.dralevel.common.broker.client.MessageBrokerSender;
import com.dralevel.common.broker.client.core.connection.ConnectionProperties;
import com.dralevel.common.entities.security.SSLProperties;
import com.dralevel.common.security.utils.PasswordUtils;
import com.dralevel.licensing.LicenceVerifier;

import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;

/**
 * Spring Context configuration holding beans definitions related with
 * licensing
 */
public abstract class LicenceVerifierConfigurationContext {

    /**
     * @return Service Identification string
     */
    public abstract String serviceId();

    /**
     * Define {@link LicenceVerifier} instance to be used in service for licence verification
     * @param messageBrokerSender Sender available to the verifier
     * @return LicenceVerifier instance
     */
    @Bean
    public abstract LicenceVerifier licenceVerifier(MessageBrokerSender messageBrokerSender);

    @Bean
    public SSLProperties sslProperties(Environment environment) {
        // The three passwords are stored encrypted in the environment and are decrypted with
        // PasswordUtils before they reach the builder.
        return SSLProperties.builder()
            .keyStore(environment.getProperty("ssl.keystore"))
            .keyStorePass(PasswordUtils.decrypt(environment.getProperty("ssl.keystore.password")))
            .trustStore(environment.getProperty("ssl.truststore"))
            .trustStorePass(PasswordUtils.decrypt(environment.getProperty("ssl.truststore.password")))
            .privateKeyPass(PasswordUtils.decrypt(environment.getProperty("ssl.private.key.password")))
            .build();
    }

    @Bean
    public MessageBrokerConnection brokerConnection(Environment environment, SSLProperties sslProperties) {
        // The connection name comes from the subclass's service id, so serviceId "orders" gives
        // "licence.verifier.orders". Host and port fall back to localhost and 5672 when unset.
        ConnectionProperties.ConnectionPropertiesBuilder connectionProperties = ConnectionProperties.builder()
            .connectionName("licence.verifier." + serviceId())
            .host(environment.getProperty("message.broker.host", "localhost"))
            .port(environment.getProperty("message.broker.port", Integer.class, 5672))
            .username(environment.getProperty("message.broker.username"))
            .password(String.valueOf(PasswordUtils.decrypt(environment.getProperty("message.broker.password"))));

        // SSL is used unless ssl.enabled is set to false. The sslProperties bean is created either
        // way but attached only here.
        if (environment.getProperty("ssl.enabled", Boolean.class, true)) {
            connectionProperties.sslProperties(sslProperties);
        }

        // The result of tryOpening is unwrapped with get(), so the sender receives the connection
        // object itself.
        return MessageBrokerConnection.tryOpening(connectionProperties.build(), 10).get();
    }

    @Bean
    public MessageBrokerSender brokerSender(MessageBrokerConnection brokerConnection) {
        return new MessageBrokerSender(brokerConnection);
    }
}

/*
 * Starts a Spring context from a subclass of LicenceVerifierConfigurationContext and checks the
 * broker, verifier and SSL beans it builds. start feeds the settings in as a property source with
 * the passwords encrypted under the environment variable PASSWORD_KEY, so the context must decrypt
 * them with that same key. The first test needs a broker on port 5672 that accepts guest/guest.
 * The second expects refresh to fail when the port has no broker.
 */
package com.dralevel.licensing.conf;

import com.dralevel.common.broker.client.MessageBrokerConnection;
import com.dralevel.common.broker.client.MessageBrokerSender;
import com.dralevel.common.entities.security.SSLProperties;
import com.dralevel.licensing.LicenceVerificationResult;
import com.dralevel.licensing.LicenceVerifier;

import java.util.Map;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.MapPropertySource;

import static org.junit.jupiter.api.Assertions.*;

class LicenceVerifierConfigurationContextTest {

    @Configuration
    static class TestServiceConfiguration extends LicenceVerifierConfigurationContext {

        @Override
        public String serviceId() {
            return "test";
        }

        @Override
        public LicenceVerifier licenceVerifier(MessageBrokerSender messageBrokerSender) {
            return new SenderHoldingVerifier(messageBrokerSender);
        }
    }

    /**
     * Holds the sender it was built with so that the test can check it is the context's own
     * MessageBrokerSender bean. verify returns null because no test here calls it.
     */
    record SenderHoldingVerifier(MessageBrokerSender sender) implements LicenceVerifier {

        @Override
        public LicenceVerificationResult verify() {
            return null;
        }
    }

    /**
     * Every password is passed encrypted, so the assertions below prove that the context decrypts
     * them back to the plain text.
     */
    private static AnnotationConfigApplicationContext start(int port) {
        StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
        encryptor.setPassword(System.getenv("PASSWORD_KEY"));
        var context = new AnnotationConfigApplicationContext();
        // addFirst gives these values priority over every other property source. They must be in
        // place before refresh, which is when the beans read them.
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", Map.of(
            "message.broker.port", String.valueOf(port),
            "message.broker.username", "guest",
            "message.broker.password", encryptor.encrypt("guest"),
            "ssl.enabled", "false",
            "ssl.keystore.password", encryptor.encrypt("key store"),
            "ssl.truststore.password", encryptor.encrypt("trust store"),
            "ssl.private.key.password", encryptor.encrypt("private key"))));
        context.register(TestServiceConfiguration.class);
        context.refresh();
        return context;
    }

    @Test
    void connectsTheVerifierToTheBroker() {
        try (var context = start(5672)) {
            MessageBrokerConnection connection = context.getBean(MessageBrokerConnection.class);
            assertTrue(connection.getConnection().isOpen());
            // The connection is named licence.verifier plus the service id, here
            // licence.verifier.test.
            assertEquals("licence.verifier.test", connection.getConnection().getClientProvidedName());
            SenderHoldingVerifier verifier = (SenderHoldingVerifier) context.getBean(LicenceVerifier.class);
            assertSame(context.getBean(MessageBrokerSender.class), verifier.sender());
            SSLProperties ssl = context.getBean(SSLProperties.class);
            // Even with ssl.enabled set to false, the SSLProperties bean exists and holds each
            // password decrypted into a char array.
            assertArrayEquals("key store".toCharArray(), ssl.getKeyStorePass());
            assertArrayEquals("trust store".toCharArray(), ssl.getTrustStorePass());
            assertArrayEquals("private key".toCharArray(), ssl.getPrivateKeyPass());
        }
    }

    @Test
    void failsToStartWithNoBroker() {
        // Port 1 is expected to have no broker listening, so opening the connection fails inside
        // refresh and surfaces as a BeanCreationException.
        assertThrows(BeanCreationException.class, () -> start(1));
    }
}

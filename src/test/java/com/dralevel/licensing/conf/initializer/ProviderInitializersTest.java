/*
 * Checks the two initializers that carry a LicenceVerificationResult into a Spring context. The
 * REST API flag decides which of the two conditional String beans exists. The restrictions map
 * becomes an instance of a requested record through LicenceRestrictionsProvider. start applies
 * both initializers before registering the configuration and refreshing, in the same order that
 * ExampleService.main uses.
 */
package com.dralevel.licensing.conf.initializer;

import com.dralevel.licensing.LicenceVerificationResult;
import com.dralevel.licensing.annotation.ConditionalOnRestApiDisabled;
import com.dralevel.licensing.annotation.ConditionalOnRestApiEnabled;
import com.dralevel.licensing.conf.provider.LicenceRestrictionsProvider;

import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import static org.junit.jupiter.api.Assertions.*;

class ProviderInitializersTest {

    @Configuration
    static class ServiceConfiguration {

        @Bean
        @ConditionalOnRestApiEnabled
        String restApi() {
            return "enabled";
        }

        @Bean
        @ConditionalOnRestApiDisabled
        String noRestApi() {
            return "disabled";
        }
    }

    /**
     * The component name has to match the restriction key maxUsers for the map value to reach it.
     */
    record Restrictions(int maxUsers) {
    }

    private static AnnotationConfigApplicationContext start(boolean restApiEnabled, Map<String, String> restrictions) {
        // Only the third argument, the REST API flag, and the fourth, the restrictions map, vary
        // across these tests.
        LicenceVerificationResult result = new LicenceVerificationResult(true, true, restApiEnabled, restrictions);
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        new RestApiStatusProviderInitializer(result).initialize(context);
        new LicenceRestrictionsProviderInitializer(result).initialize(context);
        context.register(ServiceConfiguration.class);
        context.refresh();
        return context;
    }

    @Test
    void switchesBeansByRestApiStatus() {
        try (AnnotationConfigApplicationContext context = start(true, null)) {
            assertTrue(context.containsBean("restApi"));
            assertFalse(context.containsBean("noRestApi"));
        }
        try (AnnotationConfigApplicationContext context = start(false, null)) {
            assertFalse(context.containsBean("restApi"));
            assertTrue(context.containsBean("noRestApi"));
        }
    }

    /**
     * Runs with the REST API off, which does not matter for conversion. The returned Optional
     * stays usable after the context is closed.
     */
    private static Optional<Restrictions> restrictions(Map<String, String> restrictions) {
        try (AnnotationConfigApplicationContext context = start(false, restrictions)) {
            return context.getBean(LicenceRestrictionsProvider.class).getRestrictions(Restrictions.class);
        }
    }

    @Test
    void convertsRestrictionsToTheAskedType() {
        // The string "5" becomes Restrictions(5), a null map gives an empty Optional, and "many"
        // cannot become an int, so getRestrictions throws IllegalArgumentException, which
        // propagates out of the try.
        assertEquals(Optional.of(new Restrictions(5)), restrictions(Map.of("maxUsers", "5")));
        assertEquals(Optional.empty(), restrictions(null));
        assertThrows(IllegalArgumentException.class, () -> restrictions(Map.of("maxUsers", "many")));
    }
}

/*
 * Verifies the service's licence once at start-up, then builds the service's own Spring context
 * around the result. main first runs a short-lived context from LicenceConfiguration, whose
 * verifier sends the service id over the broker and reads the JSON reply. Only the
 * LicenceVerificationResult carries over to the service context. Both provider initializers must
 * be applied to the service context before refresh, because refresh is when the conditional @Bean
 * methods below are evaluated.
 */
package example;

import com.dralevel.common.broker.client.MessageBrokerSender;
import com.dralevel.common.json.mapper.JsonHelper;
import com.dralevel.licensing.LicenceVerificationResult;
import com.dralevel.licensing.LicenceVerifier;
import com.dralevel.licensing.annotation.ConditionalOnRestApiDisabled;
import com.dralevel.licensing.annotation.ConditionalOnRestApiEnabled;
import com.dralevel.licensing.conf.LicenceVerifierConfigurationContext;
import com.dralevel.licensing.conf.initializer.LicenceRestrictionsProviderInitializer;
import com.dralevel.licensing.conf.initializer.RestApiStatusProviderInitializer;
import com.dralevel.licensing.conf.provider.LicenceRestrictionsProvider;

import lombok.SneakyThrows;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Example service: verifies its licence at start-up, then switches its own beans by the result.
 */
public class ExampleService {

    /**
     * Verifies the licence, then starts the service's own context for the result and reports it.
     */
    public static void main(String[] args) {
        // Declared outside the try so that the result outlives the licensing context, which
        // try-with-resources closes as soon as verify returns.
        LicenceVerificationResult result;
        try (var licensing = new AnnotationConfigApplicationContext(LicenceConfiguration.class)) {
            result = licensing.getBean(LicenceVerifier.class).verify();
        }
        var service = new AnnotationConfigApplicationContext();
        new RestApiStatusProviderInitializer(result).initialize(service);
        new LicenceRestrictionsProviderInitializer(result).initialize(service);
        service.register(ExampleService.class);
        service.refresh();
        System.out.println("Licence verification result: " + result);
        System.out.println("Service beans: " + service.getBeansOfType(String.class).values());
        System.out.println("Restrictions: "
            + service.getBean(LicenceRestrictionsProvider.class).getRestrictions(Restrictions.class));
        service.close();
    }

    /**
     * Exactly one of this bean and restApiDisabledBean is registered, picked by the result's REST
     * API flag as ProviderInitializersTest shows, so main prints only one of the two messages.
     */
    @Bean
    @ConditionalOnRestApiEnabled
    public String restApiEnabledBean() {
        return "REST API served";
    }

    @Bean
    @ConditionalOnRestApiDisabled
    public String restApiDisabledBean() {
        return "REST API off by licence";
    }

    /**
     * The service's licence configuration.
     */
    @Configuration
    public static class LicenceConfiguration extends LicenceVerifierConfigurationContext {

        @Override
        public String serviceId() {
            return "example";
        }

        @Override
        public LicenceVerifier licenceVerifier(MessageBrokerSender messageBrokerSender) {
            return new LicenceVerifier() {
                @Override
                @SneakyThrows
                public LicenceVerificationResult verify() {
                    // The service id is both the request body and, as
                    // LicenceVerifierConfigurationContextTest shows, the suffix of the broker
                    // connection name, which here is licence.verifier.example. @SneakyThrows lets
                    // the broker's and Jackson's checked exceptions leave verify undeclared.
                    String reply = messageBrokerSender.sendAndReceive("licence.verification", serviceId());
                    // Fields that the reply leaves out are read as false or null, as
                    // LicenceVerificationResultTest shows.
                    return JsonHelper.MAPPER.readValue(reply, LicenceVerificationResult.class);
                }
            };
        }
    }

    record Restrictions(Integer maxUsers) {
    }
}

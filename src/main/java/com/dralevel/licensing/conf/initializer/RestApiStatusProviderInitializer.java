/*
 * Context initializer that registers a RestApiStatusProvider holding the licence's REST API flag.
 * The REST API conditions need it while configuration is processed.
 */
package com.dralevel.licensing.conf.initializer;

import com.dralevel.licensing.LicenceVerificationResult;
import com.dralevel.licensing.conf.provider.RestApiStatusProvider;

import lombok.RequiredArgsConstructor;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Application initializer creating a {@link RestApiStatusProvider} bean
 * and determining REST API enabled/disabled state
 */
@RequiredArgsConstructor
public class RestApiStatusProviderInitializer
        implements ApplicationContextInitializer<GenericApplicationContext> {

    private final LicenceVerificationResult licenceVerificationResult;

    /**
     * @param applicationContext the application to configure
     */
    @Override
    public void initialize(GenericApplicationContext applicationContext) {
        // Registering under this fixed name before refresh is what lets both REST API conditions
        // call getBean. If this initializer is not added to the context, those conditions throw.
        applicationContext.registerBean(
            "restApiStatusProvider", RestApiStatusProvider.class,
            () -> new RestApiStatusProvider(licenceVerificationResult.isRestApiEnabled())
        );
    }
}

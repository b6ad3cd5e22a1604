package com.dralevel.licensing.conf.provider;

import lombok.Data;

/**
 * Provider for enabled/disabled state of the REST API
 */
@Data
public class RestApiStatusProvider {

    /**
     * The value is fixed once built, since Lombok generates no setter for a final field.
     */
    private final boolean enabled;
}

/*
 * Immutable result of a licence check: three flags plus a map of restriction entries. Jackson
 * builds it from JSON through the annotated constructor, and Lombok's @Data adds the getters the
 * initializers read.
 */
package com.dralevel.licensing;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import lombok.Data;

/**
 * Licence verification result for the service
 */
@Data
public class LicenceVerificationResult {

    private final boolean serviceLicenceActive;
    private final boolean serviceEnabled;
    private final boolean restApiEnabled;
    /**
     * May be null; LicenceRestrictionsProvider wraps it in an Optional, so a null map means no
     * restrictions.
     */
    private final Map<String, String> licenceRestrictions;

    /**
     * Under Jackson's defaults, a missing flag binds to false and a missing map binds to null.
     */
    @JsonCreator
    public LicenceVerificationResult(
        @JsonProperty("serviceLicenceActive")
        boolean serviceLicenceActive,
        @JsonProperty("serviceEnabled")
        boolean serviceEnabled,
        @JsonProperty("restApiEnabled")
        boolean restApiEnabled,
        @JsonProperty("licenceRestrictions")
        Map<String, String> licenceRestrictions
    ) {
        this.serviceLicenceActive = serviceLicenceActive;
        this.serviceEnabled = serviceEnabled;
        this.restApiEnabled = restApiEnabled;
        this.licenceRestrictions = licenceRestrictions;
    }
}

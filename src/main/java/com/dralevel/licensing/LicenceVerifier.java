/*
 * Contract for producing a LicenceVerificationResult; the configuration's subclasses provide the
 * implementation.
 */
package com.dralevel.licensing;

public interface LicenceVerifier {

    LicenceVerificationResult verify();
}

package com.hp.asi.core.api.license;

import com.hp.asi.core.api.array.LicenseValidationException;

/**
 * Counts the configured arrays and the licenses available for them.
 */
public interface LicenseValidationFactory {

	/**
	 * @return the number of arrays configured in the service
	 */
	int getConfiguredArrayCount();

	/**
	 * @return the valid license found
	 * @throws LicenseValidationException	if the license cannot be validated
	 */
	LicenseInfoObject getValidLicenseCount() throws LicenseValidationException;
}

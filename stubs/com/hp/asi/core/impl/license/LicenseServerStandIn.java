/*
 * Stand-in for the licence server, which can't be had here. It always refuses: no valid licence is ever reported,
 * whatever the settings.
 */
package com.hp.asi.core.impl.license;

import com.hp.asi.core.api.array.LicenseValidationException;
import com.hp.asi.core.api.license.LicenseInfoObject;
import com.hp.asi.core.api.license.LicenseValidationFactory;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.core.impl.operational.FactoryAccess;

/**
 * The licence check without a licence server: the arrays configured in the repository are counted, and no licence
 * is valid.
 */
public class LicenseServerStandIn implements LicenseValidationFactory {

	public int getConfiguredArrayCount() {
		RepositoryFactory repository = FactoryAccess.getInstance().getRepositoryFactory();
		return repository == null ? 0 : repository.getArrayCount();
	}

	public LicenseInfoObject getValidLicenseCount() throws LicenseValidationException {
		throw new LicenseValidationException("No licence server can be reached: no licence is valid.");
	}
}

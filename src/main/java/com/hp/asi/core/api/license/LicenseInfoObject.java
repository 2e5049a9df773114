/*
 * Holds one array license; all four fields are final, are set only in the constructor and are
 * returned as stored by the getters.
 */
package com.hp.asi.core.api.license;

import com.hp.asi.core.api.array.enums.ArrayLicenseType;

import java.util.Date;

/**
 * A license: its type, expiry date, count and description.
 */
public class LicenseInfoObject {

	private final ArrayLicenseType licenseType;
	private final Date expiryDate;
	private final int licenseCount;
	private final String description;

	public LicenseInfoObject(ArrayLicenseType licenseType, Date expiryDate, int licenseCount, String description) {
		this.licenseType = licenseType;
		// The Date reference is kept as passed, so a caller that later changes that Date object
		// changes this license's expiry too.
		this.expiryDate = expiryDate;
		this.licenseCount = licenseCount;
		this.description = description;
	}

	public ArrayLicenseType getLicenceType() {
		return licenseType;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public int getLicenseCount() {
		return licenseCount;
	}

	public String getDescription() {
		return description;
	}
}

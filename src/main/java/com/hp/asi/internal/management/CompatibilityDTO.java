package com.hp.asi.internal.management;

import java.util.ArrayList;
import java.util.List;

/**
 * A product, and its versions, that a VSA image of the manifest is compatible with.
 */
public class CompatibilityDTO {
	private String productName;
	private List<String> versions = new ArrayList<>();

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public List<String> getVersions() {
		return versions;
	}

	public void setVersions(List<String> versions) {
		this.versions = versions;
	}
}

package com.hp.asi.ov4vc.common.resource.dto;

/**
 * The details of this installation of the product, managed by their own controller.
 */
public class InstallationDetailsDTO extends ManagedResource {
    private String productVersion;

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }
}

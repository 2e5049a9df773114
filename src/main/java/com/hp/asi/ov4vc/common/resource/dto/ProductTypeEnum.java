package com.hp.asi.ov4vc.common.resource.dto;

/**
 * The product that an appliance image belongs to.
 */
public enum ProductTypeEnum {
}

package com.hp.asi.ov4vc.common.resource.dto;

/**
 * An appliance image that the image manager keeps.
 */
public class ApplianceImageDTO {
}

package com.hp.asi.ov4vc.common.resource.dto;

/**
 * A resource that a management controller is asked to create.
 */
public class Resource {
}

package com.hp.asi.ov4vc.common.resource.dto;

/**
 * A resource that a management controller manages once it exists.
 */
public class ManagedResource extends Resource {
}

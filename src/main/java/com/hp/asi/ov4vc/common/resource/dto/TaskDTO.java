package com.hp.asi.ov4vc.common.resource.dto;

/**
 * The task that a management controller answers with when it creates, updates or deletes a resource.
 */
public class TaskDTO {
}

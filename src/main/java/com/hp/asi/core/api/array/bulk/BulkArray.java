package com.hp.asi.core.api.array.bulk;

import java.io.Serializable;

/**
 * Bulk data of an array (array, disk, path, replica, pool and controller attributes) returned by Array.getBulkData.
 */
public class BulkArray implements Serializable {

	private static final long serialVersionUID = 1L;
}

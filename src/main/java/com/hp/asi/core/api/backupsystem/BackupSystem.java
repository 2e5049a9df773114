package com.hp.asi.core.api.backupsystem;

import com.hp.asi.core.api.backupsystem.attributes.BackupSystemAttribute;

import java.util.List;
import java.util.Map;

/**
 * A backup system (e.g. HP StoreOnce).
 */
public interface BackupSystem {

	/**
	 * @param attributes	the attributes to query
	 * @return the values of each queried attribute
	 */
	Map<BackupSystemAttribute, List<String>> queryAttributes(List<BackupSystemAttribute> attributes)
			throws BackupSystemCommunicationException;
}

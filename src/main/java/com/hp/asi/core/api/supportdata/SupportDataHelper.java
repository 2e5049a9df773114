package com.hp.asi.core.api.supportdata;

import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.core.impl.operational.FactoryAccess;
import com.hp.asi.core.util.OperationEnumValueRetrieverForSupportData;

/**
 * Stores the timings of operations as support data in the repository.
 */
public class SupportDataHelper {

	/**
	 * Stores how long the operation took, if a repository is registered.
	 *
	 * @param vObjectType	the type of the virtual object operated on, or null
	 * @param operationName	the operation, named as in SupportDataEnums (unknown names are stored as UNKNOWN)
	 * @param startTime		when the operation started, in milliseconds
	 * @param hasData		whether the operation found entities
	 */
	public static void updateSupportDataDB(String vObjectType, String operationName, long startTime, boolean hasData) {
		RepositoryFactory repository = FactoryAccess.getInstance().getRepositoryFactory();
		if (repository != null) {
			repository.updateSupportData(OperationEnumValueRetrieverForSupportData.findEnum(operationName, vObjectType),
					System.currentTimeMillis() - startTime, hasData);
		}
	}
}

package com.hp.asi.core.api.populate;

import java.util.Collection;

/**
 * Populates the cache from the factories (see VirtualizationBasedPopulate).
 */
public interface Populate {

	/**
	 * Starts a thread that populates the cache.
	 *
	 * @param populatableFactories		the factories to populate, in order
	 * @param populatableIdentifiers	the corresponding identifiers
	 * @param parentTypes				the types of the parent objects
	 * @param parentIdentifiers			the identifiers of the parent objects
	 * @return the started thread
	 */
	PopulateThread populate(Collection<?> populatableFactories, Collection<String> populatableIdentifiers,
			Collection<PopulateObjectType> parentTypes, Collection<String> parentIdentifiers);
}

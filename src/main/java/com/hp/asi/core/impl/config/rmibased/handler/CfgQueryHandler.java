/*
 * Runs storage-array queries and keeps their results waiting until a caller commits or discards
 * them. executeQuery builds a waiting result for each array of the registered array factories that
 * matches the requested array types and has no array entity yet. Each waiting result is stored in
 * found under a generated identifier. completeQueryResult removes committed results and adds them
 * to the repository, and removes discarded ones; the getQueryResult methods read waiting results.
 * All access to found is synchronized on it.
 */
package com.hp.asi.core.impl.config.rmibased.handler;

import com.hp.asi.core.api.array.Array;
import com.hp.asi.core.api.array.ArrayCommunicationException;
import com.hp.asi.core.api.array.ArrayFactory;
import com.hp.asi.core.api.array.LicenseValidationException;
import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.config.CfgEntity;
import com.hp.asi.core.api.config.CfgEntityParameter;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.CfgQuery;
import com.hp.asi.core.api.config.CfgQueryParameter;
import com.hp.asi.core.api.config.CfgQueryResult;
import com.hp.asi.core.api.config.ElementNotFoundException;
import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryEntityTypeParameter;
import com.hp.asi.core.api.repository.RepositoryQuery;
import com.hp.asi.core.impl.config.rmibased.InternationalStringConstants;
import com.hp.asi.core.impl.operational.FactoryAccess;
import com.hp.asi.core.util.ParameterTypeEnum;
import com.hp.asi.core.util.RepositoryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The queries of the configuration factory: a query finds entities of its type through the registered factories;
 * its results wait until they are committed to the repository as entities, or discarded.
 */
public class CfgQueryHandler extends CfgHandler {

	/**
	 * Source of result identifiers: the first result of this handler is result_1, then result_2,
	 * across all queries.
	 */
	private final AtomicInteger lastResult = new AtomicInteger();
	/** The results found and not yet committed or discarded, by the identifier of their entity. */
	private final Map<String, Found> found = new HashMap<String, Found>();

	/** An entity a query found, with the parameter values it will be added with. */
	private static class Found {
		private final CfgEntity entity;
		private final RepositoryEntityType type;
		private final Map<RepositoryEntityTypeParameter, List<Object>> values;

		Found(CfgEntity entity, RepositoryEntityType type, Map<RepositoryEntityTypeParameter, List<Object>> values) {
			this.entity = entity;
			this.type = type;
			this.values = values;
		}
	}

	/**
	 * Adds the committed results to the repository as entities and forgets the discarded ones.
	 *
	 * @return the entities added
	 */
	public List<CfgEntity> completeQueryResult(String key, List<CfgQueryResult> commitList, List<CfgQueryResult> discardList,
			Date lastModified) throws NotAuthenticatedException, CfgException {
		validateUser(key);
		List<CfgEntity> added = new ArrayList<CfgEntity>();
		// A null list counts as empty; a failed commit does not undo earlier ones.
		for (CfgQueryResult result : commitList == null ? Collections.<CfgQueryResult>emptyList() : commitList) {
			// The result leaves found before it is added, so each one can be committed at most
			// once.
			Found committed = take(result);
			try {
				added.add(toCfg(repository().addEntity(committed.entity.getName(), committed.entity.getDescription(),
						committed.type, committed.values)));
			} catch (NotUniqueException e) {
				// NotUniqueException becomes a CfgException with its message; later commits and
				// all discards are then skipped.
				throw new CfgException(e.getMessage(), e);
			}
		}
		// Runs only after every commit succeeded; an identifier no longer waiting makes take
		// throw.
		for (CfgQueryResult result : discardList == null ? Collections.<CfgQueryResult>emptyList() : discardList) {
			take(result);
		}
		return added;
	}

	/**
	 * Runs a query: a query for storage arrays lists the arrays of the registered array factories (of the given
	 * array type, if one is given) that are not entities yet.
	 *
	 * @return the entities found, to be committed or discarded
	 */
	public List<CfgQueryResult> executeQuery(String key, String nameValue, String descriptionValue, CfgQuery cfgQuery,
			Map<CfgQueryParameter, List<Object>> parameters) throws NotAuthenticatedException, CfgException {
		validateUser(key);
		// A null query and one the repository does not know both throw ElementNotFoundException.
		RepositoryQuery query = cfgQuery == null ? null : repository().getQuery(cfgQuery.getId());
		if (query == null) {
			throw new ElementNotFoundException(cfgQuery);
		}
		RepositoryEntityType type = query.getEntityType();
		// Any query class other than storage array is rejected.
		if (!RepositoryHelper.STORAGE_ARRAY_ENTITY_TYPE_NAME.equals(query.getQueryClass())) {
			throw new CfgException(message(InternationalStringConstants.CfgHandler_QueryNotSupportedError, query.getName()));
		}
		Map<RepositoryEntityTypeParameter, List<Object>> given = CfgEntityHandler.toRepository(type, parameters, null, null, null);
		// Null when no array type was given, which lets arrays of every type through.
		List<Object> arrayTypes = given.get(repository().getEntityTypeParameterByName(type, ParameterTypeEnum.ARRAY_TYPE.getReTypeParam()));
		List<CfgQueryResult> results = new ArrayList<CfgQueryResult>();
		for (ArrayFactory factory : FactoryAccess.getInstance().getArrayFactories()) {
			try {
				for (Array array : factory.getArrays()) {
					// Types are compared by enum constant name, and an array that already has an
					// array entity is skipped, so reruns list only arrays without one.
					if ((arrayTypes == null || arrayTypes.contains(array.getType().name()))
							&& RepositoryHelper.getArrayEntity(array.getName()) == null) {
						results.add(result(type, given, array, descriptionValue));
					}
				}
			} catch (ArrayCommunicationException | LicenseValidationException e) {
				// One failing factory ends the whole query with no results returned.
				throw new CfgException(e.getMessage(), e);
			}
		}
		return results;
	}

	private CfgQueryResult result(RepositoryEntityType type, Map<RepositoryEntityTypeParameter, List<Object>> given, Array array,
			String description) throws CfgException {
		// Copied so this array's values change neither given nor other results; where both set a
		// parameter, the array's value wins.
		Map<RepositoryEntityTypeParameter, List<Object>> values = new HashMap<RepositoryEntityTypeParameter, List<Object>>(given);
		values.putAll(CfgEntityHandler.toRepository(type, null, array.getName(), array.getType(), array.getDisplayName()));
		// The entity takes a result_N identifier and the array's display name as its name.
		CfgEntity entity = new CfgEntity("result_" + lastResult.incrementAndGet(), array.getDisplayName(), description,
				type.getId(), null);
		synchronized (found) {
			found.put(entity.getId(), new Found(entity, type, values));
		}
		// For example, an array displayed as A1 with type T is labelled A1 (T).
		return new CfgQueryResult(array.getDisplayName() + " (" + array.getType() + ")", entity);
	}

	private Found take(CfgQueryResult result) throws ElementNotFoundException {
		synchronized (found) {
			// Removing under the lock lets only one caller take a given result.
			Found taken = found.remove(result.getEntity().getId());
			if (taken == null) {
				throw new ElementNotFoundException(result.getEntity());
			}
			return taken;
		}
	}

	public List<CfgQuery> getQueries(String key, String entityTypeId) throws NotAuthenticatedException {
		validateUser(key);
		RepositoryEntityType type = repository().getEntityType(entityTypeId);
		// An unknown entity type, like an unknown query below, gives an empty list.
		return type == null ? new ArrayList<CfgQuery>() : convert(repository().getQueries(type), CfgHandler::toCfg);
	}

	public List<CfgQueryParameter> getQueryParameters(String key, CfgQuery query) throws NotAuthenticatedException {
		validateUser(key);
		RepositoryQuery repositoryQuery = repository().getQuery(query.getId());
		return repositoryQuery == null ? new ArrayList<CfgQueryParameter>()
				: convert(repository().getQueryParameters(repositoryQuery), CfgHandler::toCfg);
	}

	/**
	 * @return the entity of a waiting result, or an entity of the repository, by its identifier
	 */
	public CfgEntity getQueryResultEntity(String key, CfgQueryResult result, String entityId) throws NotAuthenticatedException {
		validateUser(key);
		synchronized (found) {
			// Waiting results are answered from found; other identifiers go to the repository.
			if (found.containsKey(entityId)) {
				return found.get(entityId).entity;
			}
		}
		return toCfg(repository().getEntity(entityId));
	}

	/**
	 * @return the parameter values a waiting result will be added with
	 */
	public List<CfgEntityParameter> getQueryResultParameters(String key, CfgQueryResult result, CfgEntity entity)
			throws NotAuthenticatedException {
		validateUser(key);
		Found waiting;
		synchronized (found) {
			waiting = found.get(entity.getId());
		}
		List<CfgEntityParameter> parameters = new ArrayList<CfgEntityParameter>();
		// An entity not waiting, such as one already committed, gets no parameters.
		if (waiting != null) {
			for (Map.Entry<RepositoryEntityTypeParameter, List<Object>> value : waiting.values.entrySet()) {
				RepositoryEntityTypeParameter type = value.getKey();
				List<String> texts = new ArrayList<String>();
				List<CfgEntity> entities = new ArrayList<CfgEntity>();
				// Entity values go to the entity list; array types become their constant name and
				// others pass through String.valueOf, so null becomes the text null.
				for (Object each : value.getValue()) {
					if (each instanceof RepositoryEntity) {
						entities.add(toCfg((RepositoryEntity) each));
					} else {
						texts.add(each instanceof ArrayType ? ((ArrayType) each).name() : String.valueOf(each));
					}
				}
				// One parameter per stored parameter type, tied to the waiting entity through its
				// identifier.
				parameters.add(new CfgEntityParameter(null, type.getName(), type.isValueType(), type.isEncrypted(),
						type.isUserInput(), texts, type.getId(), entities, entity.getId(), type.getDataType()));
			}
		}
		return parameters;
	}
}

/*
 * Serves the configuration API's entity calls over the repository that FactoryAccess registers.
 * Most public methods first check the session key with validateUser, then read or change entities,
 * entity types and their parameters, and return transfer objects from the shared toCfg
 * conversions. Lookups by identifier that must succeed go through entity and type, which turn a
 * missing object into CfgInvalidIdentifierException, while the plainer readers let a missing
 * object through as null or false. addEntity and modifyEntity both map query parameters onto the
 * entity type's parameters through toRepository, so they share its name matching and its handling
 * of an array's identifier, type and display name. The credential methods work on the instance
 * that CredentialStoreHandler.getInstance returns, calling credentialChanged before lookups and
 * after each successful change.
 */
package com.hp.asi.core.impl.config.rmibased.handler;

import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.config.CfgAlreadyModifiedException;
import com.hp.asi.core.api.config.CfgEntity;
import com.hp.asi.core.api.config.CfgEntityParameter;
import com.hp.asi.core.api.config.CfgEntityType;
import com.hp.asi.core.api.config.CfgEntityTypeParameter;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.CfgInvalidIdentifierException;
import com.hp.asi.core.api.config.CfgNotRemovableException;
import com.hp.asi.core.api.config.CfgQuery;
import com.hp.asi.core.api.config.CfgQueryParameter;
import com.hp.asi.core.api.config.ElementNotFoundException;
import com.hp.asi.core.api.repository.NotRemovableException;
import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryEntityParameter;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryEntityTypeParameter;
import com.hp.asi.core.api.repository.RepositoryQuery;
import com.hp.asi.core.impl.config.rmibased.InternationalStringConstants;
import com.hp.asi.core.util.ParameterTypeEnum;
import com.hp.asi.external.api.credentials.model.CredentialEntry;
import com.hp.asi.internal.management.exception.BadRequestException;
import com.hp.asi.internal.management.exception.ResourceNotFoundException;
import com.hp.asi.ov4vc.common.resource.dto.Credential;
import com.hp.asi.utils.connections.http.service.CredentialStoreHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The entities of the configuration factory (arrays, their managers, hosts, databases, SAP instances), kept in the
 * registered repository.
 */
public class CfgEntityHandler extends CfgHandler {

	private boolean requiresStorageAdministratorPortal;

	/**
	 * An unknown identifier answers false, just as an entity the repository refuses to remove
	 * does, so neither case raises an exception.
	 */
	public boolean isEntityRemovable(String key, String entityId) throws NotAuthenticatedException {
		validateUser(key);
		RepositoryEntity entity = repository().getEntity(entityId);
		return entity != null && repository().isEntityRemovable(entity);
	}

	public void removeEntity(String key, String entityId)
			throws NotAuthenticatedException, CfgNotRemovableException, ElementNotFoundException, CfgException {
		validateUser(key);
		RepositoryEntity entity = repository().getEntity(entityId);
		// A missing entity raises ElementNotFoundException here, not the
		// CfgInvalidIdentifierException that entity() would throw; the repository's
		// NotRemovableException is rewrapped with a localized message naming the entity and kept
		// as the cause.
		if (entity == null) {
			throw new ElementNotFoundException(entityId);
		}
		try {
			repository().removeEntity(entity);
		} catch (NotRemovableException e) {
			throw new CfgNotRemovableException(message(InternationalStringConstants.CfgHandler_NotRemovableError, entity.getName()), e);
		}
	}

	public List<CfgEntity> getAllEntities(String key) throws NotAuthenticatedException {
		validateUser(key);
		// convert returns an empty list when the repository gives null, so this and the other list
		// readers never return null.
		return convert(repository().getAllEntities(), CfgHandler::toCfg);
	}

	public CfgEntity getEntity(String key, String id) throws NotAuthenticatedException, CfgException {
		validateUser(key);
		// entity() throws for an unknown id, so the result is never null here, unlike the name and
		// parameter readers below, which pass a null lookup straight through toCfg.
		return toCfg(entity(id));
	}

	public CfgEntity getEntityByTypeAndName(String key, String entityTypeId, String entityName)
			throws NotAuthenticatedException, CfgInvalidIdentifierException {
		validateUser(key);
		// An unknown type identifier throws CfgInvalidIdentifierException, while a known type with
		// no entity of that name gives null.
		return toCfg(repository().getEntityByTypeAndName(type(entityTypeId), entityName));
	}

	public List<CfgEntity> getEntities(String key, String entityTypeId) throws NotAuthenticatedException, CfgInvalidIdentifierException {
		validateUser(key);
		return convert(repository().getEntities(type(entityTypeId)), CfgHandler::toCfg);
	}

	public List<CfgEntityType> getAllEntityTypes(String key) throws NotAuthenticatedException {
		validateUser(key);
		return convert(repository().getAllEntityTypes(), CfgHandler::toCfg);
	}

	public CfgEntityType getEntityType(String key, String id) throws NotAuthenticatedException, CfgException {
		validateUser(key);
		return toCfg(type(id));
	}

	public CfgEntityType getEntityTypeByName(String key, String name) throws NotAuthenticatedException {
		validateUser(key);
		return toCfg(repository().getEntityTypeByName(name));
	}

	public List<CfgEntityTypeParameter> getEntityTypeParameters(String key, String entityTypeId)
			throws NotAuthenticatedException, CfgInvalidIdentifierException {
		validateUser(key);
		return convert(repository().getEntityTypeParameters(type(entityTypeId)), CfgHandler::toCfg);
	}

	public CfgEntityTypeParameter getEntityTypeParameter(String key, String id) throws NotAuthenticatedException {
		validateUser(key);
		return toCfg(repository().getEntityTypeParameter(id));
	}

	public List<CfgEntityParameter> getEntityParameters(String key, String entityId)
			throws NotAuthenticatedException, CfgInvalidIdentifierException {
		validateUser(key);
		return convert(repository().getEntityParameters(entity(entityId)), CfgHandler::toCfg);
	}

	public CfgEntityParameter getEntityParameter(String key, CfgEntity entity, CfgEntityTypeParameter typeParam)
			throws NotAuthenticatedException {
		validateUser(key);
		// Only the identifiers of the two transfer objects are used: both are looked up again, and
		// if either is no longer in the repository the result is null.
		RepositoryEntity repositoryEntity = repository().getEntity(entity.getId());
		RepositoryEntityTypeParameter type = repository().getEntityTypeParameter(typeParam.getId());
		return repositoryEntity == null || type == null ? null : toCfg(repository().getEntityParameter(type, repositoryEntity));
	}

	public CfgEntityParameter getEntityParameter(String key, CfgEntity entity, String name) throws NotAuthenticatedException {
		validateUser(key);
		RepositoryEntity repositoryEntity = repository().getEntity(entity.getId());
		return repositoryEntity == null ? null : toCfg(repository().getEntityParameterByName(repositoryEntity, name));
	}

	/**
	 * Changes an entity's name, description and the parameters of the query that found it, unless it was changed
	 * since the given time. An array's identifier and type are kept in its parameters of those names.
	 */
	public CfgEntity modifyEntity(String key, String oldEntityId, String nameValue, String descriptionValue,
			ArrayType arrayType, String identifier, CfgQuery cfgQuery, Map<CfgQueryParameter, List<Object>> parameters,
			Date lastModified) throws NotAuthenticatedException, CfgException, NotUniqueException {
		validateUser(key);
		RepositoryEntity entity = entity(oldEntityId);
		// The check runs only when a time is given, so a null lastModified overwrites
		// unconditionally. Example: a client read the entity stamped T1 and another change
		// restamped it T2; sending T1 now fails with CfgAlreadyModifiedException.
		if (lastModified != null && !lastModified.equals(entity.getTimestamp())) {
			throw new CfgAlreadyModifiedException(message(InternationalStringConstants.CfgHandler_AlreadyModifiedError, entity.getName()));
		}
		// Names are unique within the entity's type; finding this same entity under the name, as
		// when the name is unchanged, passes.
		RepositoryEntity named = repository().getEntityByTypeAndName(entity.getType(), nameValue);
		if (named != null && !named.getId().equals(entity.getId())) {
			throw new NotUniqueException(nameValue);
		}
		// The display name is passed as null and put skips null values, so the stored display name
		// is left as it is; a null identifier or array type is skipped the same way.
		Map<RepositoryEntityTypeParameter, List<Object>> values = toRepository(entity.getType(), parameters, identifier, arrayType, null);
		for (Map.Entry<RepositoryEntityTypeParameter, List<Object>> value : values.entrySet()) {
			// Each listed parameter has its whole value lists replaced by setValues; type
			// parameters missing from the map keep their current values.
			setValues(repository().getEntityParameter(value.getKey(), entity), value.getValue());
		}
		// Name and description are set only after toRepository has resolved every parameter, so an
		// unknown parameter name or referenced entity leaves them unchanged.
		entity.setInfo("name", nameValue);
		entity.setInfo("description", descriptionValue);
		return toCfg(entity);
	}

	/**
	 * Adds an entity of the type that the query finds, with the query's parameters; an array also keeps its
	 * identifier, type and display name in its parameters of those names.
	 */
	public CfgEntity addEntity(String key, String name, String description, CfgQuery cfgQuery,
			Map<CfgQueryParameter, List<Object>> parameters, String identifier, ArrayType arrayType, String displayName)
			throws NotAuthenticatedException, CfgException, NotUniqueException {
		validateUser(key);
		// The query serves only to pick the entity type; a null query and one the repository does
		// not know both end in ElementNotFoundException.
		RepositoryQuery query = cfgQuery == null ? null : repository().getQuery(cfgQuery.getId());
		if (query == null) {
			throw new ElementNotFoundException(cfgQuery);
		}
		RepositoryEntityType type = query.getEntityType();
		// Unlike modifyEntity, no name clash is checked here, and the display name is passed on,
		// so it is stored whenever it is not null.
		return toCfg(repository().addEntity(name, description, type,
				toRepository(type, parameters, identifier, arrayType, displayName)));
	}

	/**
	 * Relates the credential of one resource of the credential store to that of another.
	 */
	public void addCredentialStoreRelation(String sessionKey, String fromEntityIdentifier, String toEntityIdentifier,
			ArrayType arrayType) throws NotAuthenticatedException, CfgException {
		validateUser(sessionKey);
		try {
			// The source is resolved to a Credential built from its store entry, and the target is
			// passed by resource identifier only. Either store exception becomes a CfgException
			// with the same message, and credentialChanged below is then not reached.
			store().addRelationship(credential(fromEntityIdentifier), toEntityIdentifier);
		} catch (BadRequestException | ResourceNotFoundException e) {
			throw new CfgException(e.getMessage(), e);
		}
		store().credentialChanged();
	}

	/**
	 * Ends the relation of one resource's credential to another's, and keeps its other relations.
	 */
	public void deleteCredentialStoreRelationship(String sessionKey, String fromIdentifier, String toIdentifier,
			ArrayType arrayType) throws NotAuthenticatedException, CfgException {
		validateUser(sessionKey);
		try {
			Credential from = credential(fromIdentifier);
			// The related entries are copied into a new list before deleteRelationships runs, so
			// the re-add loop works from the relations as they stood before the deletion.
			List<CredentialEntry> related = new ArrayList<CredentialEntry>(
					store().getRelatedCredentials(store().getCredentialEntryByResourceIdentifier(fromIdentifier)));
			store().deleteRelationships(from);
			for (CredentialEntry other : related) {
				// One relation is removed by dropping all of them and re-adding the rest. Example:
				// with relations to B and C, removing C deletes both and re-adds B only; an entry
				// for the source itself is not re-added.
				if (!other.getResourceIdentifier().equals(toIdentifier) && !other.getResourceIdentifier().equals(fromIdentifier)) {
					store().addRelationship(from, other.getResourceIdentifier());
				}
			}
		} catch (BadRequestException | ResourceNotFoundException e) {
			throw new CfgException(e.getMessage(), e);
		}
		store().credentialChanged();
	}

	/**
	 * Ends all relations of a resource's credential.
	 */
	public void deleteCredentialStoreRelations(String sessionKey, String fromIdentifier, CfgQuery cfgQuery, ArrayType arrayType)
			throws NotAuthenticatedException, CfgException {
		validateUser(sessionKey);
		try {
			store().deleteRelationships(credential(fromIdentifier));
		} catch (ResourceNotFoundException e) {
			throw new CfgException(e.getMessage(), e);
		}
		store().credentialChanged();
	}

	/**
	 * @return the certificate that the credential store keeps for an array, or null when it keeps none
	 */
	public String getCredentialStoreCertificate(ArrayType arrayType, String identifier) {
		try {
			// No session key is taken, so no user is checked. credentialChanged is called before
			// the lookup, as in credential(), and a resource unknown to the store gives null
			// instead of an exception.
			store().credentialChanged();
			return store().getCredentialEntryByResourceIdentifier(identifier).getCertificate();
		} catch (ResourceNotFoundException e) {
			return null;
		}
	}

	private static CredentialStoreHandler store() {
		return CredentialStoreHandler.getInstance();
	}

	/** The credential of a resource, as the credential store's client names it. */
	private static Credential credential(String resourceIdentifier) throws ResourceNotFoundException {
		// a credential stored since the store was last read is found too
		store().credentialChanged();
		// Only resource type, entity type and resource identifier are copied into the Credential;
		// an identifier without a store entry surfaces as ResourceNotFoundException.
		CredentialEntry entry = store().getCredentialEntryByResourceIdentifier(resourceIdentifier);
		Credential credential = new Credential();
		credential.setResourceType(entry.getResourceType());
		credential.setEntityType(entry.getEntityType());
		credential.setResourceIdentifier(entry.getResourceIdentifier());
		return credential;
	}

	/**
	 * Records whether the Storage Administrator Portal is required.
	 */
	public void setRequiresSAP(boolean required) {
		requiresStorageAdministratorPortal = required;
	}

	private static RepositoryEntity entity(String entityId) throws CfgInvalidIdentifierException {
		// Throws CfgInvalidIdentifierException for an unknown id, so callers may use the result
		// without a null check; type() below follows the same rule for entity types.
		RepositoryEntity entity = repository().getEntity(entityId);
		if (entity == null) {
			throw new CfgInvalidIdentifierException(entityId);
		}
		return entity;
	}

	private static RepositoryEntityType type(String entityTypeId) throws CfgInvalidIdentifierException {
		RepositoryEntityType type = repository().getEntityType(entityTypeId);
		if (type == null) {
			throw new CfgInvalidIdentifierException(entityTypeId);
		}
		return type;
	}

	/** Sets the values of an entity's parameter: repository entities as references, anything else as text. */
	private static void setValues(RepositoryEntityParameter parameter, List<Object> values) {
		// Null values are dropped and both lists are always set, so a list holding only text also
		// clears the parameter's entity references. Example: [entityA, 5, null, "x"] sets the
		// texts ["5", "x"] and the entities [entityA].
		List<String> texts = new ArrayList<String>();
		List<RepositoryEntity> entities = new ArrayList<RepositoryEntity>();
		for (Object value : values) {
			if (value instanceof RepositoryEntity) {
				entities.add((RepositoryEntity) value);
			} else if (value != null) {
				texts.add(value.toString());
			}
		}
		parameter.setValues(texts);
		parameter.setEntities(entities);
	}

	/**
	 * The entity type's parameters with the values given for the query's parameters of the same names, and an
	 * array's identifier, type and display name.
	 */
	static Map<RepositoryEntityTypeParameter, List<Object>> toRepository(RepositoryEntityType type,
			Map<CfgQueryParameter, List<Object>> parameters, String identifier, ArrayType arrayType, String displayName)
			throws CfgException {
		Map<RepositoryEntityTypeParameter, List<Object>> values = new HashMap<RepositoryEntityTypeParameter, List<Object>>();
		// A null map counts as empty, leaving only the array values from put.
		for (Map.Entry<CfgQueryParameter, List<Object>> parameter
				: (parameters == null ? Collections.<CfgQueryParameter, List<Object>>emptyMap() : parameters).entrySet()) {
			// Query parameters are matched to the type's parameters by name, so a query parameter
			// whose name the type lacks stops the call with ElementNotFoundException.
			RepositoryEntityTypeParameter typeParameter = repository().getEntityTypeParameterByName(type, parameter.getKey().getName());
			if (typeParameter == null) {
				throw new ElementNotFoundException(parameter.getKey());
			}
			List<Object> repositoryValues = new ArrayList<Object>();
			for (Object value : parameter.getValue()) {
				// CfgEntity values are swapped for the repository entity with the same id, which
				// makes setValues store them as references; an unknown id throws
				// CfgInvalidIdentifierException.
				repositoryValues.add(value instanceof CfgEntity ? entity(((CfgEntity) value).getId()) : value);
			}
			values.put(typeParameter, repositoryValues);
		}
		// These go in after the query parameters, so when a query parameter has the same name as
		// one of these type parameters, a non-null array value replaces it.
		put(values, type, ParameterTypeEnum.UNIQUE_IDENTIFIER, identifier);
		put(values, type, ParameterTypeEnum.ARRAY_TYPE, arrayType);
		put(values, type, ParameterTypeEnum.DISPLAY_NAME, displayName);
		return values;
	}

	private static void put(Map<RepositoryEntityTypeParameter, List<Object>> values, RepositoryEntityType type,
			ParameterTypeEnum parameter, Object value) {
		// The type parameter is found by the name that getReTypeParam gives; a null value or a
		// type without that parameter leaves the map unchanged, and a value is stored as a
		// one-element list.
		RepositoryEntityTypeParameter typeParameter = repository().getEntityTypeParameterByName(type, parameter.getReTypeParam());
		if (value != null && typeParameter != null) {
			values.put(typeParameter, Collections.singletonList(value));
		}
	}
}

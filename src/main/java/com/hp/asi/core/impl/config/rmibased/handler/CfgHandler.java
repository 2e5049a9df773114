/*
 * Gives the configuration handlers their shared static services: validateUser resolves a session
 * key to a user through the authentication service that FactoryAccess holds, repository returns
 * the repository factory it holds, and message looks up a localized string. The overloaded toCfg
 * methods turn each repository object into its configuration-API counterpart, returning null for
 * null and replacing references to other repository objects with their identifiers through id.
 * convert applies one of these conversions to a list, so the lists that the handlers' public
 * methods return share its null handling.
 */
package com.hp.asi.core.impl.config.rmibased.handler;

import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.config.CfgConfiguration;
import com.hp.asi.core.api.config.CfgConfigurationParameter;
import com.hp.asi.core.api.config.CfgConfigurationType;
import com.hp.asi.core.api.config.CfgConfigurationTypeParameter;
import com.hp.asi.core.api.config.CfgEntity;
import com.hp.asi.core.api.config.CfgEntityParameter;
import com.hp.asi.core.api.config.CfgEntityType;
import com.hp.asi.core.api.config.CfgEntityTypeParameter;
import com.hp.asi.core.api.config.CfgJob;
import com.hp.asi.core.api.config.CfgJobStep;
import com.hp.asi.core.api.config.CfgJobType;
import com.hp.asi.core.api.config.CfgJobTypeStep;
import com.hp.asi.core.api.config.CfgQuery;
import com.hp.asi.core.api.config.CfgQueryParameter;
import com.hp.asi.core.api.repository.RepositoryConfiguration;
import com.hp.asi.core.api.repository.RepositoryConfigurationParameter;
import com.hp.asi.core.api.repository.RepositoryConfigurationType;
import com.hp.asi.core.api.repository.RepositoryConfigurationTypeParameter;
import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryEntityParameter;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryEntityTypeParameter;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.core.api.repository.RepositoryJob;
import com.hp.asi.core.api.repository.RepositoryJobStep;
import com.hp.asi.core.api.repository.RepositoryJobType;
import com.hp.asi.core.api.repository.RepositoryJobTypeStep;
import com.hp.asi.core.api.repository.RepositoryQuery;
import com.hp.asi.core.api.repository.RepositoryQueryParameter;
import com.hp.asi.core.impl.config.rmibased.InternationalHelper;
import com.hp.asi.core.impl.config.rmibased.InternationalStringConstants;
import com.hp.asi.core.impl.operational.FactoryAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * What the configuration handlers share: the check of the session key, the registered repository and the
 * conversion of the repository's objects into the transfer objects of the configuration API.
 */
abstract class CfgHandler {

	/**
	 * Checks the session key as CfgFactoryImpl.validateUser does.
	 *
	 * @return the user of the session
	 * @throws NotAuthenticatedException if no one is signed in with this key
	 */
	static String validateUser(String sessionKey) throws NotAuthenticatedException {
		// A missing authentication service and a token it does not accept both leave
		// requestingUser null, and so both end in NotAuthenticatedException; most handler methods
		// call this before touching the repository.
		String requestingUser = null;
		if (FactoryAccess.getInstance().getAuthentication() != null) {
			requestingUser = FactoryAccess.getInstance().getAuthentication().validateToken(sessionKey);
		}
		if (requestingUser == null) {
			throw new NotAuthenticatedException(
					InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_SessionKeyError));
		}
		return requestingUser;
	}

	static RepositoryFactory repository() {
		// Read from FactoryAccess on each call rather than held in a field, so handlers use
		// whatever factory it holds at that moment.
		return FactoryAccess.getInstance().getRepositoryFactory();
	}

	/** The message of a key of the rmibased bundle. */
	static String message(String key, Object... arguments) {
		// The handlers pass the affected entity's or job's name as the one argument.
		return InternationalHelper.getInternationalString(key, arguments);
	}

	static <R, C> List<C> convert(List<? extends R> repositoryObjects, Function<R, C> conversion) {
		// Always returns a new list in input order. A null input gives an empty list, and null
		// elements are handed to the conversion, which the toCfg methods turn into null entries.
		List<C> converted = new ArrayList<C>();
		if (repositoryObjects != null) {
			for (R repositoryObject : repositoryObjects) {
				converted.add(conversion.apply(repositoryObject));
			}
		}
		return converted;
	}

	/** The identifier of a repository object, or null for none. */
	private static String id(Object repositoryObject) {
		// Only seven repository types yield an identifier. Any other object, or null, gives null,
		// so a reference of an unlisted type shows up as a missing identifier in the transfer
		// object.
		if (repositoryObject instanceof RepositoryEntityType) {
			return ((RepositoryEntityType) repositoryObject).getId();
		} else if (repositoryObject instanceof RepositoryConfigurationType) {
			return ((RepositoryConfigurationType) repositoryObject).getId();
		} else if (repositoryObject instanceof RepositoryConfiguration) {
			return ((RepositoryConfiguration) repositoryObject).getId();
		} else if (repositoryObject instanceof RepositoryEntity) {
			return ((RepositoryEntity) repositoryObject).getId();
		} else if (repositoryObject instanceof RepositoryJobType) {
			return ((RepositoryJobType) repositoryObject).getId();
		} else if (repositoryObject instanceof RepositoryJob) {
			return ((RepositoryJob) repositoryObject).getId();
		} else if (repositoryObject instanceof RepositoryQuery) {
			return ((RepositoryQuery) repositoryObject).getId();
		}
		return null;
	}

	static CfgConfiguration toCfg(RepositoryConfiguration configuration) {
		return configuration == null ? null : new CfgConfiguration(configuration.getId(), configuration.getName(),
				configuration.getDescription(), id(configuration.getType()), configuration.getTimestamp());
	}

	static CfgConfigurationType toCfg(RepositoryConfigurationType type) {
		// The abstract flag and the super type's identifier are passed on; a type without a super
		// type gets null from id.
		return type == null ? null : new CfgConfigurationType(type.getId(), type.getName(), type.getDescription(),
				type.isAbstract(), id(type.getSuperType()));
	}

	static CfgConfigurationTypeParameter toCfg(RepositoryConfigurationTypeParameter parameter) {
		return parameter == null ? null : new CfgConfigurationTypeParameter(parameter.getId(), parameter.getName(),
				parameter.getDescription(), parameter.isValueType(), parameter.isUserInput(), parameter.isEncrypted(),
				id(parameter.getEntityType()), id(parameter.getOwner()), parameter.getDataType());
	}

	/**
	 * Referenced entities are converted through the RepositoryEntity overload. Because id does not
	 * handle parameter types, the type's identifier is read directly with its own null check; the
	 * job step and entity parameter conversions do the same.
	 */
	static CfgConfigurationParameter toCfg(RepositoryConfigurationParameter parameter) {
		return parameter == null ? null : new CfgConfigurationParameter(parameter.getId(), parameter.getName(),
				parameter.isValueType(), parameter.isUserInput(), parameter.isEncrypted(), parameter.getDataType(),
				parameter.getValues(), convert(parameter.getEntities(), CfgHandler::toCfg),
				parameter.getType() == null ? null : parameter.getType().getId(), id(parameter.getOwner()));
	}

	static CfgEntity toCfg(RepositoryEntity entity) {
		// The timestamp passed on is the value that modifyEntity compares with a client's
		// lastModified, so sending back the value received here passes that check as long as the
		// repository's timestamp is unchanged.
		return entity == null ? null : new CfgEntity(entity.getId(), entity.getName(), entity.getDescription(),
				id(entity.getType()), entity.getTimestamp());
	}

	static CfgEntityType toCfg(RepositoryEntityType type) {
		return type == null ? null : new CfgEntityType(type.getId(), type.getName(), type.getDescription(),
				type.isAbstract(), id(type.getSuperType()));
	}

	/**
	 * The flags go in the order value type, encrypted, user input, while the configuration
	 * overloads pass user input before encrypted; a change copied between the overloads must keep
	 * each order.
	 */
	static CfgEntityTypeParameter toCfg(RepositoryEntityTypeParameter parameter) {
		return parameter == null ? null : new CfgEntityTypeParameter(parameter.getId(), parameter.getName(),
				parameter.getDescription(), parameter.isValueType(), parameter.isEncrypted(), parameter.isUserInput(),
				id(parameter.getOwner()), parameter.getDataType(), id(parameter.getEntityType()),
				parameter.getMaxQuantity(), parameter.getMinQuantity());
	}

	static CfgEntityParameter toCfg(RepositoryEntityParameter parameter) {
		return parameter == null ? null : new CfgEntityParameter(parameter.getId(), parameter.getName(),
				parameter.isValueType(), parameter.isEncrypted(), parameter.isUserInput(), parameter.getValues(),
				parameter.getType() == null ? null : parameter.getType().getId(),
				convert(parameter.getEntities(), CfgHandler::toCfg), id(parameter.getOwner()), parameter.getDataType());
	}

	static CfgJob toCfg(RepositoryJob job) {
		// id maps a missing configuration or type to null, so a job without a configuration
		// converts without error.
		return job == null ? null : new CfgJob(job.getId(), job.getName(), job.getDescription(), job.getStartTime(),
				job.getEndTime(), job.getStatus(), id(job.getConfiguration()), id(job.getType()), job.getTimestamp());
	}

	static CfgJobStep toCfg(RepositoryJobStep step) {
		return step == null ? null : new CfgJobStep(step.getId(), step.getName(), step.getDescription(),
				step.getStartTime(), step.getEndTime(), step.getStatus(), step.getSequenceNumber(), id(step.getJob()),
				step.getType() == null ? null : step.getType().getId(), step.isUserExit());
	}

	static CfgJobType toCfg(RepositoryJobType type) {
		return type == null ? null : new CfgJobType(type.getId(), type.getName(), type.getDescription(),
				id(type.getConfigurationType()));
	}

	static CfgJobTypeStep toCfg(RepositoryJobTypeStep step) {
		// Workflow name and factory are copied as they are; the owning job type is reduced to its
		// identifier through id.
		return step == null ? null : new CfgJobTypeStep(step.getId(), step.getName(), step.getDescription(),
				step.getWorkflowName(), step.getWorkflowFactory(), step.isUserIntervention(), step.isOptional(),
				step.getSequenceNumber(), id(step.getOwner()));
	}

	static CfgQuery toCfg(RepositoryQuery query) {
		// The query's class is passed on unchanged, and the entity type it finds is carried by
		// identifier.
		return query == null ? null : new CfgQuery(query.getId(), query.getName(), query.getDescription(),
				query.getQueryClass(), id(query.getEntityType()));
	}

	static CfgQueryParameter toCfg(RepositoryQueryParameter parameter) {
		// The optional flag and the quantity bounds are copied unchanged; owner and entity type
		// are carried as identifiers through id.
		return parameter == null ? null : new CfgQueryParameter(parameter.getId(), parameter.getName(),
				parameter.getDescription(), parameter.isOptional(), parameter.isValueType(), parameter.isEncrypted(),
				parameter.isUserInput(), id(parameter.getEntityType()), id(parameter.getOwner()),
				parameter.getDataType(), parameter.getMaxQuantity(), parameter.getMinQuantity());
	}
}

/*
 * Serves the configuration factory's configuration calls on top of the registered repository.
 * Every public method first checks the session key with validateUser, then reads or writes through
 * repository(). Results are turned into Cfg objects with toCfg, and lists with convert. On writes,
 * type() and toRepository translate the caller's type and parameters into repository objects and
 * throw ElementNotFoundException for unknown ones. The repository's NotRemovableException and
 * AlreadyModifiedException are rethrown as Cfg exceptions with a localized message naming the
 * configuration.
 */
package com.hp.asi.core.impl.config.rmibased.handler;

import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.config.CfgAlreadyModifiedException;
import com.hp.asi.core.api.config.CfgConfiguration;
import com.hp.asi.core.api.config.CfgConfigurationParameter;
import com.hp.asi.core.api.config.CfgConfigurationType;
import com.hp.asi.core.api.config.CfgConfigurationTypeParameter;
import com.hp.asi.core.api.config.CfgEntity;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.CfgInvalidIdentifierException;
import com.hp.asi.core.api.config.CfgNotRemovableException;
import com.hp.asi.core.api.config.ElementNotFoundException;
import com.hp.asi.core.api.repository.AlreadyModifiedException;
import com.hp.asi.core.api.repository.NotRemovableException;
import com.hp.asi.core.api.repository.RepositoryConfiguration;
import com.hp.asi.core.api.repository.RepositoryConfigurationType;
import com.hp.asi.core.api.repository.RepositoryConfigurationTypeParameter;
import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.impl.config.rmibased.InternationalStringConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The configurations of the configuration factory, kept in the registered repository.
 */
public class CfgConfigurationHandler extends CfgHandler {

	/**
	 * Checks a configuration before it is added or changed: its name is not taken by another configuration, and its
	 * type and parameters are known.
	 *
	 * @return true when the configuration is valid
	 */
	public boolean validatePartialConfiguration(String key, String oldconfigurationId, String name, String description,
			CfgConfigurationType type, Map<CfgConfigurationTypeParameter, List<Object>> parameters)
			throws NotAuthenticatedException, CfgException, NotUniqueException {
		// Checking the key first means an unauthenticated caller gets no repository access at all,
		// not even the name lookup.
		validateUser(key);
		RepositoryConfiguration existing = repository().getConfigurationByName(name);
		// A name held by the configuration being edited passes, so a rename may keep its own name.
		// For a new configuration oldconfigurationId is null, equals(null) is false, and any
		// existing configuration with that name is a clash.
		if (existing != null && !existing.getId().equals(oldconfigurationId)) {
			throw new NotUniqueException(name);
		}
		// The converted map is thrown away; the call runs only so that an unknown type, parameter
		// or entity raises ElementNotFoundException.
		toRepository(type(type), parameters);
		// Never returns false: each invalid case throws instead.
		return true;
	}

	public CfgConfiguration addConfiguration(String key, String name, String description, CfgConfigurationType type,
			Map<CfgConfigurationTypeParameter, List<Object>> parameters)
			throws NotAuthenticatedException, CfgException, NotUniqueException {
		validateUser(key);
		// The type is resolved once and used both to convert the parameters and to store the
		// configuration, so the parameters are checked against the type that is saved.
		RepositoryConfigurationType repositoryType = type(type);
		return toCfg(repository().addConfiguration(name, description, repositoryType, toRepository(repositoryType, parameters)));
	}

	public void removeConfiguraton(String key, String configurationId) throws NotAuthenticatedException, CfgException {
		validateUser(key);
		// An unknown id fails here with CfgInvalidIdentifierException, before the repository is
		// asked to remove anything.
		RepositoryConfiguration configuration = configuration(configurationId);
		try {
			repository().removeConfiguraton(configuration);
		} catch (NotRemovableException e) {
			// The repository exception is kept as the cause; only the message is replaced by the
			// localized one.
			throw new CfgNotRemovableException(
					message(InternationalStringConstants.CfgHandler_NotRemovableError, configuration.getName()), e);
		}
	}

	/**
	 * Changes a configuration, unless it was changed since the given timestamp.
	 *
	 * @return true when it was changed
	 */
	public boolean updateConfiguration(String key, String oldConfigurationId, Date timestamp, String newName,
			String newDescription, Map<CfgConfigurationTypeParameter, List<Object>> newParameters)
			throws NotAuthenticatedException, CfgException {
		validateUser(key);
		// The parameters are converted against the stored configuration's own type, so an update
		// cannot move a configuration to another type.
		RepositoryConfiguration configuration = configuration(oldConfigurationId);
		try {
			repository().updateConfiguration(configuration, timestamp, newName, newDescription,
					toRepository(configuration.getType(), newParameters));
		} catch (AlreadyModifiedException e) {
			// Raised when the timestamp is older than the last change, so a second editor cannot
			// overwrite the first one's change unnoticed.
			throw new CfgAlreadyModifiedException(
					message(InternationalStringConstants.CfgHandler_AlreadyModifiedError, configuration.getName()), e);
		}
		// Success is always true; a concurrent change is reported by the exception, not by false.
		return true;
	}

	public List<CfgConfiguration> getAllConfigurations(String key) throws NotAuthenticatedException {
		validateUser(key);
		return convert(repository().getAllConfigurations(), CfgHandler::toCfg);
	}

	public CfgConfiguration getConfiguration(String key, String id) throws NotAuthenticatedException {
		validateUser(key);
		return toCfg(repository().getConfiguration(id));
	}

	public CfgConfiguration getConfigurationByName(String key, String name) throws NotAuthenticatedException {
		validateUser(key);
		return toCfg(repository().getConfigurationByName(name));
	}

	public List<CfgConfiguration> getConfigurations(String key, String configurationTypeId) throws NotAuthenticatedException {
		validateUser(key);
		RepositoryConfigurationType type = repository().getConfigurationType(configurationTypeId);
		// An unknown type id gives an empty list rather than an exception, unlike the write
		// methods.
		return type == null ? new ArrayList<CfgConfiguration>()
				: convert(repository().getConfigurations(type), CfgHandler::toCfg);
	}

	public List<CfgConfigurationType> getAllConfigurationTypes(String key) throws NotAuthenticatedException {
		validateUser(key);
		return convert(repository().getAllConfigurationTypes(), CfgHandler::toCfg);
	}

	public CfgConfigurationType getConfigurationType(String key, String id) throws NotAuthenticatedException {
		validateUser(key);
		return toCfg(repository().getConfigurationType(id));
	}

	public CfgConfigurationType getConfigurationTypeByName(String key, String name) throws NotAuthenticatedException {
		validateUser(key);
		return toCfg(repository().getConfigurationTypeByName(name));
	}

	public List<CfgConfigurationParameter> getConfigurationParameters(String key, String configurationId)
			throws NotAuthenticatedException {
		validateUser(key);
		RepositoryConfiguration configuration = repository().getConfiguration(configurationId);
		// An unknown configuration id likewise gives an empty list.
		return configuration == null ? new ArrayList<CfgConfigurationParameter>()
				: convert(repository().getConfigurationParameters(configuration), CfgHandler::toCfg);
	}

	public CfgConfigurationParameter getConfigurationParameter(String key, CfgConfiguration configuration, String name)
			throws NotAuthenticatedException {
		validateUser(key);
		// The configuration is read again from the repository by id, so the caller's copy only
		// supplies the id; a null configuration fails on getId.
		RepositoryConfiguration repositoryConfiguration = repository().getConfiguration(configuration.getId());
		return repositoryConfiguration == null ? null
				: toCfg(repository().getConfigurationParameterByName(repositoryConfiguration, name));
	}

	public CfgConfigurationParameter getConfigurationParameter(String key, CfgConfiguration configuration,
			CfgConfigurationTypeParameter typeParam) throws NotAuthenticatedException {
		validateUser(key);
		RepositoryConfiguration repositoryConfiguration = repository().getConfiguration(configuration.getId());
		RepositoryConfigurationTypeParameter type = repository().getConfigurationTypeParameter(typeParam.getId());
		// Null when either the configuration or the type parameter is unknown to the repository.
		return repositoryConfiguration == null || type == null ? null
				: toCfg(repository().getConfigurationParameter(repositoryConfiguration, type));
	}

	public CfgConfigurationTypeParameter getConfigurationTypeParameter(String key, String configurationTypeParameterId)
			throws NotAuthenticatedException {
		validateUser(key);
		return toCfg(repository().getConfigurationTypeParameter(configurationTypeParameterId));
	}

	public List<CfgConfigurationTypeParameter> getConfigurationTypeParameters(String key, String configurationTypeId)
			throws NotAuthenticatedException {
		validateUser(key);
		RepositoryConfigurationType type = repository().getConfigurationType(configurationTypeId);
		// An unknown type id gives an empty list.
		return type == null ? new ArrayList<CfgConfigurationTypeParameter>()
				: convert(repository().getConfigurationTypeParameters(type), CfgHandler::toCfg);
	}

	/**
	 * Shared by remove and update so both report a missing id the same way.
	 */
	private static RepositoryConfiguration configuration(String configurationId) throws CfgInvalidIdentifierException {
		RepositoryConfiguration configuration = repository().getConfiguration(configurationId);
		if (configuration == null) {
			throw new CfgInvalidIdentifierException(configurationId);
		}
		return configuration;
	}

	private static RepositoryConfigurationType type(CfgConfigurationType type) throws ElementNotFoundException {
		// A null type and an unknown type id both end in ElementNotFoundException; for a null type
		// that exception is given null.
		RepositoryConfigurationType repositoryType = type == null ? null : repository().getConfigurationType(type.getId());
		if (repositoryType == null) {
			throw new ElementNotFoundException(type);
		}
		return repositoryType;
	}

	/** The parameters of the type with their values; an entity value becomes the repository's entity. */
	private static Map<RepositoryConfigurationTypeParameter, List<Object>> toRepository(RepositoryConfigurationType type,
			Map<CfgConfigurationTypeParameter, List<Object>> parameters) throws ElementNotFoundException {
		Map<RepositoryConfigurationTypeParameter, List<Object>> repositoryParameters =
				new HashMap<RepositoryConfigurationTypeParameter, List<Object>>();
		// A null parameter map is treated as empty, giving an empty result.
		for (Map.Entry<CfgConfigurationTypeParameter, List<Object>> parameter
				: (parameters == null ? Collections.<CfgConfigurationTypeParameter, List<Object>>emptyMap() : parameters).entrySet()) {
			// The parameter is looked up on the given type by id, so a parameter belonging to
			// another type is rejected.
			RepositoryConfigurationTypeParameter repositoryParameter = type.getParameter(parameter.getKey().getId());
			if (repositoryParameter == null) {
				throw new ElementNotFoundException(parameter.getKey());
			}
			List<Object> values = new ArrayList<Object>();
			// Values keep their order. A CfgEntity is swapped for the repository entity with the
			// same id, and other values pass through. For example, ["x", entity with id "e1"]
			// becomes ["x", repository entity "e1"].
			for (Object value : parameter.getValue()) {
				if (value instanceof CfgEntity) {
					RepositoryEntity entity = repository().getEntity(((CfgEntity) value).getId());
					if (entity == null) {
						throw new ElementNotFoundException(value);
					}
					values.add(entity);
				} else {
					values.add(value);
				}
			}
			// Each parameter gets a fresh list, so the caller's value lists are not changed.
			repositoryParameters.put(repositoryParameter, values);
		}
		return repositoryParameters;
	}
}

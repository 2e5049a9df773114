/*
 * Stand-in for the repository's database layer (the product kept it in PostgreSQL), which is not in the tree: an
 * in-memory RepositoryFactory. It starts with the types that the API declares, and no objects: the configuration types
 * of RepositoryConfigurationTypeEnum with the parameters of their *ParamEnum, the job types of RepositoryJobTypeEnum,
 * and the entity types that RepositoryHelper looks up (with the parameters of ParameterTypeEnum for arrays), each with
 * one query. Everything else is added through the factory's own methods.
 */
package com.hp.asi.core.impl.repository;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.common.DataType;
import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.common.Progress;
import com.hp.asi.core.api.repository.AlreadyModifiedException;
import com.hp.asi.core.api.repository.CloneVMParamEnum;
import com.hp.asi.core.api.repository.CreateDSParamEnum;
import com.hp.asi.core.api.repository.CreateVMFromTemplateEnum;
import com.hp.asi.core.api.repository.DeleteDSParamEnum;
import com.hp.asi.core.api.repository.DeleteVolumeParamEnum;
import com.hp.asi.core.api.repository.ExpandDSParamEnum;
import com.hp.asi.core.api.repository.JobParamEnum;
import com.hp.asi.core.api.repository.NotRemovableException;
import com.hp.asi.core.api.repository.PeerPersistenceSwitchEnum;
import com.hp.asi.core.api.repository.RepositoryConfiguration;
import com.hp.asi.core.api.repository.RepositoryConfigurationParameter;
import com.hp.asi.core.api.repository.RepositoryConfigurationType;
import com.hp.asi.core.api.repository.RepositoryConfigurationTypeEnum;
import com.hp.asi.core.api.repository.RepositoryConfigurationTypeParameter;
import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryEntityParameter;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryEntityTypeParameter;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.core.api.repository.RepositoryJob;
import com.hp.asi.core.api.repository.RepositoryJobStep;
import com.hp.asi.core.api.repository.RepositoryJobType;
import com.hp.asi.core.api.repository.RepositoryJobTypeEnum;
import com.hp.asi.core.api.repository.RepositoryJobTypeStep;
import com.hp.asi.core.api.repository.RepositoryQuery;
import com.hp.asi.core.api.repository.RepositoryQueryParameter;
import com.hp.asi.core.api.repository.RepositoryUserExitStep;
import com.hp.asi.core.api.repository.RepositoryUserExitType;
import com.hp.asi.core.api.supportdata.SupportDataEnums;
import com.hp.asi.core.util.ParameterTypeEnum;

import java.beans.Introspector;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The in-memory repository. Its objects are records: each answers its getters from its values, and its setters
 * change them and its timestamp. Identifiers are "&lt;kind&gt;_&lt;n&gt;", the form RepositoryHelper reads the
 * number of an entity from.
 */
public class RepositoryStandIn implements RepositoryFactory {

	private static final int MAX_NAME_LENGTH = 255;
	private static final int MAX_DESCRIPTION_LENGTH = 1024;
	private static final int MAX_PARAMETER_VALUE_LENGTH = 1024;

	/** The lists that a record answers from the records that name it: list property to the naming property. */
	private static final Map<String, String> NAMED_BY = new HashMap<String, String>();
	static {
		NAMED_BY.put("instances", "type");
		NAMED_BY.put("subTypes", "superType");
		NAMED_BY.put("queries", "entityType");
		NAMED_BY.put("jobs", "configuration");
	}

	private static final Map<RepositoryConfigurationTypeEnum, Class<? extends JobParamEnum>> PARAMETERS =
			new LinkedHashMap<RepositoryConfigurationTypeEnum, Class<? extends JobParamEnum>>();
	static {
		PARAMETERS.put(RepositoryConfigurationTypeEnum.CLONE_VM, CloneVMParamEnum.class);
		PARAMETERS.put(RepositoryConfigurationTypeEnum.ADD_DS, CreateDSParamEnum.class);
		PARAMETERS.put(RepositoryConfigurationTypeEnum.DELETE_VOLUME, DeleteVolumeParamEnum.class);
		PARAMETERS.put(RepositoryConfigurationTypeEnum.EXPAND_DS, ExpandDSParamEnum.class);
		PARAMETERS.put(RepositoryConfigurationTypeEnum.DELETE_DS, DeleteDSParamEnum.class);
		PARAMETERS.put(RepositoryConfigurationTypeEnum.CREATE_VM_FROM_TEMP, CreateVMFromTemplateEnum.class);
		PARAMETERS.put(RepositoryConfigurationTypeEnum.PEER_PERSISTENCE_SWITCH, PeerPersistenceSwitchEnum.class);
	}

	private int lastId;
	private long lastTime;
	/** Every record, by kind and identifier, in the order added. */
	private final Map<Class<?>, Map<String, Object>> records = new HashMap<Class<?>, Map<String, Object>>();
	private final Map<Integer, Map<String, ArrayPoolAccess>> storageAuthorization = new HashMap<Integer, Map<String, ArrayPoolAccess>>();
	private final List<Map<String, Object>> supportData = new ArrayList<Map<String, Object>>();
	private long mostRecentDuration;

	/**
	 * A repository holding the types that the API declares.
	 */
	public RepositoryStandIn() {
		for (Map.Entry<RepositoryConfigurationTypeEnum, Class<? extends JobParamEnum>> type : PARAMETERS.entrySet()) {
			Object configurationType = add(RepositoryConfigurationType.class, "name", type.getKey().getValue(),
					"description", type.getKey().getValue());
			List<Object> parameters = new ArrayList<Object>();
			List<String> names = new ArrayList<String>();
			for (JobParamEnum parameter : type.getValue().getEnumConstants()) {
				if (!parameter.getValue().isEmpty() && !names.contains(parameter.getValue())) {
					names.add(parameter.getValue());
					parameters.add(add(RepositoryConfigurationTypeParameter.class, "name", parameter.getValue(),
							"valueType", true, "userInput", true, "dataType", DataType.STRING, "minQuantity", 0,
							"owner", configurationType));
				}
			}
			set(configurationType, "parameters", parameters);
		}
		for (RepositoryJobTypeEnum type : RepositoryJobTypeEnum.values()) {
			add(RepositoryJobType.class, "name", type.getValue(), "description", type.getValue(),
					"configurationType", getConfigurationTypeByName(type.getValue()));
		}
		entityType("Storage Array Manager", null, ParameterTypeEnum.HOST_NAME.getReTypeParam(),
				ParameterTypeEnum.LOGIN_NAME.getReTypeParam(), "*" + ParameterTypeEnum.PASSWORD.getReTypeParam());
		entityType("Storage Array", null, "Storage Array Manager:" + ParameterTypeEnum.MANAGING_SERVERS.getReTypeParam(),
				ParameterTypeEnum.UNIQUE_IDENTIFIER.getReTypeParam(), ParameterTypeEnum.DISPLAY_NAME.getReTypeParam(),
				ParameterTypeEnum.ARRAY_TYPE.getReTypeParam());
		Object host = entityType("Host", null, "HostName", "Admin Username", "*Admin Password");
		entityType("Physical Host", host, "HostName", "Admin Username", "*Admin Password");
		entityType("Virtual Host", host, "HostName", "Admin Username", "*Admin Password");
		entityType("Database", null, "DBID", "Host:Host", "Database Type", "Sa Username", "*Sa Password");
		entityType("SAP Central Instance", null, "Host:Host", "SID", "Admin Username", "*Admin Password");
		entityType("SAP DB Instance", null, "Database:Database", "SID");
		entityType("SAP Instance", null, "SAP Central Instance:SAP Central Instance",
				"SAP DB Instance:SAP Database Instance", "SID");
	}

	/**
	 * Adds an entity type with its parameters and its query, whose parameters are the same. A parameter written
	 * "Type:Name" refers to entities of that type; one written "*Name" is encrypted.
	 */
	private Object entityType(String name, Object superType, String... parameterNames) {
		Object type = add(RepositoryEntityType.class, "name", name, "description", name, "superType", superType);
		Object query = add(RepositoryQuery.class, "name", name, "description", name, "queryClass", name, "entityType", type);
		List<Object> parameters = new ArrayList<Object>();
		List<Object> queryParameters = new ArrayList<Object>();
		for (String parameterName : parameterNames) {
			String[] reference = parameterName.split(":");
			Object entityType = reference.length > 1 ? getEntityTypeByName(reference[0]) : null;
			String plainName = reference[reference.length - 1].replace("*", "");
			Object[] values = { "name", plainName, "description", plainName, "valueType", entityType == null,
					"userInput", true, "encrypted", parameterName.startsWith("*"), "dataType", DataType.STRING,
					"entityType", entityType, "minQuantity", 0 };
			parameters.add(add(RepositoryEntityTypeParameter.class, append(values, "owner", type)));
			queryParameters.add(add(RepositoryQueryParameter.class, append(values, "owner", query)));
		}
		set(type, "parameters", parameters);
		set(query, "parameters", queryParameters);
		return type;
	}

	private static Object[] append(Object[] values, Object... more) {
		Object[] all = Arrays.copyOf(values, values.length + more.length);
		System.arraycopy(more, 0, all, values.length, more.length);
		return all;
	}

	// ------------------------------------------------------------------ records

	/** One object of the repository. */
	private class Record implements InvocationHandler {

		private final Class<?> kind;
		private final Map<String, Object> values = new HashMap<String, Object>();

		Record(Class<?> kind) {
			this.kind = kind;
		}

		public Object invoke(Object proxy, Method method, Object[] args) {
			synchronized (RepositoryStandIn.this) {
				String name = method.getName();
				int count = args == null ? 0 : args.length;
				if (method.getDeclaringClass() == Object.class) {
					return name.equals("equals") ? proxy == args[0]
							: name.equals("hashCode") ? System.identityHashCode(proxy)
							: kind.getSimpleName() + " " + values.get("id") + " " + values.get("name");
				}
				if (name.equals("getParameter")) {
					return parameter(proxy, args[0]);
				}
				if (name.equals("getJobData") && count == 1) {
					return jobData().get(args[0]);
				}
				if (name.equals("getJobData")) {
					return new HashMap<String, String>(jobData());
				}
				if (name.equals("addJobData")) {
					if (count == 1) {
						@SuppressWarnings("unchecked")
						Map<String, String> data = (Map<String, String>) args[0];
						jobData().putAll(data);
					} else {
						jobData().put((String) args[0], (String) args[1]);
					}
					touch(proxy);
					return null;
				}
				if (name.equals("setInfo")) {
					// the name and the description are the information the API's callers change
					if (args[0].equals("name") || args[0].equals("description")) {
						values.put((String) args[0], args[1]);
					} else {
						info().put((String) args[0], (String) args[1]);
					}
					touch(proxy);
					return null;
				}
				if (name.equals("setStatusInfo")) {
					values.put("status", args[0]);
					values.put("startTime", args[1]);
					values.put("endTime", args[2]);
					if (count > 3) {
						values.put("message", args[3]);
					}
					touch(proxy);
					return null;
				}
				if (name.startsWith("set") && count == 1) {
					values.put(Introspector.decapitalize(name.substring(3)), args[0]);
					touch(proxy);
					return null;
				}
				if (count == 0 && (name.startsWith("get") || name.startsWith("is"))) {
					String property = Introspector.decapitalize(name.substring(name.startsWith("get") ? 3 : 2));
					Object value = values.get(property);
					if (List.class.isAssignableFrom(method.getReturnType())) {
						return value != null ? new ArrayList<Object>((List<?>) value)
								: NAMED_BY.containsKey(property) ? namedBy(proxy, NAMED_BY.get(property), elementType(method))
								: new ArrayList<Object>();
					}
					if (method.getReturnType() == boolean.class) {
						// a step is a user exit when it has one
						return value instanceof Boolean ? value : (Object) (value != null);
					}
					if (value == null && method.getReturnType().isPrimitive()) {
						return 0;
					}
					return value;
				}
				throw new UnsupportedOperationException(kind.getSimpleName() + "." + name
						+ " is not served by the repository stand-in");
			}
		}

		@SuppressWarnings("unchecked")
		private Map<String, String> jobData() {
			if (!values.containsKey("jobData")) {
				values.put("jobData", new HashMap<String, String>());
			}
			return (Map<String, String>) values.get("jobData");
		}

		@SuppressWarnings("unchecked")
		private Map<String, String> info() {
			if (!values.containsKey("info")) {
				values.put("info", new HashMap<String, String>());
			}
			return (Map<String, String>) values.get("info");
		}

		/** The parameter by its type, its type's identifier, its identifier or its name. */
		private Object parameter(Object proxy, Object key) {
			Object parameters = values.get("parameters");
			for (Object parameter : parameters == null ? Collections.emptyList() : (List<?>) parameters) {
				Object type = get(parameter, "type");
				String wanted = key instanceof ParameterTypeEnum ? ((ParameterTypeEnum) key).getReTypeParam() : String.valueOf(key);
				if (type == key || wanted.equals(get(parameter, "id")) || wanted.equals(get(parameter, "name"))
						|| (type != null && wanted.equals(get(type, "id")))) {
					return parameter;
				}
			}
			return null;
		}
	}

	private Record record(Object proxy) {
		return (Record) Proxy.getInvocationHandler(proxy);
	}

	private Object get(Object proxy, String property) {
		return record(proxy).values.get(property);
	}

	private void set(Object proxy, String property, Object value) {
		record(proxy).values.put(property, value);
	}

	/** A new timestamp for a record, or for the owner of a parameter, later than any before. */
	private void touch(Object proxy) {
		Object owner = get(proxy, "owner");
		if (owner != null && !record(proxy).values.containsKey("timestamp")) {
			touch(owner);
			return;
		}
		lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
		set(proxy, "timestamp", new Date(lastTime));
	}

	/** Adds a record of the kind with the given property values, and a new identifier. */
	private synchronized Object add(Class<?> kind, Object... propertyValues) {
		Object proxy = Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[] { kind }, new Record(kind));
		String id = Introspector.decapitalize(kind.getSimpleName().replace("Repository", "")) + "_" + (++lastId);
		set(proxy, "id", id);
		for (int i = 0; i < propertyValues.length; i += 2) {
			set(proxy, (String) propertyValues[i], propertyValues[i + 1]);
		}
		if (!records.containsKey(kind)) {
			records.put(kind, new LinkedHashMap<String, Object>());
		}
		records.get(kind).put(id, proxy);
		return proxy;
	}

	private synchronized <T> List<T> all(Class<T> kind) {
		List<T> all = new ArrayList<T>();
		if (records.containsKey(kind)) {
			for (Object record : records.get(kind).values()) {
				all.add(kind.cast(record));
			}
		}
		return all;
	}

	private static <T> List<T> as(Class<T> kind, List<?> records) {
		List<T> typed = new ArrayList<T>();
		for (Object record : records) {
			typed.add(kind.cast(record));
		}
		return typed;
	}

	private synchronized <T> T byId(Class<T> kind, String id) {
		return records.containsKey(kind) ? kind.cast(records.get(kind).get(id)) : null;
	}

	private synchronized <T> T byName(Class<T> kind, String name) {
		for (T record : all(kind)) {
			if (Objects.equals(get(record, "name"), name)) {
				return record;
			}
		}
		return null;
	}

	/** The kind of the elements of a method's list. */
	private static Class<?> elementType(Method method) {
		Type element = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
		return (Class<?>) (element instanceof WildcardType ? ((WildcardType) element).getUpperBounds()[0] : element);
	}

	/** The records of a kind that name the given record under the property. */
	private synchronized List<Object> namedBy(Object proxy, String property, Class<?> kind) {
		List<Object> naming = new ArrayList<Object>();
		for (Map<String, Object> records : this.records.values()) {
			for (Object record : records.values()) {
				if (kind.isInstance(record) && get(record, property) == proxy) {
					naming.add(record);
				}
			}
		}
		return naming;
	}

	/** Removes a record with its parameters. */
	private synchronized void remove(Object proxy) {
		Object parameters = get(proxy, "parameters");
		for (Object parameter : parameters == null ? Collections.emptyList() : (List<?>) parameters) {
			remove(parameter);
		}
		records.get(record(proxy).kind).remove(get(proxy, "id"));
	}

	/** The parameters of a new owner: one for each parameter of its type, with the given values. */
	private List<Object> parameters(Class<?> kind, Object owner, List<?> types, Map<?, List<Object>> given) {
		List<Object> parameters = new ArrayList<Object>();
		for (Object type : types) {
			Object parameter = add(kind, "name", get(type, "name"), "type", type, "owner", owner,
					"valueType", get(type, "valueType"), "userInput", get(type, "userInput"),
					"encrypted", get(type, "encrypted"), "dataType", get(type, "dataType"));
			setValues(parameter, given == null ? null : given.get(type));
			parameters.add(parameter);
		}
		return parameters;
	}

	/** Stores given values: entities as references, anything else as text. */
	private void setValues(Object parameter, List<Object> given) {
		List<String> values = new ArrayList<String>();
		List<Object> entities = new ArrayList<Object>();
		for (Object value : given == null ? Collections.emptyList() : given) {
			if (value instanceof RepositoryEntity) {
				entities.add(value);
			} else if (value != null) {
				values.add(value.toString());
			}
		}
		set(parameter, "values", values);
		set(parameter, "entities", entities);
	}

	/** Whether an entity, a configuration, a job or a user exit still refers to the given record. */
	private synchronized boolean isReferenced(Object proxy) {
		for (Class<?> kind : Arrays.asList(RepositoryEntityParameter.class, RepositoryConfigurationParameter.class)) {
			for (Object parameter : all(kind)) {
				if (((List<?>) get(parameter, "entities")).contains(proxy)) {
					return true;
				}
			}
		}
		return !namedBy(proxy, "configuration", RepositoryJob.class).isEmpty()
				|| !namedBy(proxy, "host", RepositoryUserExitStep.class).isEmpty();
	}

	private static boolean isStale(Object timestamp, Date base) {
		return base != null && !base.equals(timestamp);
	}

	private boolean isA(Object type, String typeName) {
		return type != null && (typeName.equals(get(type, "name")) || isA(get(type, "superType"), typeName));
	}

	// ------------------------------------------------------------------ limits

	public int getMaxParameterValueLength() {
		return MAX_PARAMETER_VALUE_LENGTH;
	}

	public int getMaxNameLength() {
		return MAX_NAME_LENGTH;
	}

	public int getMaxDescriptionLength() {
		return MAX_DESCRIPTION_LENGTH;
	}

	// ------------------------------------------------------------------ configurations

	public synchronized RepositoryConfiguration addConfiguration(String configurationName, String configurationDescription,
			RepositoryConfigurationType configurationType,
			Map<RepositoryConfigurationTypeParameter, List<Object>> repositoryConfigurationParams) throws NotUniqueException {
		if (getConfigurationByName(configurationName) != null) {
			throw new NotUniqueException(configurationName);
		}
		Object configuration = add(RepositoryConfiguration.class, "name", configurationName,
				"description", configurationDescription, "type", configurationType);
		set(configuration, "configurationParameters", parameters(RepositoryConfigurationParameter.class, configuration,
				configurationType.getParameters(), repositoryConfigurationParams));
		set(configuration, "parameters", get(configuration, "configurationParameters"));
		touch(configuration);
		return (RepositoryConfiguration) configuration;
	}

	public synchronized void removeConfiguraton(RepositoryConfiguration configurationEntity) {
		if (!configurationEntity.getJobs().isEmpty()) {
			throw new NotRemovableException(configurationEntity.getName());
		}
		remove(configurationEntity);
	}

	public synchronized RepositoryConfiguration updateConfiguration(RepositoryConfiguration configuration, Date timeStamp,
			String updatedName, String updatedDescription, Map<RepositoryConfigurationTypeParameter, List<Object>> updateParams) {
		if (isStale(configuration.getTimestamp(), timeStamp)) {
			throw new AlreadyModifiedException(configuration.getName());
		}
		if (updatedName != null) {
			set(configuration, "name", updatedName);
		}
		if (updatedDescription != null) {
			set(configuration, "description", updatedDescription);
		}
		if (updateParams != null) {
			for (Map.Entry<RepositoryConfigurationTypeParameter, List<Object>> parameter : updateParams.entrySet()) {
				setValues(configuration.getParameter(parameter.getKey()), parameter.getValue());
			}
		}
		touch(configuration);
		return configuration;
	}

	public RepositoryConfiguration getConfiguration(String configurationId) {
		return byId(RepositoryConfiguration.class, configurationId);
	}

	public RepositoryConfiguration getConfigurationByName(String configurationName) {
		return byName(RepositoryConfiguration.class, configurationName);
	}

	public List<RepositoryConfiguration> getAllConfigurations() {
		return all(RepositoryConfiguration.class);
	}

	public List<RepositoryConfiguration> getConfigurations(RepositoryConfigurationType configurationType) {
		return as(RepositoryConfiguration.class, configurationType.getInstances());
	}

	public List<RepositoryConfigurationType> getAllConfigurationTypes() {
		return all(RepositoryConfigurationType.class);
	}

	public RepositoryConfigurationType getConfigurationType(String configurationTypeId) {
		return byId(RepositoryConfigurationType.class, configurationTypeId);
	}

	public RepositoryConfigurationType getConfigurationTypeByName(String configurationTypeName) {
		return byName(RepositoryConfigurationType.class, configurationTypeName);
	}

	public RepositoryConfigurationType getConfigurationTypeByEnum(RepositoryConfigurationTypeEnum configurationTypeEnum) {
		return getConfigurationTypeByName(configurationTypeEnum.getValue());
	}

	public List<RepositoryConfigurationTypeParameter> getConfigurationTypeParameters(
			RepositoryConfigurationType configurationType) {
		return new ArrayList<RepositoryConfigurationTypeParameter>(configurationType.getParameters());
	}

	public RepositoryConfigurationTypeParameter getConfigurationTypeParameter(String configurationTypeParameterId) {
		return byId(RepositoryConfigurationTypeParameter.class, configurationTypeParameterId);
	}

	public RepositoryConfigurationTypeParameter getConfigurationTypeParameterByName(RepositoryConfigurationType configurationType,
			String parameterName) {
		return (RepositoryConfigurationTypeParameter) record(configurationType).parameter(configurationType, parameterName);
	}

	public List<RepositoryConfigurationParameter> getConfigurationParameters(RepositoryConfiguration configuration) {
		return new ArrayList<RepositoryConfigurationParameter>(configuration.getConfigurationParameters());
	}

	public RepositoryConfigurationParameter getConfigurationParameter(String configurationParameterId) {
		return byId(RepositoryConfigurationParameter.class, configurationParameterId);
	}

	public RepositoryConfigurationParameter getConfigurationParameterByName(RepositoryConfiguration configuration,
			String configurationParameterName) {
		return configuration.getParameter(configurationParameterName);
	}

	public RepositoryConfigurationParameter getConfigurationParameter(RepositoryConfiguration configuration,
			RepositoryConfigurationTypeParameter configurationParameter) {
		return configuration.getParameter(configurationParameter);
	}

	// ------------------------------------------------------------------ entities

	public synchronized RepositoryEntity addEntity(String name, String description, RepositoryEntityType entityType,
			Map<RepositoryEntityTypeParameter, List<Object>> entityParams) throws NotUniqueException {
		if (getEntityByTypeAndName(entityType, name) != null) {
			throw new NotUniqueException(name);
		}
		Object entity = add(RepositoryEntity.class, "name", name, "description", description, "type", entityType);
		set(entity, "parameters", parameters(RepositoryEntityParameter.class, entity, entityType.getParameters(), entityParams));
		touch(entity);
		return (RepositoryEntity) entity;
	}

	public synchronized boolean isEntityRemovable(RepositoryEntity entity) {
		return !isReferenced(entity);
	}

	public synchronized void removeEntity(RepositoryEntity entity) {
		if (isReferenced(entity)) {
			throw new NotRemovableException(entity.getName());
		}
		remove(entity);
	}

	public List<RepositoryEntity> getAllEntities() {
		return all(RepositoryEntity.class);
	}

	public synchronized List<RepositoryEntity> getEntities(RepositoryEntityType entityType) {
		return getEntities(null, null, entityType);
	}

	public synchronized RepositoryEntity getEntityByTypeAndName(RepositoryEntityType entityType, String entityName) {
		List<RepositoryEntity> entities = getEntities(entityName, null, entityType);
		return entities.isEmpty() ? null : entities.get(0);
	}

	public RepositoryEntity getEntity(String entityId) {
		return byId(RepositoryEntity.class, entityId);
	}

	/** The first entity of the named type (or a subtype) whose named parameters hold the given values. */
	public synchronized RepositoryEntity getEntity(String entityId, Map<String, Object> entityType) {
		List<RepositoryEntity> entities = getEntities(entityId, entityType);
		return entities.isEmpty() ? null : entities.get(0);
	}

	/** The entities of the named type (or a subtype) whose named parameters hold the given values. */
	public synchronized List<RepositoryEntity> getEntities(String entityName, Map<String, Object> entityType) {
		return getEntities(entityName, entityType, null);
	}

	private List<RepositoryEntity> getEntities(String typeName, Map<String, Object> parameterValues, Object type) {
		List<RepositoryEntity> found = new ArrayList<RepositoryEntity>();
		for (RepositoryEntity entity : all(RepositoryEntity.class)) {
			boolean matches = type == null ? typeName == null || isA(entity.getType(), typeName)
					: entity.getType() == type && (typeName == null || typeName.equals(entity.getName()));
			for (Map.Entry<String, Object> value : parameterValues == null ? Collections.<String, Object>emptyMap().entrySet()
					: parameterValues.entrySet()) {
				matches &= holds(entity.getParameter(value.getKey()), value.getValue());
			}
			if (matches) {
				found.add(entity);
			}
		}
		return found;
	}

	/** Whether a parameter holds the entity or the text of the value. */
	private static boolean holds(RepositoryEntityParameter parameter, Object value) {
		return parameter != null && (parameter.getEntities().contains(value) || parameter.getValues().contains(String.valueOf(value)));
	}

	/** The entities whose parameters of the given types hold the given values. */
	public synchronized List<RepositoryEntity> getEntities(Map<RepositoryEntityTypeParameter, Object> repositoryEntityTypeParamsValue) {
		List<RepositoryEntity> found = new ArrayList<RepositoryEntity>();
		for (RepositoryEntity entity : all(RepositoryEntity.class)) {
			boolean matches = true;
			for (Map.Entry<RepositoryEntityTypeParameter, Object> value : repositoryEntityTypeParamsValue.entrySet()) {
				matches &= holds(entity.getParameter(value.getKey()), value.getValue());
			}
			if (matches) {
				found.add(entity);
			}
		}
		return found;
	}

	public List<RepositoryEntityType> getAllEntityTypes() {
		return all(RepositoryEntityType.class);
	}

	public RepositoryEntityType getEntityType(String entityTypeId) {
		return byId(RepositoryEntityType.class, entityTypeId);
	}

	public RepositoryEntityType getEntityTypeByName(String entityTypeName) {
		return byName(RepositoryEntityType.class, entityTypeName);
	}

	public RepositoryEntityParameter getEntityParameter(String entityParameterId) {
		return byId(RepositoryEntityParameter.class, entityParameterId);
	}

	public List<RepositoryEntityParameter> getEntityParameters(RepositoryEntity entity) {
		return new ArrayList<RepositoryEntityParameter>(entity.getParameters());
	}

	public RepositoryEntityParameter getEntityParameter(RepositoryEntityTypeParameter entityParameterType, RepositoryEntity entity) {
		return entity.getParameter(entityParameterType);
	}

	public RepositoryEntityParameter getEntityParameterByName(RepositoryEntity entity, String repositoryEntityParamName) {
		return entity.getParameter(repositoryEntityParamName);
	}

	public RepositoryEntityTypeParameter getEntityTypeParameter(String entityParameterTypeId) {
		return byId(RepositoryEntityTypeParameter.class, entityParameterTypeId);
	}

	public List<RepositoryEntityTypeParameter> getEntityTypeParameters(RepositoryEntityType entityType) {
		return new ArrayList<RepositoryEntityTypeParameter>(entityType.getParameters());
	}

	public RepositoryEntityTypeParameter getEntityTypeParameterByName(RepositoryEntityType entityType, String propertyName) {
		return (RepositoryEntityTypeParameter) record(entityType).parameter(entityType, propertyName);
	}

	// ------------------------------------------------------------------ queries

	public RepositoryQuery getQuery(String queryId) {
		return byId(RepositoryQuery.class, queryId);
	}

	public List<RepositoryQuery> getQueries(RepositoryEntityType entityType) {
		return new ArrayList<RepositoryQuery>(entityType.getQueries());
	}

	public List<RepositoryQueryParameter> getQueryParameters(RepositoryQuery query) {
		return new ArrayList<RepositoryQueryParameter>(query.getParameters());
	}

	public RepositoryQueryParameter getQueryParameter(String queryParameterId) {
		return byId(RepositoryQueryParameter.class, queryParameterId);
	}

	public RepositoryQueryParameter getQueryParameterByName(RepositoryQuery query, String name) {
		return query.getParameter(name);
	}

	// ------------------------------------------------------------------ jobs

	public synchronized RepositoryJob addJob(String jobName, String jobDescription, RepositoryJobType jobType,
			RepositoryConfiguration configuration, List<RepositoryJobTypeStep> jobTypeSteps) throws NotUniqueException {
		if (byName(RepositoryJob.class, jobName) != null) {
			throw new NotUniqueException(jobName);
		}
		Object job = add(RepositoryJob.class, "name", jobName, "description", jobDescription, "type", jobType,
				"configuration", configuration, "status", Progress.NOT_STARTED);
		set(job, "jobSteps", steps(job, jobTypeSteps));
		touch(job);
		return (RepositoryJob) job;
	}

	/** One step for each step type, numbered in order; a user exit type gives a user exit step. */
	private List<Object> steps(Object job, List<RepositoryJobTypeStep> jobTypeSteps) {
		List<Object> steps = new ArrayList<Object>();
		for (RepositoryJobTypeStep type : jobTypeSteps == null ? Collections.<RepositoryJobTypeStep>emptyList() : jobTypeSteps) {
			Object userExit = null;
			if (type instanceof RepositoryUserExitType) {
				userExit = add(RepositoryUserExitStep.class, "name", type.getName(), "description", type.getDescription(),
						"host", get(type, "host"), "username", get(type, "username"), "password", get(type, "password"),
						"command", get(type, "command"), "userIntervention", type.isUserIntervention(),
						"fileContent", get(type, "fileContent"));
			}
			steps.add(add(RepositoryJobStep.class, "name", type.getName(), "description", type.getDescription(),
					"sequenceNumber", steps.size() + 1, "type", type, "job", job, "status", Progress.NOT_STARTED,
					"userExit", userExit));
		}
		return steps;
	}

	public RepositoryUserExitType getUserExitType(String userExitName, String userExitDescription, String userExitHostname,
			String userExitUsername, String userExitPassword, String command, String userExitWorkflowName,
			boolean isUserExitIntervention, Map<String, byte[]> inputFileContent) {
		return (RepositoryUserExitType) add(RepositoryUserExitType.class, "name", userExitName,
				"description", userExitDescription, "host", getEntityByName(userExitHostname), "username", userExitUsername,
				"password", userExitPassword, "command", command, "workflowName", userExitWorkflowName,
				"userIntervention", isUserExitIntervention, "fileContent", inputFileContent);
	}

	/** A host entity by its identifier or its name. */
	private RepositoryEntity getEntityByName(String name) {
		RepositoryEntity entity = getEntity(name);
		return entity != null ? entity : byName(RepositoryEntity.class, name);
	}

	public synchronized void removeJob(RepositoryJob job) {
		if (job.getStatus() != null && job.getStatus().isRunning()) {
			throw new NotRemovableException(job.getName());
		}
		removeSteps(job);
		remove(job);
	}

	/** Removes a job's steps with their user exits. */
	private void removeSteps(RepositoryJob job) {
		for (RepositoryJobStep step : job.getJobSteps()) {
			if (step.getUserExit() != null) {
				remove(step.getUserExit());
			}
			remove(step);
		}
	}

	public List<RepositoryJob> getAllJobs() {
		return all(RepositoryJob.class);
	}

	public RepositoryJob getJob(String jobId) {
		return byId(RepositoryJob.class, jobId);
	}

	public RepositoryJob getJobByName(String jobName) {
		return byName(RepositoryJob.class, jobName);
	}

	public RepositoryJob getJobByEnum(RepositoryJobTypeEnum jobTypeEnum, RepositoryConfiguration configuration,
			String propertyName, String propertyValue) {
		throw new UnsupportedOperationException("getJobByEnum is not served by the repository stand-in");
	}

	public List<RepositoryJob> getJobs(RepositoryConfiguration configuration) {
		return as(RepositoryJob.class, configuration.getJobs());
	}

	public List<RepositoryJobType> getAllJobTypes() {
		return all(RepositoryJobType.class);
	}

	public RepositoryJobType getJobType(String jobTypeId) {
		return byId(RepositoryJobType.class, jobTypeId);
	}

	public RepositoryJobType getJobTypeByName(String jobTypeName) {
		return byName(RepositoryJobType.class, jobTypeName);
	}

	public RepositoryJobStep getJobStep(String jobStepId) {
		return byId(RepositoryJobStep.class, jobStepId);
	}

	public List<RepositoryJobStep> getJobSteps(RepositoryJob job) {
		return new ArrayList<RepositoryJobStep>(job.getJobSteps());
	}

	public synchronized RepositoryJobTypeStep getJobTypeStep(String jobStepTypeId) {
		RepositoryJobTypeStep step = byId(RepositoryJobTypeStep.class, jobStepTypeId);
		return step != null ? step : byId(RepositoryUserExitType.class, jobStepTypeId);
	}

	public List<RepositoryJobTypeStep> getJobTypeSteps(RepositoryJobType jobType) {
		return new ArrayList<RepositoryJobTypeStep>(jobType.getJobTypeSteps());
	}

	/** The user exit by its identifier or by that of the job step it belongs to. */
	public synchronized RepositoryUserExitStep getUserExit(String userExitStepId) {
		RepositoryJobStep step = getJobStep(userExitStepId);
		return step != null ? step.getUserExit() : byId(RepositoryUserExitStep.class, userExitStepId);
	}

	public synchronized boolean modifyJob(String jobId, String jobName, String jobDescription,
			List<RepositoryJobTypeStep> jobTypeSteps, Date dateUpdateTimeStamp) {
		RepositoryJob job = getJob(jobId);
		if (job == null) {
			return false;
		}
		if (isStale(job.getTimestamp(), dateUpdateTimeStamp)) {
			throw new AlreadyModifiedException(job.getName());
		}
		if (jobName != null) {
			set(job, "name", jobName);
		}
		if (jobDescription != null) {
			set(job, "description", jobDescription);
		}
		if (jobTypeSteps != null) {
			removeSteps(job);
			set(job, "jobSteps", steps(job, jobTypeSteps));
		}
		touch(job);
		return true;
	}

	public synchronized boolean modifyUserExits(String userExitTypeId, String jobName, String jobDescription,
			Map<String, RepositoryUserExitType> userExitTypes, Date dateUpdateTimeStamp) {
		RepositoryJob job = getJob(userExitTypeId);
		if (job == null) {
			return false;
		}
		if (isStale(job.getTimestamp(), dateUpdateTimeStamp)) {
			throw new AlreadyModifiedException(job.getName());
		}
		for (RepositoryJobStep step : job.getJobSteps()) {
			RepositoryUserExitType userExit = userExitTypes.get(step.getId());
			if (userExit != null && step.getUserExit() != null) {
				for (String property : Arrays.asList("name", "description", "host", "username", "password", "command",
						"userIntervention", "fileContent")) {
					set(step.getUserExit(), property, get(userExit, property));
				}
			}
		}
		set(job, "name", jobName);
		set(job, "description", jobDescription);
		touch(job);
		return true;
	}

	// ------------------------------------------------------------------ arrays and support data

	public synchronized int getArrayCount() {
		return getEntities(getEntityTypeByName("Storage Array")).size();
	}

	public synchronized long getMostRecentDuration() {
		return mostRecentDuration;
	}

	public synchronized void updateMostRecentDuration(long duration) {
		mostRecentDuration = duration;
	}

	public synchronized void setStorageAuthorization(int arrayId, String arrayPool, ArrayPoolAccess poolAccessType) {
		if (!storageAuthorization.containsKey(arrayId)) {
			storageAuthorization.put(arrayId, new LinkedHashMap<String, ArrayPoolAccess>());
		}
		storageAuthorization.get(arrayId).put(arrayPool, poolAccessType);
	}

	public synchronized ArrayPoolAccess getStorageAuthorization(int arrayId, String arrayPool) {
		return getStorageArrayPoolAccess(arrayId).get(arrayPool);
	}

	public synchronized Map<String, ArrayPoolAccess> getStorageArrayPoolAccess(int arrayId) {
		return new LinkedHashMap<String, ArrayPoolAccess>(storageAuthorization.containsKey(arrayId)
				? storageAuthorization.get(arrayId) : Collections.<String, ArrayPoolAccess>emptyMap());
	}

	public synchronized List<Map<String, Object>> getAllSupportData() {
		return new ArrayList<Map<String, Object>>(supportData);
	}

	public synchronized void updateSupportData(SupportDataEnums periodicScanType, long time, boolean hasData) {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("operation", periodicScanType);
		record.put("duration", time);
		record.put("hasData", hasData);
		record.put("time", new Date());
		supportData.add(record);
	}

	public void removeCVServerEntity(RepositoryEntity entity) {
		throw new UnsupportedOperationException("removeCVServerEntity is not served by the repository stand-in");
	}
}

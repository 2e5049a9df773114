/*
 * Looks up entities in a configuration repository and reads parameter values out of them: hosts,
 * SAP central instances and instances, databases, storage arrays and array management servers.
 * Host, SAP and database lookups ask the RepositoryFactory from FactoryAccess for one entity of a
 * named type that matches a map of parameter names to values. SAP and database lookups resolve a
 * host entity first and put that entity into the query. Typed array lookups, management-server
 * lookups and configured-array listings instead build a ResourceIdObject and fetch matching
 * entries from the credential store through CredentialStoreResultRetriever. Each CredentialEntry
 * is wrapped as a RepositoryEntityObject linked to a managing-server entity. Pool-access methods
 * find the array entity, parse a number out of its id and hand it to the factory's
 * storage-authorization calls.
 */
package com.hp.asi.core.util;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryEntityParameter;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryException;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.core.api.sap.HostNotFoundException;
import com.hp.asi.core.impl.operational.FactoryAccess;
import com.hp.asi.external.api.credentials.model.CredentialEntry;
import com.hp.asi.external.api.credentials.model.EntityType;
import com.hp.asi.external.api.credentials.model.RelationshipEntry;
import com.hp.asi.external.api.credentials.model.ResourceIdObject;
import com.hp.asi.external.api.credentials.model.ResourceType;
import com.hp.asi.external.api.credentials.model.StorageEntityType;
import com.hp.asi.external.api.credentials.model.StorageManagerEntity;
import com.hp.asi.external.api.credentials.ws.CredentialStoreWSResult;
import com.hp.asi.external.api.credentials.ws.RelationsWSResult;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This helper class is used to retrieve commonly used parameters from the repository. The static
 * methods delegate to protected instance methods of a replaceable singleton.
 */
public class RepositoryHelper {

    public static final int MAX_JOB_STEP_MESSAGE_LENGTH = 10000;

    /* Begin SAP SID related constants */
    public static final String SAP_INSTANCE_ENTITY_TYPE = "SAP Instance";
    /**
     * Query key for an SAP Instance; getSAPEntity maps it to the central-instance RepositoryEntity
     * itself rather than to a name or id string.
     */
    public static final String SAP_INSTANCE_CI_PARAMETER = "SAP Central Instance";
    public static final String SAP_INSTANCE_DB_PARAMETER = "SAP Database Instance";
    public static final String SAP_INSTANCE_SID_PARAMETER = "SID";

    public static final String SAP_CI_ENTITY_TYPE = "SAP Central Instance";
    /**
     * Shares the string "Host" with DB_HOST_PARAMETER and HOST_ENTITY_TYPE; in queries its value
     * is a host RepositoryEntity returned by getHostEntity, not a host name.
     */
    public static final String SAP_CI_HOST_PARAMETER = "Host";
    public static final String SAP_CI_SID_PARAMETER = "SID";

    public static final String SAP_USERNAME_PARAMETER = "Admin Username";
    public static final String SAP_PASSWORD_PARAMETER = "Admin Password";

    /* Begin DB related constants */
    public static final String SAP_DB_ENTITY_TYPE = "SAP DB Instance";

    public static final String DB_DATABASE_PARAMETER = "Database";

    public static final String DB_ENTITY_TYPE = "Database";
    public static final String DB_DBID_PARAMETER = "DBID";
    /**
     * getDatabaseEntity sets this key to a physical-host entity first and, if that query finds
     * nothing, to a virtual-host entity.
     */
    public static final String DB_HOST_PARAMETER = "Host";
    public static final String DB_DBTYPE_PARAMETER = "Database Type";

    public static final String DB_SA_UNAME_PARAMETER = "Sa Username";
    public static final String DB_SA_PSSWD_PARAMETER = "Sa Password";

    /* Begin Host constants */
    public static final String HOST_ENTITY_TYPE = "Host";
    public static final String PHYSICAL_HOST_ENTITY_TYPE = "Physical Host";
    public static final String VIRTUAL_HOST_ENTITY_TYPE = "Virtual Host";
    /**
     * Key used by getHostEntity, getVirtualHostEntity and getPhysicalHostEntity; only the entity
     * type queried differs between the three.
     */
    public static final String HOST_HOSTNAME_PARAMETER = "HostName";
    public static final String HOST_USERNAME_PARAMETER = "Admin Username";
    public static final String HOST_PASSWORD_PARAMETER = "Admin Password";

    /* Begin Storage constant */
    public static final String STORAGE_ARRAY_ENTITY_TYPE_NAME = "Storage Array";
    /**
     * Read by protectedGetManagingServersforArray, which returns the entities stored under it
     * rather than string values.
     */
    public static final String STORAGE_ARRAY_MANAGING_SERVERS_PARAMETER = "Managing Servers";
    /**
     * protectedGetArrayEntity(String) queries the Storage Array type by this key.
     */
    public static final String STORAGE_ARRAY_UNIQUE_IDENTIFER_PARAMETER = "Unique Identifier";
    public static final String STORAGE_ARRAY_DISPLAY_NAME_PARAMETER = "Display Name";
    public static final String STORAGE_ARRAY_TYPE = "Array Type";

    public static final String ARRAY_MANAGEMENT_SERVER_ENTITY_TYPE_NAME = "Storage Array Manager";
    public static final String ARRAY_MANAGEMENT_SERVER_HOSTNAME_PARAMETER = "Host Name";
    public static final String ARRAY_MANAGEMENT_SERVER_USERNAME_PARAMETER = "Login Name";
    /**
     * getParameterValue treats a request for this name specially: the first value is passed
     * through Encryptor before being returned.
     */
    public static final String ARRAY_MANAGEMENT_SERVER_PASSWORD_PARAMETER = "Password";
    /**
     * Same string as STORAGE_ARRAY_TYPE; protectedGetConfiguredArrayManagementServers compares its
     * first value with ArrayType.toString() to decide which servers to keep.
     */
    public static final String ARRAY_MANAGEMENT_SERVER_ARRAY_TYPE = "Array Type";

    /* Begin General SAP constants */
    public static final String SAP_SID = "SAP SID";
    public static final String SAP_USERNAME = "SAP Admin Username";
    public static final String SAP_PASSWORD = "SAP Admin Password";
    public static final String DBA_USERNAME = "SAP DBA Username";
    public static final String DBA_PASSWORD = "SAP DBA Password";
    public static final String CI_HOST = "SAP CI Host";
    public static final String VIRTUAL_HOSTNAME = "SAP CI virtual Hostname";

    /* Begin Database constants */
    public static final String DB_SA_USERNAME = "DB SA Username";
    public static final String DB_SA_PASSWORD = "DB SA Password";
    public static final String DATABASE_TYPE = "Database Type";

    /* Begin Os constants */
    public static final String OPERATING_SYSTEM = "Operating System";

    /* Query definition indicate the act type of entity to retrieve */
    public static final String SAP_INSTANCE_PHYSICAL_QUERY = "SAP Instance(Physical host)";
    public static final String SAP_INSTANCE_VIRTUAL_QUERY = "SAP Instance(Virtual IP)";

    public static final String VMWARE_PROVISIONING = "VMWare Provisioning";

    public static final String VCENTER_URL_PARAMETER = "VCenter URL";
    public static final String VCENTER_USERNAME_PARAMETER = "VCenter Username";
    public static final String VCENTER_PASSWORD_PARAMETER = "VCenter Password";
    public static final String VCENTER_NAME_PARAMETER = "VCenter Name";
    public static final String VCENTER_PORT_PARAMETER = "VCenter Port";
    public static final String VCENTER_ENTITY_TYPE_NAME = "VCenter";

    /* Job_TYPE */
    public static final String SYSTEM_COPY_CONFIG                = "SAP Full System Copy";
    public static final String CLONE_VM_CONFIG                   = "Clone VM";
    public static final String CREATE_DATASTORE_CONFIG           = "Create Datastore";
    public static final String CREATE_VM_CONFIG                  = "Create VM From Template";
    public static final String EXPAND_DATASTORE_CONFIG           = "Expand Datastore";
    public static final String DELETE_VOLUME_CONFIG              = "Delete Volume";
    public static final String DELETE_DATASTORE_CONFIG           = "Delete Datastore";
    public static final String USER_SESSION_KEY_PARAMETER = "User Session Key";

    /**
     * Created lazily by getSingleton and replaceable through setSingleton, for example with a
     * subclass that overrides the protected lookups; both accessors synchronize on the class, so
     * they see the same value.
     */
    private static RepositoryHelper singleton = null;

    /**
     * Creates a default instance on first use; after setSingleton(null) the next call creates a
     * fresh default again.
     */
    public synchronized static RepositoryHelper getSingleton() {
        if (singleton == null) {
            singleton = new RepositoryHelper();
        }
        return singleton;
    }
    /**
     * Takes effect on the next static call, because each delegating static method calls
     * getSingleton anew rather than keeping a reference.
     */
    public synchronized static void setSingleton(RepositoryHelper newSingleton) {
        singleton = newSingleton;
    }
    /**
     * Static SAP Instance repository entity retrieval.
     *
     * @param hostname
     * @param sid
     * @return
     * @throws HostNotFoundException
     */
    public static RepositoryEntity getSAPEntity(String hostname, String sid) throws HostNotFoundException {
        // The SAP Instance is found only through its central instance; sid narrows the
        // central-instance query and is not part of the instance query itself.
        RepositoryFactory rf = getRepositoryFactory();
        RepositoryEntity ciEntity = null;
        try {
            // getSAPCIEntity has already logged the failure; it is logged again here under this
            // method's name and rethrown with a fresh localized message, so the caller sees a new
            // exception rather than the one caught.
            ciEntity = getSAPCIEntity(hostname, sid);
        }
        catch (HostNotFoundException e) {
            String title = "Failed to retrieve host.";
            String description =
                    "Failed to retrieve host with hostname: " + hostname + "\nException caught at getSAPEntity() " +
                            "method in RepositoryHelper";
            LoggingHelper.log(Severity.ERROR, title, description, null);

            String msg = InternationalHelper.getInternationString(InternationalStringConstants.RepositoryHelper_HostNotFoundError, hostname);
            // The localized message already receives hostname as an argument, and hostname is
            // appended to the text once more.
            throw new HostNotFoundException(msg + hostname);
        }

        // A null ciEntity (host found but no matching central instance) is not rejected; it goes
        // into the query map as the parameter value.
        Map<String, Object> queryParameterValues = new HashMap<String, Object>();
        queryParameterValues.put(SAP_INSTANCE_CI_PARAMETER, ciEntity);

        return rf.getEntity(SAP_INSTANCE_ENTITY_TYPE, queryParameterValues);
    }

    /**
     * Static SAP CI repository entity retrieval.
     *
     * @param hostname
     * @param sid
     * @return
     * @throws HostNotFoundException
     */
    public static RepositoryEntity getSAPCIEntity(String hostname, String sid) throws HostNotFoundException {
        RepositoryFactory rf = getRepositoryFactory();
        // Searches the generic Host entity type, so any host registered under that type can match,
        // not just the physical or virtual kinds.
        RepositoryEntity hostEntity = getHostEntity(hostname);

        // A null lookup result is turned into a logged HostNotFoundException, so the
        // central-instance query below is never issued without a host entity.
        if (hostEntity == null) {
            String title = "Failed to retrieve host.";
            String description =
                    "Failed to retrieve host with hostname: " + hostname + "\nException thrown from getSAPCIEntity " +
                            "method in RepositoryHelper";
            LoggingHelper.log(Severity.ERROR, title, description, null);

            String msg = InternationalHelper.getInternationString(InternationalStringConstants.RepositoryHelper_HostNotFoundError, hostname);
            throw new HostNotFoundException(msg + hostname);
        }
        Map<String, Object> queryParameterValues = new HashMap<String, Object>();
        // Both the SID and the host entity must match for the central instance to be returned.
        queryParameterValues.put(SAP_CI_SID_PARAMETER, sid);
        queryParameterValues.put(SAP_CI_HOST_PARAMETER, hostEntity);

        return rf.getEntity(SAP_CI_ENTITY_TYPE, queryParameterValues);
    }

    /**
     * Static DB Instance repository entity retrieval.
     *
     * @param hostname
     * @param dbid
     * @return
     * @throws HostNotFoundException
     */
    public static RepositoryEntity getDatabaseEntity(String hostname, String dbid) throws HostNotFoundException {
        RepositoryFactory rf = getRepositoryFactory();
        // Both host kinds are looked up first because the database may be attached to either; the
        // method fails only when neither exists.
        RepositoryEntity pHostEntity = getPhysicalHostEntity(hostname);
        RepositoryEntity vHostEntity = getVirtualHostEntity(hostname);

        if (pHostEntity == null && vHostEntity == null) {
            String title = "Failed to retrieve host.";
            String description =
                    "Failed to retrieve host with hostname: " + hostname + "\nException caught at getDatabaseEntity() " +
                            "method in RepositoryHelper";
            LoggingHelper.log(Severity.ERROR, title, description, null);

            String msg = InternationalHelper.getInternationString(InternationalStringConstants.RepositoryHelper_HostNotFoundError, hostname);

            throw new HostNotFoundException(msg + hostname);
        }

        Map<String, Object> queryParameterValues = new HashMap<String, Object>();
        queryParameterValues.put(DB_DBID_PARAMETER, dbid);
        // pHostEntity can be null here when the host exists only as a virtual host; the first
        // query is still made with that null value.
        queryParameterValues.put(DB_HOST_PARAMETER, pHostEntity);
        RepositoryEntity dbEntity = rf.getEntity(DB_ENTITY_TYPE, queryParameterValues);
        // Fallback: for a DBID registered only under a virtual host, the physical-host query
        // yields null, the map is cleared and rebuilt with the virtual-host entity, and the second
        // query's result is returned, which may itself be null.
        if (dbEntity == null) {
            queryParameterValues.clear();
            queryParameterValues.put(DB_DBID_PARAMETER, dbid);
            queryParameterValues.put(DB_HOST_PARAMETER, vHostEntity);
            dbEntity = rf.getEntity(DB_ENTITY_TYPE, queryParameterValues);
        }
        return dbEntity;
    }

    /**
     * Static Host repository entity retrieval.
     *
     * @param hostname
     * @return
     */
    public static RepositoryEntity getHostEntity(String hostname) {
        // A null result means no match; getSAPCIEntity relies on that null to raise
        // HostNotFoundException.
        RepositoryFactory rf = getRepositoryFactory();

        Map<String, Object> queryParameterValues = new HashMap<String, Object>();
        queryParameterValues.put(HOST_HOSTNAME_PARAMETER, hostname);

        RepositoryEntity hostEntity = rf.getEntity(HOST_ENTITY_TYPE, queryParameterValues);

        return hostEntity;
    }

    /**
     * @param entityId
     * @return
     */
    public static RepositoryEntity getEntityFromEntityId(String entityId) {
        // Looks an entity up by its repository id alone, without naming an entity type or query
        // parameters.
        RepositoryFactory rf = getRepositoryFactory();
        RepositoryEntity entity = rf.getEntity(entityId);
        return entity;
    }

    private static RepositoryFactory getRepositoryFactory() {
        // The factory is fetched from FactoryAccess on every call rather than cached, so each
        // lookup uses whatever factory FactoryAccess currently provides.
        FactoryAccess fa = FactoryAccess.getInstance();
        RepositoryFactory rf = fa.getRepositoryFactory();
        return rf;
    }
    /**
     * Static Virtual Host repository entity retrieval.
     *
     * @param hostname
     * @return
     */
    public static RepositoryEntity getVirtualHostEntity(String hostname) {
        // Same query as getHostEntity, but restricted to the Virtual Host type.
        RepositoryFactory rf = getRepositoryFactory();

        Map<String, Object> queryParameterValues = new HashMap<String, Object>();
        queryParameterValues.put(HOST_HOSTNAME_PARAMETER, hostname);

        RepositoryEntity hostEntity = rf.getEntity(VIRTUAL_HOST_ENTITY_TYPE, queryParameterValues);

        return hostEntity;
    }
    /**
     * Static Physical Host repository entity retrieval.
     *
     * @param hostname
     * @return
     */
    public static RepositoryEntity getPhysicalHostEntity(String hostname) {
        // Same query as getHostEntity, but restricted to the Physical Host type.
        RepositoryFactory rf = getRepositoryFactory();

        Map<String, Object> queryParameterValues = new HashMap<String, Object>();
        queryParameterValues.put(HOST_HOSTNAME_PARAMETER, hostname);
        RepositoryEntity hostEntity = rf.getEntity(PHYSICAL_HOST_ENTITY_TYPE, queryParameterValues);

        return hostEntity;
    }
    /**
     * @param entity
     * @param parameterName
     * @return
     */
    public static String getParameterValue(RepositoryEntity entity, String parameterName) {
        List<String> values = null;

        // entity.getName() runs before the try block, so a null entity fails here with a
        // NullPointerException instead of reaching the logging below.
        String title = "Failed to get entity parameter " + parameterName + "of entity " + entity.getName();
        try {
            // getParameterValues has no error handling of its own; anything thrown by getParameter
            // or getValues arrives in this catch.
            values = getParameterValues(entity, parameterName);
        }
        catch (Exception e) {
            LoggingHelper.logException(title, e);
            // A RepositoryException is logged and reported as a missing value (null); any other
            // exception is logged and converted into java.lang.Error with a localized message,
            // which callers' catch (Exception) blocks will not intercept.
            if (e instanceof RepositoryException) {
                return null;
            }
            else {
                String msg = InternationalHelper.getInternationString(InternationalStringConstants.RepositoryHelper_EntityParmFoundError, parameterName, entity.getName());
                throw new java.lang.Error(msg);
            }
        }

        // Only the first value is returned; a missing parameter, a null list or an empty list all
        // give null. For example, values ["a", "b"] return "a".
        if (values != null && !values.isEmpty()) {
            String retVal = values.get(0);
            // For the Password parameter the first value is encrypted before being returned; a
            // null first value is returned as null without encryption, and an encryption failure
            // is logged and reported as null instead of returning the plain value.
            if (RepositoryHelper.ARRAY_MANAGEMENT_SERVER_PASSWORD_PARAMETER.equals(parameterName)) {
                try {
                    if (retVal != null) {
                        retVal = Encryptor.getInstance().encrypt(retVal);
                    }
                }
                catch (GeneralSecurityException e) {
                    LoggingHelper.logException("Unable to encrypt password", e);
                    return null;
                }
            }
            return retVal;
        }
        return null;
    }
    /**
     * @param entity
     * @param parameterName
     * @return
     */
    public static List<String> getParameterValues(RepositoryEntity entity, String parameterName) {
        // A parameter the entity does not have yields an immutable empty list, so callers can
        // iterate without a null check; otherwise the parameter's own list is returned.
        RepositoryEntityParameter parameter = entity.getParameter(parameterName);
        if (parameter == null) {
            return Collections.emptyList();
        }
        else {
            return parameter.getValues();
        }
    }
    /**
     * Static Get Parameter Entity value from configured entities.
     *
     * @param entity
     * @param parameterName
     * @return
     */
    public static RepositoryEntity getParameterEntity(RepositoryEntity entity, String parameterName) {
        // getParameterEntities never returns null, so only the empty case needs checking; when
        // there are several entities, only the first is returned.
        List<RepositoryEntity> values = getParameterEntities(entity, parameterName);
        if (values.size() == 0)
            return null;
        return values.get(0);
    }
    /**
     * @param entity
     * @param parameterName
     * @return
     */
    public static List<RepositoryEntity> getParameterEntities(RepositoryEntity entity, String parameterName) {
        // Error handling matches getParameterValue: a RepositoryException gives an empty list and
        // any other exception becomes java.lang.Error; a null entity fails on getName() before the
        // try.
        String title = "Failed to get entity parameter " + parameterName + "of entity " + entity.getName();
        RepositoryEntityParameter parameter = null;
        try {
            parameter = entity.getParameter(parameterName);
        }
        catch (Exception e) {
            LoggingHelper.logException(title, e);
            if (e instanceof RepositoryException) {
                return Collections.emptyList();
            }
            else {
                String msg = InternationalHelper.getInternationString(InternationalStringConstants.RepositoryHelper_EntityParmFoundError, parameterName, entity.getName());
                throw new Error(msg);
            }
        }
        if (parameter == null) {
            return Collections.emptyList();
        }
        else {
            return parameter.getEntities();
        }
    }

    /**
     * @param identifier
     * @return
     */
    public static RepositoryEntity getArrayEntity(String identifier) {
        // Goes through the singleton, so a replacement instance can change how arrays are found.
        return getSingleton().protectedGetArrayEntity(identifier);
    }

    /**
     * @param identifier
     * @return
     */
    protected RepositoryEntity protectedGetArrayEntity(String identifier) {

        // Unlike the two-argument overload, this looks the array up in the repository factory by
        // its Unique Identifier rather than in the credential store; identifier is not checked for
        // null.
        RepositoryFactory rf = getRepositoryFactory();

        Map<String, Object> queryParameterValues = new HashMap<String, Object>();
        queryParameterValues.put(STORAGE_ARRAY_UNIQUE_IDENTIFER_PARAMETER, identifier);
        RepositoryEntity arrayEntity = rf.getEntity(STORAGE_ARRAY_ENTITY_TYPE_NAME, queryParameterValues);
        return arrayEntity;
    }

    /**
     * @param identifier
     * @param arrayType
     * @return
     */
    public static RepositoryEntity getArrayEntity(String identifier, ArrayType arrayType) {
        return getSingleton().protectedGetArrayEntity(identifier, arrayType);
    }

    /**
     * @param identifier
     * @param arrayType
     * @return
     */
    protected RepositoryEntity protectedGetArrayEntity(String identifier, ArrayType arrayType) {
        // If either argument is null, the method returns null before any credential-store call.
        if (identifier == null || arrayType == null) {
            return null;
        }

        // The ArrayType constant's name is passed to StorageEntityType.getEntityType to obtain the
        // credential-store entity type used as the second search key.
        EntityType entityType = StorageEntityType.getEntityType(arrayType.name());
        // Creating a keyword search to get the corresponding storage array entity
        ResourceIdObject idObject = new ResourceIdObject(ResourceType.STORAGE, entityType, identifier);

        // Several credentials may match; only the first converted entity is returned, and an empty
        // result gives null.
        List<RepositoryEntity> arrayEntity = getRepositoryEntity(idObject);

        if (arrayEntity != null && arrayEntity.size() > 0) {
            return arrayEntity.get(0);
        }
        else {
            return null;
        }
    }

    /**
     * @param hostName
     * @param arrayType
     * @return
     */
    public static RepositoryEntity getArrayManagementServerEntity(String hostName, ArrayType arrayType) {
        return getSingleton().protectedGetArrayManagementServerEntity(hostName, arrayType);
    }

    /**
     * @param hostName
     * @param arrayType
     * @return
     */
    protected RepositoryEntity protectedGetArrayManagementServerEntity(String hostName, ArrayType arrayType) {

        // Both arguments are required; if either is null, null is returned without any lookup.
        if (hostName == null || arrayType == null) {
            return null;
        }

        RepositoryEntity managementServerEntity = null;
        // For non-EVA types, hostName is passed as the array identifier to getArrayEntity(String,
        // ArrayType), so a match returns the array entity built by makeArrayRepoEntity.
        if (arrayType == ArrayType.HP_EVA) {
            // For an HP EVA, the management servers will correspond to the ones with storage manager type=command view
            ResourceIdObject idObject =
                    new ResourceIdObject(ResourceType.STORAGE_MANAGERS, StorageManagerEntity.COMMAND_VIEW, hostName);
            // The storage-manager search produces plain manager entities through
            // createArrayManagerEntity, not array entities; the first match wins.
            List<RepositoryEntity> items = getRepositoryEntity(idObject);
            if (items != null && !items.isEmpty()) {
                managementServerEntity = items.get(0);
            }
        }
        else {
            // For all other arrays, the array entity itself serves as the management server.
            managementServerEntity = getArrayEntity(hostName, arrayType);
        }
        return managementServerEntity;
    }

    /**
     * @param arrayEntity
     * @return
     */
    public static List<RepositoryEntity> getManagingServersforArray(RepositoryEntity arrayEntity) {
        return getSingleton().protectedGetManagingServersforArray(arrayEntity);
    }

    /**
     * @param arrayEntity
     * @return
     */
    protected List<RepositoryEntity> protectedGetManagingServersforArray(RepositoryEntity arrayEntity) {
        // A null array yields an empty list rather than null.
        if (arrayEntity == null) {
            return Collections.emptyList();
        }
        String title = "Failed to get entity parameter MANAGING_SERVERSof entity " + arrayEntity.getName();
        RepositoryEntityParameter parameter = null;
        try {
            // Reads the same parameter as getParameterEntities would, but with different error
            // handling below.
            parameter = arrayEntity.getParameter(RepositoryHelper.STORAGE_ARRAY_MANAGING_SERVERS_PARAMETER);
        }
        catch (Exception e) {
            LoggingHelper.logException(title, e);
            // Unlike getParameterEntities, an exception that is not a RepositoryException is
            // logged and swallowed; parameter then stays null and the method returns an empty
            // list.
            if (e instanceof RepositoryException) {
                return Collections.emptyList();
            }
        }
        if (parameter == null) {
            return Collections.emptyList();
        }
        else {
            return parameter.getEntities();
        }

    }

    /**
     * @param arrayType
     * @return
     */
    public static List<RepositoryEntity> getConfiguredArrays(ArrayType arrayType) {
        // Delegates to the singleton, so this listing can be replaced together with the other
        // array lookups.
        return getSingleton().protectedgetConfiguredArrays(arrayType);
    }

    /**
     * @param arrayType
     * @return
     */
    protected List<RepositoryEntity> protectedgetConfiguredArrays(ArrayType arrayType) {
        // A null type returns an empty list rather than every array; the no-argument
        // getConfiguredArrays lists all of them.
        if (arrayType == null) {
            return Collections.emptyList();
        }

        EntityType entityType = StorageEntityType.getEntityType(arrayType.name());
        // The identifier is left null, so the search is keyed only by the storage resource type
        // and the entity type derived from arrayType.
        ResourceIdObject idObject = new ResourceIdObject(ResourceType.STORAGE, entityType, null);

        List<RepositoryEntity> arrayEntities = getRepositoryEntity(idObject);
        return arrayEntities;
    }

    /**
     * @return
     */
    public static List<RepositoryEntity> getConfiguredArrays() {
        return getSingleton().protectedgetConfiguredArrays();
    }

    /**
     * @return
     */
    protected List<RepositoryEntity> protectedgetConfiguredArrays() {
        // Entity type and identifier are both null, so only the storage resource type keys the
        // search; the result is never null because getRepositoryEntity always returns a list.
        ResourceIdObject idObject = new ResourceIdObject(ResourceType.STORAGE, null, null);

        List<RepositoryEntity> arrayEntities = getRepositoryEntity(idObject);
        return arrayEntities;
    }

    /**
     * @param arrayType
     * @return
     */
    public static List<RepositoryEntity> getConfiguredArrayManagementServers(ArrayType arrayType) {
        return getSingleton().protectedGetConfiguredArrayManagementServers(arrayType);
    }

    /**
     * @param arrayType
     * @return
     */
    protected List<RepositoryEntity> protectedGetConfiguredArrayManagementServers(ArrayType arrayType) {
        // A null type gives an empty list.
        if (arrayType == null) {
            return Collections.emptyList();
        }

        RepositoryFactory rf = getRepositoryFactory();
        // Unlike the other array lookups, this one reads every Storage Array Manager entity from
        // the repository factory and filters them in memory.
        RepositoryEntityType arrayEntityType = rf.getEntityTypeByName(ARRAY_MANAGEMENT_SERVER_ENTITY_TYPE_NAME);
        List<RepositoryEntity> managementServerEntities = rf.getEntities(arrayEntityType);
        List<RepositoryEntity> matchingManagementServerEntities = new ArrayList<RepositoryEntity>();

        for (RepositoryEntity arrayEntity : managementServerEntities) {
            // getParameterValue returns null for a server without the type, which never equals a
            // type name, so such servers are left out; a non-repository exception there surfaces
            // as java.lang.Error and aborts the whole listing.
            String foundType = getParameterValue(arrayEntity, ARRAY_MANAGEMENT_SERVER_ARRAY_TYPE);
            // For an enum, toString() is the constant name unless the enum overrides it, so the
            // stored value must match that text exactly, including case.
            if (arrayType.toString().equals(foundType)) {
                matchingManagementServerEntities.add(arrayEntity);
            }
        }

        return matchingManagementServerEntities;
    }

    /**
     * @param arrayId
     * @param poolName
     * @return
     */
    public static ArrayPoolAccess getStorageArrayPoolAccess(String arrayId, String poolName) {
        return getSingleton().protectedGetStorageArrayPoolAccess(arrayId, poolName);
    }

    /**
     * @param arrayId
     * @param poolName
     * @return
     */
    protected ArrayPoolAccess protectedGetStorageArrayPoolAccess(String arrayId, String poolName) {
        RepositoryFactory rf = getRepositoryFactory();

        // Uses the one-argument getArrayEntity, so the array is found in the repository factory by
        // Unique Identifier; an unknown array gives null, unlike the READ_ONLY default below.
        RepositoryEntity arrayEntity = getArrayEntity(arrayId);
        if (arrayEntity == null) {
            return null;
        }

        // The numeric entity id follows the first '_' of the entity id
        String arrayEntityId = arrayEntity.getId();
        try {
            // Splitting on "_" and taking token 1 picks the text between the first and second
            // underscores: an id "array_17" gives 17, and "array_17_x" also gives 17.
            String[] arrayEntityIdToken = arrayEntityId.split("_");
            // A non-numeric token raises NumberFormatException, which is answered with READ_ONLY
            // below.
            int entityId = Integer.parseInt(arrayEntityIdToken[1]);
            ArrayPoolAccess poolAccess = rf.getStorageAuthorization(entityId, poolName);
            // When the factory has no stored access for this pool, READ_ONLY is the default, so
            // callers get null only when the array itself is unknown.
            if (poolAccess != null) {
                return poolAccess;
            }
            else {
                return ArrayPoolAccess.READ_ONLY;
            }
        }
        catch (NumberFormatException e) {
            return ArrayPoolAccess.READ_ONLY;
        }
    }

    /**
     * @param arrayId
     * @param poolName
     * @param accessLevel
     */
    public static void setStorageArrayPoolAccess(String arrayId, String poolName, ArrayPoolAccess accessLevel) {
        RepositoryFactory rf = getRepositoryFactory();

        // Same lookup and id parsing as protectedGetStorageArrayPoolAccess, but this static method
        // is not routed to a protected instance method.
        RepositoryEntity arrayEntity = getArrayEntity(arrayId);
        if (arrayEntity == null) {
            // An unknown array and an unparsable id both end the call silently, so callers get no
            // signal that nothing was stored.
            return;
        }

        // The numeric entity id follows the first '_' of the entity id
        String arrayEntityId = arrayEntity.getId();
        try {
            String[] arrayEntityIdToken = arrayEntityId.split("_");
            int entityId = Integer.parseInt(arrayEntityIdToken[1]);
            // Stores the access level for this pool under the parsed numeric id.
            rf.setStorageAuthorization(entityId, poolName, accessLevel);
        }
        catch (NumberFormatException e) {
        }
    }

    /**
     * @param arrayId
     * @return
     */
    public static Map<String, ArrayPoolAccess> getStorageArrayPoolAccess(String arrayId) {
        return getSingleton().protectedGetStorageArrayPoolAccess(arrayId);
    }

    /**
     * get all entites match a given array ID and its poolNames
     * @param arrayId - Identifier for the Array
     * @return
     */
    protected Map<String, ArrayPoolAccess> protectedGetStorageArrayPoolAccess(String arrayId) {
        RepositoryFactory rf = getRepositoryFactory();

        // Null is returned both for an unknown array and, through the empty catch, for an id whose
        // second token is not numeric.
        RepositoryEntity arrayEntity = getArrayEntity(arrayId);
        if (arrayEntity == null) {
            return null;
        }

        String arrayEntityId = arrayEntity.getId();
        try {
            String[] arrayEntityIdToken = arrayEntityId.split("_");
            int entityId = Integer.parseInt(arrayEntityIdToken[1]);
            // The factory's map, keyed by pool name, is returned as given; unlike the single-pool
            // lookup, there is no READ_ONLY default here.
            Map<String, ArrayPoolAccess> poolAccess = rf.getStorageArrayPoolAccess(entityId);
            return poolAccess;
        }
        catch (NumberFormatException e) {
        }
        return null;
    }
    /**
     * @param displayName
     * @return
     */
    public static List<RepositoryEntity> getArrayEntities(String displayName) {
        return getSingleton().protectedGetArrayEntities(displayName);

    }
    /**
     * @param displayName
     * @return
     */
    protected List<RepositoryEntity> protectedGetArrayEntities(String displayName) {
        // Takes every configured array from the credential store, then filters them locally by
        // display name.
        List<RepositoryEntity> configuredArrays = getConfiguredArrays();
        List<RepositoryEntity> arrayEntities = new ArrayList<>();
        for (RepositoryEntity eachEntry : configuredArrays) {
            // This overload of getParameter takes ParameterTypeEnum.DISPLAY_NAME rather than the
            // STORAGE_ARRAY_DISPLAY_NAME_PARAMETER string.
            RepositoryEntityParameter displayNameParam = eachEntry.getParameter(ParameterTypeEnum.DISPLAY_NAME);
            if (displayNameParam != null) {
                List<String> eachDisplayName = displayNameParam.getValues();
                // Only the first display-name value is compared, ignoring case; entries without
                // the parameter or with no values are skipped, and a null displayName never
                // matches, giving an empty list.
                if (!eachDisplayName.isEmpty() && eachDisplayName.get(0).equalsIgnoreCase(displayName)) {
                    arrayEntities.add(eachEntry);
                }
            }
        }
        return arrayEntities;
    }
    /**
     * Retrieves the credentials matching the given resource id from the credential store and
     * converts them into repository entities.
     *
     * @param idObject Identifies a resource that is registered within the credential store.
     *        Combination of all 3 resource identifiers should uniquely identify resources.
     * @return List of credentials in the underlying credential store that match the key word search.
     */
    private List<RepositoryEntity> getRepositoryEntity(ResourceIdObject idObject) {
        // The list is created before the type check, so the method always returns a non-null list,
        // empty when the resource type is null or nothing matches.
        List<RepositoryEntity> repositoryEntities = new ArrayList<>();
        if (idObject.getResourceType() != null) {
            // Creating a result retriever object that retrieves the required credentials using a
            // web service call
            CredentialStoreResultRetriever csResultRet = new CredentialStoreResultRetriever(idObject);
            // Retrieving the credentials matching the given keyword using the credential store web
            // service
            CredentialStoreWSResult credStoreResult = csResultRet.getWSObject();

            List<CredentialEntry> ce = new ArrayList<>();
            // A null result or a null credential list from the web service is treated as no
            // matches.
            if (credStoreResult != null && credStoreResult.getCredentials() != null)
                ce.addAll(credStoreResult.getCredentials());
            // The returned credentials are turned into repository entities
            for (CredentialEntry eachEntry : ce) {
                RepositoryEntity reObj = null;
                // The resource type picks the conversion: STORAGE entries become array entities
                // with a managing server attached, STORAGE_MANAGERS entries become manager
                // entities, and any other type leaves reObj null, so the entry is skipped.
                if (idObject.getResourceType() == ResourceType.STORAGE) {
                    // there could be a case where we don't have credentials for managing servers,
                    // for example, an HP 3par
                    reObj = makeArrayRepoEntity(eachEntry, eachEntry.getEntityType());
                }
                else if (idObject.getResourceType() == ResourceType.STORAGE_MANAGERS) {
                    reObj = createArrayManagerEntity(eachEntry);
                }
                if (reObj != null) {
                    repositoryEntities.add(reObj);
                }
            }
            return repositoryEntities;
        }
        return repositoryEntities;

    }
    /**
     * Maps a credential store entry to a storage array repository entity, together with the
     * entity of its managing server.
     *
     * @param arrayCredential CredentialEntry for the storage array
     * @param entityType EntityType of the storage array
     * @return repository entity representing the storage array
     */
    private RepositoryEntity makeArrayRepoEntity(CredentialEntry arrayCredential, EntityType entityType) {
        RepositoryEntity managerEntity = null;
        // An HP EVA's manager is a separate credential-store resource found through its
        // relationship; any other type, including a null entity type, uses the array's own
        // credential as its manager.
        if (entityType != null && entityType == StorageEntityType.HP_EVA) {
            // for an HP EVA, we create a repository entity representing the managing server
            CredentialEntry managerCredential = getManagementServerCredential(arrayCredential);
            // If no relationship is found, managerEntity stays null and the array entity is still
            // created, with a null managing server.
            if (managerCredential != null) {
                managerEntity = createArrayManagerEntity(managerCredential);
            }
        }
        else {
            // For other storage arrays, we create a repository entity of the array
            // representing both management server and array
            managerEntity = createArrayManagerEntity(arrayCredential);
        }
        // we create a repository entity of the array
        RepositoryEntity reObj = createArrayEntity(arrayCredential, managerEntity);

        return reObj;
    }
    /**
     * For HP EVA, there exists a managing server that is registered with the credential store.
     * Here we retrieve the managing server credentials from the first relationship of the array.
     *
     * @param arrayCredential CredentialEntry of the storage array
     * @return credential entry of the managing server
     */
    private CredentialEntry getManagementServerCredential(CredentialEntry arrayCredential) {
        CredentialEntry msCredential = null;
        // The array's resource identifier, with the STORAGE resource type and HP_EVA entity type,
        // names the resource whose relationships are requested.
        ResourceIdObject idObject = new ResourceIdObject(ResourceType.STORAGE, StorageEntityType.HP_EVA,
                arrayCredential.getResourceIdentifier());

        CredentialStoreResultRetriever csResultRet = new CredentialStoreResultRetriever(idObject);
        RelationsWSResult relations = csResultRet.getRelationObjects();
        // Only the first relationship is used, and its target resource is taken as the management
        // server's credential; with no relationships, or a null result, null is returned.
        if (relations != null && relations.getRelationships() != null && !relations.getRelationships().isEmpty()) {
            RelationshipEntry relationship = relations.getRelationships().get(0);
            msCredential = relationship.getToResource();
        }

        return msCredential;

    }
    /**
     * Wraps the credential entry and copies host name, user name, password and entity type into
     * upper-case parameter names; the same shape serves EVA command-view servers and arrays that
     * act as their own manager.
     */
    private RepositoryEntity createArrayManagerEntity(CredentialEntry credEntry) {
        RepositoryEntityObject reObj = new RepositoryEntityObject(credEntry);
        reObj.setParameter("HOST_NAME", credEntry.getHostname());
        reObj.setParameter("LOGIN_NAME", credEntry.getUsername());
        reObj.setParameter("PASSWORD", credEntry.getPassword());
        reObj.setParameter("ARRAY_TYPE", credEntry.getEntityType());
        return reObj;
    }

    /**
     * Links the array to managerEntity, which may be null, and copies the resource identifier,
     * display name and entity type from the same credential entry.
     */
    private RepositoryEntity createArrayEntity(CredentialEntry credEntry, RepositoryEntity managerEntity) {
        RepositoryEntityObject reObj = new RepositoryEntityObject(credEntry);
        reObj.setParameter("MANAGING_SERVERS", managerEntity);
        reObj.setParameter("UNIQUE_IDENTIFIER", credEntry.getResourceIdentifier());
        reObj.setParameter("DISPLAY_NAME", credEntry.getDisplayname());
        reObj.setParameter("ARRAY_TYPE", credEntry.getEntityType());
        return reObj;
    }

}

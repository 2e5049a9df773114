package com.hp.asi.core.impl.config.rmibased;

import com.hp.asi.core.api.array.Array;
import com.hp.asi.core.api.array.ArrayCommunicationException;
import com.hp.asi.core.api.array.ArrayConnectionObject;
import com.hp.asi.core.api.array.ArrayController;
import com.hp.asi.core.api.array.ArrayDisk;
import com.hp.asi.core.api.array.ArrayDiskPresentationPath;
import com.hp.asi.core.api.array.ArrayDiskReplica;
import com.hp.asi.core.api.array.ArrayFactory;
import com.hp.asi.core.api.array.ArrayHostGroup;
import com.hp.asi.core.api.array.ArrayManagementServer;
import com.hp.asi.core.api.array.ArrayStoragePool;
import com.hp.asi.core.api.array.LicenseValidationException;
import com.hp.asi.core.api.array.ManagedArray;
import com.hp.asi.core.api.array.attributes.ArrayAttribute;
import com.hp.asi.core.api.array.attributes.ArrayControllerAttribute;
import com.hp.asi.core.api.array.attributes.ArrayDiskAttribute;
import com.hp.asi.core.api.array.attributes.ArrayDiskPresentationPathAttribute;
import com.hp.asi.core.api.array.attributes.ArrayDiskReplicaAttribute;
import com.hp.asi.core.api.array.attributes.ArrayHostGroupAttribute;
import com.hp.asi.core.api.array.attributes.ArrayManagementServerAttribute;
import com.hp.asi.core.api.array.attributes.ArrayStoragePoolAttribute;
import com.hp.asi.core.api.array.enums.ArrayManagementType;
import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.array.enums.ArrayProtocol;
import com.hp.asi.core.api.array.enums.ArrayReplicationType;
import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.authenticate.Authentication;
import com.hp.asi.core.api.backupsystem.BackupSystem;
import com.hp.asi.core.api.backupsystem.BackupSystemCommunicationException;
import com.hp.asi.core.api.backupsystem.BackupSystemFactory;
import com.hp.asi.core.api.backupsystem.attributes.BackupSystemAttribute;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.common.Progress;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.common.StorageAdministratorType;
import com.hp.asi.core.api.common.WWN;
import com.hp.asi.core.api.config.CfgArray;
import com.hp.asi.core.api.config.CfgArrayException;
import com.hp.asi.core.api.config.CfgChangePasswordFailedException;
import com.hp.asi.core.api.config.CfgConfiguration;
import com.hp.asi.core.api.config.CfgConfigurationParameter;
import com.hp.asi.core.api.config.CfgConfigurationType;
import com.hp.asi.core.api.config.CfgConfigurationTypeParameter;
import com.hp.asi.core.api.config.CfgEntity;
import com.hp.asi.core.api.config.CfgEntityParameter;
import com.hp.asi.core.api.config.CfgEntityType;
import com.hp.asi.core.api.config.CfgEntityTypeParameter;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.CfgFactory;
import com.hp.asi.core.api.config.CfgInvalidIdentifierException;
import com.hp.asi.core.api.config.CfgJob;
import com.hp.asi.core.api.config.CfgJobStep;
import com.hp.asi.core.api.config.CfgJobType;
import com.hp.asi.core.api.config.CfgJobTypeStep;
import com.hp.asi.core.api.config.CfgLicenseInfo;
import com.hp.asi.core.api.config.CfgLicenseValidationException;
import com.hp.asi.core.api.config.CfgNotRemovableException;
import com.hp.asi.core.api.config.CfgQuery;
import com.hp.asi.core.api.config.CfgQueryParameter;
import com.hp.asi.core.api.config.CfgQueryResult;
import com.hp.asi.core.api.config.CfgRemoveUserFailedException;
import com.hp.asi.core.api.config.CfgStoragePool;
import com.hp.asi.core.api.config.CfgUserExitStep;
import com.hp.asi.core.api.config.CfgUserExitType;
import com.hp.asi.core.api.config.ElementNotFoundException;
import com.hp.asi.core.api.config.si.storage.CfgStorageArray;
import com.hp.asi.core.api.config.si.storage.CfgStorageInfo;
import com.hp.asi.core.api.config.si.vm.CfgVCenter;
import com.hp.asi.core.api.config.si.vm.CfgVCluster;
import com.hp.asi.core.api.config.si.vm.CfgVDataCenter;
import com.hp.asi.core.api.config.si.vm.CfgVDataStore;
import com.hp.asi.core.api.config.si.vm.CfgVGuest;
import com.hp.asi.core.api.config.si.vm.CfgVHost;
import com.hp.asi.core.api.config.si.vm.CfgVPhysicalDisk;
import com.hp.asi.core.api.config.si.vm.CfgVPresentation;
import com.hp.asi.core.api.config.si.vm.CfgVRawDisk;
import com.hp.asi.core.api.config.si.vm.CfgVVirtualDisk;
import com.hp.asi.core.api.database.enums.DatabaseType;
import com.hp.asi.core.api.host.HostCommunicationException;
import com.hp.asi.core.api.host.HostFactory;
import com.hp.asi.core.api.host.enums.HostMultipathStatus;
import com.hp.asi.core.api.invocation.InvocationFactory;
import com.hp.asi.core.api.license.LicenseInfoObject;
import com.hp.asi.core.api.populate.PopulateHelper;
import com.hp.asi.core.api.populate.PopulateInfo;
import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryException;
import com.hp.asi.core.api.repository.RepositoryJob;
import com.hp.asi.core.api.repository.RepositoryUserExitStep;
import com.hp.asi.core.api.repository.RepositoryUserExitType;
import com.hp.asi.core.api.sap.HostNotFoundException;
import com.hp.asi.core.api.sap.NoSAPInstanceException;
import com.hp.asi.core.api.sap.SAPException;
import com.hp.asi.core.api.sap.SAPFactory;
import com.hp.asi.core.api.sap.SAPInstance;
import com.hp.asi.core.api.vm.CannotDeleteVMException;
import com.hp.asi.core.api.vm.VCenter;
import com.hp.asi.core.api.vm.VCluster;
import com.hp.asi.core.api.vm.VConnectionFailureException;
import com.hp.asi.core.api.vm.VDatacenter;
import com.hp.asi.core.api.vm.VDatastore;
import com.hp.asi.core.api.vm.VException;
import com.hp.asi.core.api.vm.VFactory;
import com.hp.asi.core.api.vm.VGuest;
import com.hp.asi.core.api.vm.VHost;
import com.hp.asi.core.api.vm.VHostBusAdapter;
import com.hp.asi.core.api.vm.VInvalidNameException;
import com.hp.asi.core.api.vm.VInvalidParameterException;
import com.hp.asi.core.api.vm.VNoLongerExistsException;
import com.hp.asi.core.api.vm.VObject;
import com.hp.asi.core.api.vm.VOwner;
import com.hp.asi.core.api.vm.VPhysicalDisk;
import com.hp.asi.core.api.vm.VPresentation;
import com.hp.asi.core.api.vm.VRawDisk;
import com.hp.asi.core.api.vm.VVirtualDisk;
import com.hp.asi.core.api.vm.attributes.VCenterAttribute;
import com.hp.asi.core.api.vm.attributes.VClusterAttribute;
import com.hp.asi.core.api.vm.attributes.VDatacenterAttribute;
import com.hp.asi.core.api.vm.attributes.VDatastoreAttribute;
import com.hp.asi.core.api.vm.attributes.VGuestAttribute;
import com.hp.asi.core.api.vm.attributes.VHostAttribute;
import com.hp.asi.core.api.vm.attributes.VHostBusAdapterAttribute;
import com.hp.asi.core.api.vm.attributes.VPhysicalDiskAttribute;
import com.hp.asi.core.api.vm.attributes.VPresentationAttribute;
import com.hp.asi.core.api.vm.attributes.VRawDiskAttribute;
import com.hp.asi.core.api.vm.attributes.VVirtualDiskAttribute;
import com.hp.asi.core.api.vm.enums.VHostBusAdapterType;
import com.hp.asi.core.api.vm.enums.VPathState;
import com.hp.asi.core.api.vmmgmtdata.DSView;
import com.hp.asi.core.api.vmmgmtdata.HostView;
import com.hp.asi.core.api.vmmgmtdata.ManagementServerView;
import com.hp.asi.core.api.vmmgmtdata.StoragePoolView;
import com.hp.asi.core.api.vmmgmtdata.VMToVolumeView;
import com.hp.asi.core.api.vmmgmtdata.VMView;
import com.hp.asi.core.impl.array.cache.CachedArrayFactoryImpl;
import com.hp.asi.core.impl.authenticate.multi.MultipleAuthentication;
import com.hp.asi.core.impl.config.rmibased.handler.CfgConfigurationHandler;
import com.hp.asi.core.impl.config.rmibased.handler.CfgEntityHandler;
import com.hp.asi.core.impl.config.rmibased.handler.CfgJobHandler;
import com.hp.asi.core.impl.config.rmibased.handler.CfgQueryHandler;
import com.hp.asi.core.impl.config.rmibased.handler.CfgUserPasswordHandler;
import com.hp.asi.core.impl.invocation.InvocationFactoryImpl;
import com.hp.asi.core.impl.operational.ApplicationConfiguration;
import com.hp.asi.core.impl.operational.ApplicationStoragePortal;
import com.hp.asi.core.impl.operational.FactoryAccess;
import com.hp.asi.core.impl.query.specific.QueryHelper;
import com.hp.asi.core.impl.vm.cache.CachedVFactoryImpl;
import com.hp.asi.core.impl.vmmgmtdata.ClusterViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.DSViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.HBAViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.HostViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.ManagementServerViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.PathViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.ReplicationViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.StorageArrayViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.StorageDiskViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.StoragePoolViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.VMToVolumeViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.VMViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.VirtualDiskViewImpl;
import com.hp.asi.core.util.AttributeHelper;
import com.hp.asi.core.util.EnvironmentLoggingThread;
import com.hp.asi.core.util.ISCSIConnectionHandler;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.core.util.RepositoryHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.naming.OperationNotSupportedException;

/**
 * Configuration factory implementation. It delegates the configuration, entity,
 * job, query and user password operations to their handlers, and covers login,
 * logout and the host and array certificate lookups.
 */
public final class CfgFactoryImpl implements CfgFactory {

    private static final String HTTPS_PREFIX = "https://";

    private static final String NEWLINE = System.getProperty("line.separator");

    /** Configuration key for the number of threads. */
    private static final String THREADCOUNT = "Configuration.Threads";

    private static final String DEFAULT_THREADCOUNT = "10";

    /** The singleton instance of this class. */
    private static final CfgFactoryImpl INSTANCE = new CfgFactoryImpl();

    /** The factory access. */
    private static final FactoryAccess FA = FactoryAccess.getInstance();

    private boolean requiresStorageAdministrator = false;

    private final CfgConfigurationHandler configHandler =
        new CfgConfigurationHandler();

    private final CfgEntityHandler entityHandler = new CfgEntityHandler();

    private final CfgJobHandler jobHandler = new CfgJobHandler();

    private final CfgUserPasswordHandler userPasswordHandler =
        new CfgUserPasswordHandler();

    private final CfgQueryHandler queryHandler = new CfgQueryHandler();

    private int lastRequestNumber = 0;

    /**
     * Protected constructor. As this class is a singleton, the constructor has to be protected to make
     * sure that no one else can construct this object.
     */
    protected CfgFactoryImpl() {
    }

    /**
     * Returns the single instance of this class.
     */
    public static CfgFactoryImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public String login(final String username, final String password) {
        String sessionKey = null;
        if (FA.getAuthentication() != null) {
            sessionKey = FA.getAuthentication().login(username, password);
        }

        InvocationFactory invocationFactory = FA.getInvocationFactory();
        if (invocationFactory instanceof InvocationFactoryImpl) {
            InvocationFactoryImpl ivf = (InvocationFactoryImpl) invocationFactory;
            ivf.initializeJobs();
        }

        return sessionKey;
    }

    @Override
    public void logout(final String key) throws RemoteException, NotAuthenticatedException {
        validateUser(key);
        if (FA.getAuthentication() != null) {
            FA.getAuthentication().logout(key);
        }
    }

    @Override
    public String getAdminUsername() {
        return userPasswordHandler.getAdminUsername();
    }

    @Override
    public void modifyAdminPassword(final String sessionKey, final String oldAdminPassword,
        final String newAdminPassword) throws RemoteException, NotAuthenticatedException,
        CfgChangePasswordFailedException {
        userPasswordHandler.modifyAdminPassword(sessionKey, oldAdminPassword, newAdminPassword);
    }

    @Override
    public void addOrModifyUserPassword(final String sessionKey, final String username, final String newPassword)
        throws RemoteException, NotAuthenticatedException, CfgChangePasswordFailedException {
        userPasswordHandler.addOrModifyUserPassword(sessionKey, username, newPassword);
    }

    @Override
    public void removeUser(final String sessionKey, final String username) throws RemoteException,
        NotAuthenticatedException, CfgRemoveUserFailedException {
        userPasswordHandler.removeUser(sessionKey, username);
    }

    // ------------------------------------- Configuration -------------------------------------

    @Override
    public boolean validatePartialConfiguration(final String key, final String oldconfigurationId,
        final String name, final String description, final CfgConfigurationType type,
        final Map<CfgConfigurationTypeParameter, List<Object>> parameters) throws RemoteException,
        NotAuthenticatedException, CfgException, NotUniqueException {
        return configHandler
            .validatePartialConfiguration(key, oldconfigurationId, name, description, type, parameters);
    }

    @Override
    public CfgConfiguration addConfiguration(final String key, final String name, final String description,
        final CfgConfigurationType type, final Map<CfgConfigurationTypeParameter, List<Object>> parameters)
        throws RemoteException, NotAuthenticatedException, CfgException, NotUniqueException {
        return configHandler.addConfiguration(key, name, description, type, parameters);
    }

    @Override
    public void removeConfiguraton(final String key, final String configurationId)
        throws NotAuthenticatedException, RemoteException, CfgException {
        configHandler.removeConfiguraton(key, configurationId);
    }

    @Override
    public boolean updateConfiguration(final String key, final String oldConfigurationId,
        final Date timestamp, final String newName, final String newDescription,
        final Map<CfgConfigurationTypeParameter, List<Object>> newParameters)
        throws NotAuthenticatedException, RemoteException, CfgException {
        return configHandler
            .updateConfiguration(key, oldConfigurationId, timestamp, newName, newDescription, newParameters);
    }

    @Override
    public List<CfgConfiguration> getAllConfigurations(final String key) throws NotAuthenticatedException {
        return configHandler.getAllConfigurations(key);
    }

    @Override
    public CfgConfiguration getConfiguration(final String key, final String id) throws NotAuthenticatedException {
        return configHandler.getConfiguration(key, id);
    }

    @Override
    public CfgConfiguration getConfigurationByName(final String key, final String name)
        throws NotAuthenticatedException {
        return configHandler.getConfigurationByName(key, name);
    }

    @Override
    public List<CfgConfiguration> getConfigurations(final String key, final String configurationTypeId)
        throws NotAuthenticatedException {
        return configHandler.getConfigurations(key, configurationTypeId);
    }

    @Override
    public List<CfgConfigurationType> getAllConfigurationTypes(final String key) throws NotAuthenticatedException {
        return configHandler.getAllConfigurationTypes(key);
    }

    @Override
    public CfgConfigurationType getConfigurationType(final String key, final String id)
        throws NotAuthenticatedException {
        return configHandler.getConfigurationType(key, id);
    }

    @Override
    public CfgConfigurationType getConfigurationTypeByName(final String key, final String name)
        throws NotAuthenticatedException {
        return configHandler.getConfigurationTypeByName(key, name);
    }

    @Override
    public List<CfgConfigurationParameter> getConfigurationParameters(final String key, final String configurationId)
        throws NotAuthenticatedException {
        return configHandler.getConfigurationParameters(key, configurationId);
    }

    @Override
    public CfgConfigurationParameter getConfigurationParameter(final String key, final CfgConfiguration configuration,
        final String name) throws NotAuthenticatedException {
        return configHandler.getConfigurationParameter(key, configuration, name);
    }

    @Override
    public CfgConfigurationParameter getConfigurationParameter(final String key, final CfgConfiguration configuration,
        final CfgConfigurationTypeParameter typeParam) throws NotAuthenticatedException {
        return configHandler.getConfigurationParameter(key, configuration, typeParam);
    }

    @Override
    public CfgConfigurationTypeParameter getConfigurationTypeParameter(final String key,
        final String configurationTypeParameterId) throws NotAuthenticatedException {
        return configHandler.getConfigurationTypeParameter(key, configurationTypeParameterId);
    }

    @Override
    public List<CfgConfigurationTypeParameter> getConfigurationTypeParameters(final String key,
        final String configurationTypeId) throws NotAuthenticatedException {
        return configHandler.getConfigurationTypeParameters(key, configurationTypeId);
    }

    // ------------------------------------- Entity -------------------------------------

    @Override
    public boolean isEntityRemovable(final String key, final String entityId)
        throws NotAuthenticatedException, RemoteException {
        return entityHandler.isEntityRemovable(key, entityId);
    }

    @Override
    public void removeEntity(final String key, final String entityId)
        throws NotAuthenticatedException, RemoteException, CfgNotRemovableException,
        ElementNotFoundException, CfgException {
        entityHandler.removeEntity(key, entityId);
    }

    @Override
    public List<CfgEntity> getAllEntities(final String key)
        throws NotAuthenticatedException {
        return entityHandler.getAllEntities(key);
    }

    @Override
    public CfgEntity getEntity(final String key, final String id)
        throws NotAuthenticatedException, CfgException {
        return entityHandler.getEntity(key, id);
    }

    @Override
    public CfgEntity getEntityByTypeAndName(final String key, final String entityTypeId,
        final String entityName) throws NotAuthenticatedException, CfgInvalidIdentifierException {
        return entityHandler.getEntityByTypeAndName(key, entityTypeId, entityName);
    }

    @Override
    public List<CfgEntity> getEntities(final String key, final String entityTypeId)
        throws NotAuthenticatedException, CfgInvalidIdentifierException {
        return entityHandler.getEntities(key, entityTypeId);
    }

    @Override
    public List<CfgEntityType> getAllEntityTypes(final String key)
        throws NotAuthenticatedException {
        return entityHandler.getAllEntityTypes(key);
    }

    @Override
    public CfgEntityType getEntityType(final String key, final String id)
        throws NotAuthenticatedException, CfgException {
        return entityHandler.getEntityType(key, id);
    }

    @Override
    public CfgEntityType getEntityTypeByName(final String key, final String name)
        throws NotAuthenticatedException {
        return entityHandler.getEntityTypeByName(key, name);
    }

    @Override
    public List<CfgEntityTypeParameter> getEntityTypeParameters(final String key, final String entityTypeId)
        throws NotAuthenticatedException, CfgInvalidIdentifierException {
        return entityHandler.getEntityTypeParameters(key, entityTypeId);
    }

    @Override
    public CfgEntityTypeParameter getEntityTypeParameter(final String key, final String id)
        throws NotAuthenticatedException {
        return entityHandler.getEntityTypeParameter(key, id);
    }

    @Override
    public List<CfgEntityParameter> getEntityParameters(final String key, final String entityId)
        throws NotAuthenticatedException, CfgInvalidIdentifierException {
        return entityHandler.getEntityParameters(key, entityId);
    }

    @Override
    public CfgEntityParameter getEntityParameter(final String key, final CfgEntity entity,
        final CfgEntityTypeParameter typeParam) throws NotAuthenticatedException {
        return entityHandler.getEntityParameter(key, entity, typeParam);
    }

    @Override
    public CfgEntityParameter getEntityParameter(final String key, final CfgEntity entity,
        final String name) throws NotAuthenticatedException {
        return entityHandler.getEntityParameter(key, entity, name);
    }

    @Override
    public CfgEntity modifyEntity(final String key, final String oldEntityId,
        final String nameValue, final String descriptionValue, final ArrayType arrayType, final String identifier,
        final CfgQuery cfgQuery, final Map<CfgQueryParameter, List<Object>> parameters, final Date lastModified)
        throws NotAuthenticatedException, RemoteException, CfgException, NotUniqueException {
        return entityHandler.modifyEntity(
            key, oldEntityId, nameValue, descriptionValue, arrayType, identifier, cfgQuery,
            parameters, lastModified);
    }

    @Override
    public CfgEntity addEntity(final String key, final String name,
        final String description, final CfgQuery cfgQuery, final Map<CfgQueryParameter, List<Object>> parameters,
        final String identifier, final ArrayType arrayType, final String displayName) throws NotAuthenticatedException,
        RemoteException, CfgException, NotUniqueException {
        return entityHandler.addEntity(key, name, description, cfgQuery, parameters, identifier, arrayType, displayName);
    }

    // ------------------------------------- Job -------------------------------------

    @Override
    public List<CfgJob> getAllJobs(final String key) throws NotAuthenticatedException {
        return jobHandler.getAllJobs(key);
    }

    @Override
    public List<CfgJob> getJobs(final String key, final String configurationId)
        throws NotAuthenticatedException, CfgInvalidIdentifierException {
        return jobHandler.getJobs(key, configurationId);
    }

    @Override
    public CfgJob addJob(final String key, final String name, final String description, final CfgJobType type,
        final CfgConfiguration configuration, final List<CfgJobTypeStep> stepTypes)
        throws NotAuthenticatedException, NotUniqueException, CfgException {
        return jobHandler.addJob(key, name, description, type, configuration, stepTypes);
    }

    @Override
    public void removeJob(final String key, final String jobId)
        throws NotAuthenticatedException, RemoteException, CfgException {
        jobHandler.removeJob(key, jobId);
    }

    @Override
    public boolean isJobUpdatable(final String key, final String jobId)
        throws NotAuthenticatedException, RemoteException {
        return jobHandler.isJobUpdatable(key, jobId);
    }

    @Override
    public boolean modifyJob(final String key, final String jobId,
        final String newName, final String newDescription, final List<CfgJobTypeStep> stepTypesAndExits,
        final Date lastModified) throws NotAuthenticatedException, RemoteException, CfgException, NotUniqueException {
        return jobHandler.modifyJob(
            key, jobId, newName, newDescription, stepTypesAndExits, lastModified);
    }

    @Override
    public CfgJob updateJobInfo(final String key, final String jobId, final String newName, final String newDescription)
        throws NotAuthenticatedException, RemoteException, CfgException, NotUniqueException {
        return jobHandler.updateJobInfo(key, jobId, newName, newDescription);
    }

    @Override
    public CfgJobType getJobTypeByName(final String key, final String name)
        throws NotAuthenticatedException {
        return jobHandler.getJobTypeByName(key, name);
    }

    @Override
    public List<CfgJobType> getAllJobTypes(final String key)
        throws NotAuthenticatedException {
        return jobHandler.getAllJobTypes(key);
    }

    @Override
    public CfgJob getJob(final String key, final String jobId)
        throws NotAuthenticatedException, RemoteException {
        return jobHandler.getJob(key, jobId);
    }

    @Override
    public void addJobData(final String sessionKey, final String jobId, final Map<String, String> jobData)
        throws NotAuthenticatedException {
        jobHandler.addJobData(sessionKey, jobId, jobData);
    }

    @Override
    public Map<String, String> getJobData(final String sessionKey, final String jobId) throws NotAuthenticatedException {
        return jobHandler.getJobData(sessionKey, jobId);
    }

    @Override
    public void setJobData(final String sessionKey, final String jobId, final String key, final String value)
        throws NotAuthenticatedException {
        jobHandler.setJobData(sessionKey, jobId, key, value);
    }

    @Override
    public CfgJobStep getJobStep(final String key, final String jobStepId)
        throws NotAuthenticatedException, RemoteException {
        return jobHandler.getJobStep(key, jobStepId);
    }

    @Override
    public String getJobStepMessage(final String key, final String jobStepId)  {
        return jobHandler.getJobStepMessage(key, jobStepId);
    }

    @Override
    public List<CfgJobStep> getJobSteps(final String key, final String jobId)
        throws NotAuthenticatedException, RemoteException, CfgInvalidIdentifierException {
        return jobHandler.getJobSteps(key, jobId);
    }

    @Override
    public CfgJobType getJobType(final String key, final String id)
        throws NotAuthenticatedException, RemoteException {
        return jobHandler.getJobType(key, id);
    }

    @Override
    public CfgJobTypeStep getJobTypeStep(final String key, final String jobTypeStepId)
        throws NotAuthenticatedException, RemoteException {
        return jobHandler.getJobTypeStep(key, jobTypeStepId);
    }

    @Override
    public List<CfgJobTypeStep> getJobTypeSteps(final String key, final String jobTypeId)
        throws NotAuthenticatedException, RemoteException, CfgInvalidIdentifierException {
        return jobHandler.getJobTypeSteps(key, jobTypeId);
    }

    // ------------------------------------- Query -------------------------------------

    @Override
    public List<CfgEntity> completeQueryResult(final String key, final List<CfgQueryResult> commitList,
        final List<CfgQueryResult> discardList, final Date lastModified)
        throws NotAuthenticatedException, RemoteException, CfgException {
        return queryHandler.completeQueryResult(key, commitList, discardList, lastModified);
    }

    @Override
    public List<CfgQueryResult> executeQuery(final String key, final String nameValue, final String descriptionValue,
        final CfgQuery cfgQuery, final Map<CfgQueryParameter, List<Object>> parameters)
        throws NotAuthenticatedException, RemoteException, CfgException {
        return queryHandler.executeQuery(key, nameValue, descriptionValue, cfgQuery, parameters);
    }

    @Override
    public List<CfgQuery> getQueries(final String key, final String entityTypeId)
        throws NotAuthenticatedException, RemoteException {
        return queryHandler.getQueries(key, entityTypeId);
    }

    @Override
    public List<CfgQueryParameter> getQueryParameters(final String key, final CfgQuery query)
        throws NotAuthenticatedException, RemoteException {
        return queryHandler.getQueryParameters(key, query);
    }

    @Override
    public CfgEntity getQueryResultEntity(final String key, final CfgQueryResult result, final String entityId)
        throws NotAuthenticatedException {
        return queryHandler.getQueryResultEntity(key, result, entityId);
    }

    @Override
    public List<CfgEntityParameter> getQueryResultParameters(final String key, final CfgQueryResult result,
        final CfgEntity entity) throws NotAuthenticatedException, RemoteException {
        return queryHandler.getQueryResultParameters(key, result, entity);
    }

    @Override
    public String getPhysicalHostname(final String sessionKey, final String hostname, final String username,
        final String encryptedPassword) throws NotAuthenticatedException, RemoteException {
        validateUser(sessionKey);

        final FactoryAccess fa = FactoryAccess.getInstance();
        String physicalHostname = null;

        for (final HostFactory hf : fa.getHostFactories()) {
            try {
                physicalHostname = hf.getPhysicalHostname(hostname, username, encryptedPassword);

                if (null == physicalHostname) {
                    continue;
                }

                break;
            }
            catch (final HostCommunicationException e) {
                LoggingHelper.logException("Failed to retrieve physical host name.", e);
                return null;
            }

        }

        return physicalHostname;
    }

    @Override
    public String getArrayCertificate(final ArrayType arrayType, final ArrayConnectionObject arrayConnectionObject)
            throws RemoteException, OperationNotSupportedException {

        String certificate = null;
        final String webaddress = HTTPS_PREFIX + arrayConnectionObject.getMgmtServerIP();
        ArrayFactory af;
        boolean isArrayTypeSupported = false;

        // Only the first factory supporting the array type is asked for the certificate.
        final Iterator<? extends ArrayFactory> arrayFactoryIterator = FA.getArrayFactories().iterator();
        while (arrayFactoryIterator.hasNext()) {
            af = arrayFactoryIterator.next();
            for (final ArrayType type : af.getSupportedArrayTypes()) {
                if (type.equals(arrayType)) {
                    isArrayTypeSupported = true;
                    try {
                        certificate = af.getArrayCertificate(arrayConnectionObject);
                    } catch (final ArrayCommunicationException e) {
                        LoggingHelper.logException("Failed to retrieve the array certificate", e);
                        certificate = e.getMessage();
                    }
                    break;
                }

            }
            if (isArrayTypeSupported) {
                break;
            }
        }
        return certificate;
    }

    /**
     * This method retrieves all managed arrays of the given type from the array API.
     *
     * @param sessionKey User session key
     * @param arrayType Array type
     * @param hostname Array Manager hostname or IP
     * @param username Array Manager username
     * @param encryptedPassword Array Manager encrypted password
     * @return List of CfgArrays
     * @throws NotAuthenticatedException
     * @throws RemoteException
     * @throws CfgArrayException
     */
    @Override
    public List<CfgArray> getAllArrays(String sessionKey, ArrayType arrayType, String hostname, String username,
            String encryptedPassword) throws NotAuthenticatedException, RemoteException, CfgArrayException {
        String requestingUser = validateUser(sessionKey);

        String requestId = generateRequestId();
        String[] parameterNames = { "Entity Type Name", "Hostname", "Username", "EncryptedPassword" };
        String parameterDescription = generateParameterDescription(parameterNames, arrayType, hostname, username,
                encryptedPassword);

        String request = requestId + ": User " + "\"" + requestingUser + "\"" + " requested to get all arrays from array API.";
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

        Thread.currentThread().setName(requestId);

        List<ManagedArray> allManagedArrays = new ArrayList<ManagedArray>();
        List<CfgArray> cfgArrays = new ArrayList<CfgArray>();

        try {
            allManagedArrays.addAll(QueryHelper.getManagedArrays(arrayType, hostname, username, encryptedPassword));
        } catch (ArrayCommunicationException e) {
            
            String causeText = e.getCause().getMessage();
            
            String title = "Error occured while retrieving managed systems of type " + arrayType + " with parameters hostname: " + hostname
                    + " Username: " + username;
            LoggingHelper.logException(title, e);
            
            String msg = null;
            switch (arrayType) {
            case P2000_MSA_ARRAY:
                msg = e.getMessage();
                break;
            case P2000_SMIS:
                msg += " " + InternationalHelper.getInternationalString("CfgFactoryImpl_P2000SMISPermissionError");
                break;
            case NAR_SOAP:
                msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_ManagedArraysConnectionError,
                        hostname, arrayType.getFullName(), username, "");
                
                if (causeText.contains("Unable to connect")) {
                    msg += "Please check the IP/Hostname of the Management Server.";
                } else if (causeText.contains("Unauthorized")) {
                    msg += "Please check the login credentials of the Management Server.";
                }
                
                break;
            default:
                msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_ManagedArraysRetrievalError,
                        arrayType.getFullName(), hostname, username, e.getMessage());
                break;
            }
            
            throw new CfgArrayException(msg);
        }
        for (ManagedArray array : allManagedArrays) {
            String displayName = array.getDisplayName();
            String uniqueIdentifier = array.getName();
            List<String> storagePoolIds = new ArrayList<String>();
            /**
             * Get storagepoolids - (migrate P2000) no wait condition since
             * managedarray has already been discovered
             */
            storagePoolIds = array.getStoragePoolIds();
            cfgArrays.add(new CfgArray(displayName, uniqueIdentifier, array.getManagementServer(), array.isActivelyManaged(),
                    storagePoolIds, array.getStoragePoolIdsAndNames()));
        }

        LoggingHelper.log(Severity.INFORMATION, "Completed request ", "Retrieved arrays from the array API successfully", null);

        return cfgArrays;
    }

    /**
     * This method retrieves a CfgUserExit containing information regarding a
     * specified user exit.
     *
     * @param userExitId The id of the user exit whose information is going to be
     * retrieved
     * @throws NotAuthenticatedException
     * @throws RemoteException
     * @throws CfgException
     */
    @Override
    public CfgUserExitStep getUserExit(String key, String userExitId) throws NotAuthenticatedException, RemoteException, CfgException {
        validateUser(key);
        RepositoryUserExitStep repUserExit = FA.getRepositoryFactory().getUserExit(userExitId);
        return makeCfgUserExitStep(repUserExit);
    }

    /**
     * This method retrieves the database type of the given SAP entity from the repository.
     *
     * @throws NotAuthenticatedException
     * @throws RemoteException
     * @throws CfgException
     */
    @Override
    public DatabaseType getDatabaseType(String key, CfgEntity sapEntity) throws NotAuthenticatedException, RemoteException,
            CfgException {

        validateUser(key);

        DatabaseType databaseType = null;

        if (sapEntity == null) {
            String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_NullParmFoundError);
            throw new CfgException(msg);
        }

        String id = sapEntity.getId();

        RepositoryEntity repEntity = FA.getRepositoryFactory().getEntity(id);

        if (repEntity == null) {
            LoggingHelper.log(Severity.INFORMATION, "Could not retrieve entity with id:" + id, null, null);
            String msg = InternationalHelper
                    .getInternationalString(InternationalStringConstants.CfgFactoryImpl_EntityNotFoundError, id);
            throw new ElementNotFoundException(msg);
        }

        //************************************** Get the database type from the respository

        RepositoryEntity dbInstanceEntity = RepositoryHelper.getParameterEntity(repEntity, "SAP Database Instance");

        if (dbInstanceEntity == null) {
            return null;
        }

        RepositoryEntity dbEntity = RepositoryHelper.getParameterEntity(dbInstanceEntity, "Database");

        if (dbEntity == null) {
            return null;
        }

        String dbType = RepositoryHelper.getParameterValue(dbEntity, "Database Type");

        if (dbType != null) {
            databaseType = DatabaseType.valueOf(dbType);
        }

        return databaseType;
    }

    /**
     * This method updates the user exits of the specified job in the
     * system's data store and performs additional validation tests.
     *
     * @return the result reported by the repository for the modification
     * @throws NotAuthenticatedException
     * @throws RemoteException
     * @throws CfgException
     */
    @Override
    public boolean modifyUserExits(String key, String jobId, String newName, String newDescription,
            Map<String, CfgUserExitType> userExits, Date lastModified) throws NotAuthenticatedException, RemoteException,
            CfgException {

        String requestingUser = validateUser(key);

        String requestId = generateRequestId();
        String[] parameterNames = { "Job Id", "Job Name", "Job Description", "Job Exits", "Job timestamp" };
        String parameterDescription = generateParameterDescription(parameterNames, jobId, newName, newDescription, userExits, lastModified);

        String request = requestId + ": User " + "\"" + requestingUser + "\"" + " requested to modify user exits of the job";
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);            

        Thread.currentThread().setName(requestId);

        if ((newName == null) || (newName.length() < 1) || (jobId == null) || (jobId.length() < 1) || (lastModified == null)) {
            String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_InvalidParmsError);
            throw new CfgException(msg);
        }

        RepositoryJob job = FA.getRepositoryFactory().getJob(jobId);
        if (job == null) {
            String msg = InternationalHelper
                    .getInternationalString(InternationalStringConstants.CfgFactoryImpl_RetrieveJobFailedError, jobId);
            // First argument being Job Id.
            throw new CfgInvalidIdentifierException(msg);
        }
        Progress status = job.getStatus();
        if ((status != Progress.FAILED) && (status != Progress.WAITING) && (status != Progress.NOT_STARTED)) {
            String msg = InternationalHelper.getInternationalString(InternationalStringConstants.ModifyJobInStatusError, status);
            throw new Error(msg);
        }

        List<String> userExitNames = new ArrayList<String>();
        Map<String, RepositoryUserExitType> toBeModified = new HashMap<String, RepositoryUserExitType>();
        for (Map.Entry<String, CfgUserExitType> entry : userExits.entrySet()) {
            String currentUserExitId = entry.getKey();
            if ((currentUserExitId == null) || currentUserExitId.isEmpty()) {
                continue;    // ignore it
            }
            CfgUserExitType cfgUserExitType = entry.getValue();
            String name = cfgUserExitType.getName();
            if (userExitNames.contains(name)) {
                String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_DuplicateUserExitError);
                throw new CfgException(msg);
            }
            userExitNames.add(name);


            RepositoryUserExitType repUserExitType =
                    FA.getRepositoryFactory().getUserExitType(
                    cfgUserExitType.getName(),
                    cfgUserExitType.getDescription(),
                    cfgUserExitType.getHostId(),
                    cfgUserExitType.getUsername(),
                    cfgUserExitType.getPassword(),
                    cfgUserExitType.getCommand(),
                    cfgUserExitType.getWorkflowName(),
                    cfgUserExitType.isUserIntervention(),
                    cfgUserExitType.getFileContent());

            toBeModified.put(currentUserExitId, repUserExitType);

        }

        boolean result = false;

        try {
            result = FA.getRepositoryFactory().modifyUserExits(jobId, newName, newDescription, toBeModified, lastModified);
        } catch (RepositoryException e) {
            LoggingHelper.logException("Modify UserExits Failed", e);
            throw new CfgException(e.getMessage());
        }

        return result;
    }

    /**
     * Converts a persisted user exit step to a configuration entity.
     *
     * @param userExitStep the repository user exit step
     * @return a user exit step usable by core
     */
    private CfgUserExitStep makeCfgUserExitStep(RepositoryUserExitStep userExitStep) {

        if (userExitStep == null) {
            return null;
        }

        return new CfgUserExitStep(userExitStep.getId(),
                userExitStep.getName(), userExitStep.getDescription(),
                userExitStep.getHost().getId(), userExitStep.getUsername(),
                userExitStep.getPassword(), userExitStep.getCommand(),
                userExitStep.isUserIntervention(),
                userExitStep.getFileContent());

    }

    /**
     * Generates a request id to be used as a thread name for logging.
     * 
     * Should only be called be public methods. 
     * 
     * @return the request id.
     */
    public String generateRequestId() {
        int requestNumber = ++ lastRequestNumber;
        return "Request_" + requestNumber;
    }

    /**
     * Generates a string representing the parameter values of the public methods.
     * Shall only be used where the parameter values are needed during execution. Not when the values only are needed for exception
     * handling.
     * 
     * @param parameterNames the names of the parameters
     * @param parameterValues the values of the parameters
     * @return A simple text description of the parameter values
     */
    private String generateParameterDescription(String[] parameterNames, Object... parameterValues) {
        StringBuffer buffer = new StringBuffer(1000);

        for (int i = 0; i < parameterNames.length; i ++) {
            String parameterName = parameterNames[i];
            Object parameterValue = parameterValues[i];

            buffer.append(parameterName);
            buffer.append("=");
            buffer.append(valueToDisplayable(parameterValue));
            buffer.append(NEWLINE);
        }

        return buffer.toString();
    }

    private CharSequence valueToDisplayable(Object value) {
        if (value == null) {
            return "null";
        } else if (value instanceof String) {
            return (String) value;
        } else if (value instanceof List) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            boolean firstEntity = true;
            for (Object element : (List<?>) value) {
                if (!firstEntity) {
                    buffer.append(", ");
                } else {
                    firstEntity = false;
                }
                buffer.append(valueToDisplayable(element));
            }
            buffer.append("]");

            return buffer;
        } else if (value instanceof Map) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            boolean firstEntity = true;
            for (Map.Entry<?, ?> element : ((Map<?, ?>) value).entrySet()) {
                if (!firstEntity) {
                    buffer.append(", ");
                } else {
                    firstEntity = false;
                }
                buffer.append(valueToDisplayable(element.getKey()));
                buffer.append("=");
                buffer.append(valueToDisplayable(element.getValue()));
            }
            buffer.append("]");

            return buffer;
        } else if (value instanceof CfgConfigurationType) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("(CfgConfigurationType)");
            buffer.append(((CfgConfigurationType) value).getName());
            return buffer;
        } else if (value instanceof CfgConfigurationTypeParameter) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("(CfgConfigurationTypeParameter)");
            buffer.append(((CfgConfigurationTypeParameter) value).getName());
            return buffer;
        } else if (value instanceof CfgConfiguration) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("(CfgConfiguration)");
            buffer.append(((CfgConfiguration) value).getName());
            return buffer;
        } else if (value instanceof CfgQuery) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("(CfgQuery)");
            buffer.append(((CfgQuery) value).getName());
            return buffer;
        } else if (value instanceof CfgQueryParameter) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("(CfgQueryParameter)");
            buffer.append(((CfgQueryParameter) value).getName());
            return buffer;
        } else if (value instanceof CfgQueryResult) {
            CfgQueryResult queryResult = (CfgQueryResult) value;
            StringBuffer buffer = new StringBuffer();
            buffer.append("(CfgQueryResult)Entity=");
            buffer.append(valueToDisplayable(queryResult.getEntity()));
            return buffer;
        } else if (value instanceof CfgJobType) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("(CfgJobType)");
            buffer.append(((CfgJobType) value).getName());
            return buffer;
        } else if (value instanceof CfgJobTypeStep) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("(CfgJobTypeStep)");
            buffer.append(((CfgJobTypeStep) value).getName());
            return buffer;
        } else if (value instanceof CfgEntity) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("(CfgEntity)");
            buffer.append(((CfgEntity) value).getName());
            return buffer;
        } else if (value instanceof CfgEntityType) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("(CfgEntityType)");
            buffer.append(((CfgEntityType) value).getName());
            return buffer;
        } else if (value instanceof CfgEntityTypeParameter) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("(CfgEntityTypeParameter)");
            buffer.append(((CfgEntityTypeParameter) value).getName());
            return buffer;
        } else {
            StringBuffer buffer = new StringBuffer();
            buffer.append("(");
            buffer.append(value.getClass().getSimpleName());
            buffer.append(")");
            buffer.append(value.toString());
            return buffer;
        }
    }

    @Override
    public int getConfiguredArrayCount(String sessionKey) throws NotAuthenticatedException {

        validateUser(sessionKey);

        return FA.getLicenseValidationFactory().getConfiguredArrayCount();

    }

    @Override
    public CfgLicenseInfo getTotalLicenseCount(String sessionKey) throws CfgLicenseValidationException,
            NotAuthenticatedException {

        validateUser(sessionKey);
        LicenseInfoObject license = null;

        try {
            license = FA.getLicenseValidationFactory().getValidLicenseCount();

        } catch (LicenseValidationException e) {
            throw new CfgLicenseValidationException(e.getMessage());
        }

        return new CfgLicenseInfo(license.getLicenceType(), license.getExpiryDate(), license.getLicenseCount(),
                license.getDescription());

    }

    @Override
    public String getSAPInstanceNumber(String sessionKey, String hostname, String sid) throws NotAuthenticatedException {
        
        validateUser(sessionKey);
        
        String instanceNumber = null;
        
        FactoryAccess fa = FactoryAccess.getInstance();
        String title = "Failed to retrieve Instance number of SAP Instance with SID=" + sid + " and hostname=" + hostname;
        for (SAPFactory someSAPFactory : fa.getSAPFactories()) {
                try {
                        SAPInstance sapInst = someSAPFactory.getSAPInstance(hostname, sid);
                        if (sapInst != null) {
                                instanceNumber = sapInst.getInstanceNumber();
                        }
                } catch (UnsupportedOperationException e) {
                        LoggingHelper.logException(title, e);
                        return null;
                } catch (NoSAPInstanceException e) {
                        LoggingHelper.logException(title, e);
                        return null;
                } catch (HostNotFoundException e) {
                        LoggingHelper.logException(title, e);
                        return null;
                } catch (SAPException e) {
                        LoggingHelper.logException(title, e);
                        return null;
                } catch (HostCommunicationException e) {
                        LoggingHelper.logException(title, e);
                        return null;
                }
                if (instanceNumber != null) {
                        break;
                }
        }
        return instanceNumber;
    }
    
    @Override
    public List<CfgStorageArray> getConfiguredArrays(String sessionKey) throws NotAuthenticatedException, RemoteException, CfgException {
        
        validateUser(sessionKey);
        
        /**
         * Retrieve a list of array from the array api
         */
        FactoryAccess fa = FactoryAccess.getInstance();
        List<Array> arrays = new ArrayList<Array>();
        
        for (ArrayFactory af : fa.getArrayFactories()) {
                try {
                        arrays.addAll(af.getArrays());
                } catch (ArrayCommunicationException e) {
                        String title = "Error occured while retrieving array from the  array factory: " + af.getSupportedArrayTypes();
                        LoggingHelper.logException(title, e);
                        
                        String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayFromFactoryError, af.getSupportedArrayTypes());
                        
                        throw new CfgException(msg + " " + e.getMessage());
                } catch (Throwable e) {
                        String title = "Error occured while retrieving array from the  array factory: " + af.getSupportedArrayTypes();
                        LoggingHelper.logThrowable(title, e);
                        
                        String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayFromFactoryError, af.getSupportedArrayTypes().get(0));
                          
                        throw new CfgException(msg + " " + e.getMessage());
                }
        }
    
        List<CfgStorageArray> cfgStorageArrays = new ArrayList<CfgStorageArray>();
        
        for (Array array : arrays) {
                cfgStorageArrays.add ( makeCfgStorageArray(array) );
        }
        
        return cfgStorageArrays;
    }
    
    private CfgStorageArray makeCfgStorageArray(Array array) {
        
        List<String> mServerNames = new ArrayList<String>();
        List<ArrayManagementServer> mgmtServers = new ArrayList<ArrayManagementServer>(array.getActiveManagementServers());
        mgmtServers.addAll(array.getPassiveManagementServers());
        for (ArrayManagementServer server : mgmtServers) {
                mServerNames.add(server.getServerName());
        }
        List<String> portWWNs = new ArrayList<String>();
        List<WWN> arrayPorts = null;
        String title = "Error occured whhile creating CfgStorageArray object.";
        try {
                arrayPorts = array.getArrayPortWWNs();
        } catch (UnsupportedOperationException e) {
                LoggingHelper.logException(title, e);
        } catch (ArrayCommunicationException e) {
                LoggingHelper.logException(title, e);
        }
        
        // Port WWNs stay empty when they could not be retrieved
        if (arrayPorts != null) {
                for (WWN wwn : arrayPorts) {
                        portWWNs.add(wwn.toString());
                }
        }
        
        return new CfgStorageArray(array.getName(), array.getDisplayName(), portWWNs, array.getType(), mServerNames);
    }

    private ArrayDisk getArrayDisk(String arrayPortWWN, long lun, String hostPortWWN)
            throws CfgException {
        // Convert array and host port wwns to wwn objects
        WWN arrayPport = WWN.parse(arrayPortWWN);
        WWN hostPort = WWN.parse(hostPortWWN);
        // Get the array
        Array array = getArrayByPort(arrayPport);
        String title = "Failed to retrieve ArrayDiskPresentationPath object";
        String pathErrorTitle = InternationalHelper
                .getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayPresentationPathObjError);
        try {
            // From the array, get the path. If there is no
            // path, a null path is
            // returned
            ArrayDiskPresentationPath path = null;
            try {
                path = array.getPath(arrayPport, hostPort, lun);
            }
            catch (ArrayCommunicationException e) {
                LoggingHelper.logException(title, e);
                throw new CfgException(pathErrorTitle + ":" + e.getMessage());
            }
            if (path == null) {
                String description = "Presentation path does not exist for host port: "
                        + hostPortWWN + " on array with port " + arrayPortWWN
                        + " and lun number " + lun;
                LoggingHelper.log(Severity.ERROR, title, description, null);
                throw new CfgException(pathErrorTitle);
            }
            // If there is a path, get the wrapper object from the
            // path. The
            // wrapper object could be null. If so, return null.
            title = "Failed to retrieve ArrayDisk object";
            ArrayDisk disk = null;
            try {
                disk = path.getArrayDisk();
            }
            catch (ArrayCommunicationException e) {
                LoggingHelper.logException(title, e);
                throw new CfgException(pathErrorTitle + ":" + e.getMessage());
            }
            if (disk == null) {
                String description = "Failed to get array disk on host port: " + hostPortWWN
                        + " on array with port " + arrayPortWWN + " and lun number " + lun;
                LoggingHelper.log(Severity.ERROR, title, description, null);
            }
            return disk;
        }
        catch (RuntimeException e) {
            title = "Runtime exception occured while retrieving array disk object.";
            LoggingHelper.logException(title, e);
            String msg = InternationalHelper
                    .getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayDiskObjectRuntimeExceptionError);
            throw new CfgException(msg + " Error " + e.getMessage());
        }
        catch (Error e) {
            title = "Error occured while retrieving array disk object.";
            LoggingHelper.logError(title, e);
            String msg = InternationalHelper
                    .getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayDiskObjectError);
            throw new CfgException(msg + " Error: " + e.getMessage());
        }
    }

    @Override
    public Map<ArrayDiskAttribute, List<String>> getArrayDiskAttributes(String sessionKey,
            String arrayPortWWN, long lun, String hostPortWWN,
            List<ArrayDiskAttribute> attributes) throws NotAuthenticatedException,
            RemoteException, CfgException {
        String requestingUser = validateUser(sessionKey);

        // Place tracing
        String requestId = generateRequestId();
        String[] parameterNames = new String[] { "ArrayPortWWN", "Lun Number", "HostPortWWN",
                "RequestedAttributes" };
        String parameterDescription = generateParameterDescription(parameterNames, arrayPortWWN,
                lun, hostPortWWN, attributes);
        String request = new StringBuilder(String.valueOf(requestId)).append(": User \"").append(requestingUser)
                .append("\" requested to query for array disk attributes").toString();
        String startMessage = new StringBuilder("Starting ").append(request).toString();
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);
        Thread.currentThread().setName(requestId);

        Map<ArrayDiskAttribute, List<String>> resultMap = new HashMap<>();
        ArrayDisk disk = getArrayDisk(arrayPortWWN, lun, hostPortWWN);
        if (disk == null) {
            return Collections.emptyMap();
        }
        if (attributes == null || attributes.isEmpty()) {
            attributes = disk.getSupportedAttributes();
        }
        try {
            resultMap.putAll(disk.queryAttributes(attributes));
        }
        catch (ArrayCommunicationException e) {
            String title = "Failed to retrieve attributes of array disk on array port "
                    + arrayPortWWN + " on host port " + hostPortWWN + " with lun number " + lun;
            LoggingHelper.logException(title, e);
            String msg = InternationalHelper
                    .getInternationalString(
                            InternationalStringConstants.CfgFactoryImpl_GetArrayDiskAttributeFailedError,
                            arrayPortWWN, hostPortWWN, lun);
            throw new CfgException(msg + " " + e.getMessage());
        }
        catch (RuntimeException e) {
            String title = "Runtime exception occured while retrieving array disk attributes.";
            LoggingHelper.logException(title, e);
            String msg = InternationalHelper
                    .getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayDiskAttributeRuntimeError);
            throw new CfgException(msg + " Error returned: " + e.getMessage());
        }
        catch (Error e) {
            String title = "Error occured while retrieving array disk attributes.";
            LoggingHelper.logError(title, e);
            String msg = InternationalHelper
                    .getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayDiskAttributeError);
            throw new CfgException(msg + " Error returned: " + e.getMessage());
        }
        String completionMessage = new StringBuilder("Completing ").append(request).toString();
        String resultDescription = generateParameterDescription(new String[] { "Result" },
                resultMap);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);
        return resultMap;
    }

    @Override
    public CfgStorageInfo getStorageAttributes(String sessionKey,
            List<CfgVPresentation> presentations) throws CfgException,
            NotAuthenticatedException {
        // Validate the user
        validateUser(sessionKey);

        Map<WWN, Array> allArrays = new HashMap<>();

        Map<Array, List<ArrayDiskPresentationPath>> arrayPathMap = new HashMap<>();
        Set<ArrayManagementServer> mgmtServers = new HashSet<>();
        Set<ArrayController> controllers = new HashSet<>();
        Set<ArrayDisk> queriedDisks = new HashSet<>();
        List<ArrayDiskReplica> replicas = new ArrayList<>();

        List<Map<ArrayAttribute, List<String>>> allArrayAttributes = new ArrayList<>();
        List<Map<ArrayDiskPresentationPathAttribute, List<String>>> allPathAttributes = new ArrayList<>();
        List<Map<ArrayDiskAttribute, List<String>>> allDiskAttributes = new ArrayList<>();
        List<Map<ArrayDiskReplicaAttribute, List<String>>> allReplicaAttributes = new ArrayList<>();
        List<Map<ArrayControllerAttribute, List<String>>> controllerAttributes = new ArrayList<>();
        List<Map<ArrayManagementServerAttribute, List<String>>> mgmtServerAttributes = new ArrayList<>();

        // First get the array that each presentation corresponds to and also
        // the arrayDiskPresentationPath
        for (CfgVPresentation presentation : presentations) {
            if (presentation.getHostPortWWN() != null && presentation.getArrayPortWWN() != null) {
                WWN hostPortWWN = WWN.parse(presentation.getHostPortWWN());
                WWN arrayPortWWN = WWN.parse(presentation.getArrayPortWWN());
                long lunNumber = presentation.getLUNNumber();
                Array array = allArrays.get(arrayPortWWN);
                if (array == null) {
                    array = getArrayByPort(arrayPortWWN);
                    allArrays.put(arrayPortWWN, array);
                }

                if (array == null) {
                    continue;
                }

                try {
                    ArrayDiskPresentationPath path = array.getPath(arrayPortWWN, hostPortWWN,
                            lunNumber);
                    // No presentation path exists for this presentation
                    if (path == null) {
                        continue;
                    }
                    List<ArrayDiskPresentationPath> pathsInMap = arrayPathMap.get(array);
                    if (pathsInMap == null) {
                        pathsInMap = new ArrayList<>();
                        pathsInMap.add(path);
                    }
                    else if (!pathsInMap.contains(path)) {
                        pathsInMap.add(path);
                    }

                    arrayPathMap.put(array, pathsInMap);
                }
                catch (ArrayCommunicationException e) {
                    String title = "Could not retrieve array ArrayDiskPresentationPath for  arrayPortWWN: "
                            + arrayPortWWN + " host port ";

                    LoggingHelper.logException(title, e);
                    String msg = InternationalHelper
                            .getInternationalString(
                                    InternationalStringConstants.CfgFactoryImpl_GetArrayPresentationPathError,
                                    arrayPortWWN);
                    throw new CfgException(msg + " " + e.getMessage());
                }
            }
        }

        try {
            // Get the attributes for the array objects and array path objects
            // (including array disks)
            for (Map.Entry<Array, List<ArrayDiskPresentationPath>> entry : arrayPathMap.entrySet()) {
                Array arrayinMap = entry.getKey();
                // Query array information.
                Map<ArrayAttribute, List<String>> arrayAttributes = arrayinMap
                        .queryAttributes(arrayinMap.getSupportedAttributes());
                allArrayAttributes.add(arrayAttributes);

                if (arrayinMap.isManagedByManagementServer()) {
                    mgmtServers.addAll(arrayinMap.getActiveManagementServers());
                    mgmtServers.addAll(arrayinMap.getPassiveManagementServers());
                }

                controllers.addAll(arrayinMap.getArrayControllers());

                // Get the ArrayDiskPresentation paths relevant for this array
                List<ArrayDiskPresentationPath> paths = entry.getValue();

                for (ArrayDiskPresentationPath path : paths) {
                    allPathAttributes.add(path
                            .queryAttributes(path.getSupportedAttributes()));

                    ArrayDisk disk = path.getArrayDisk();

                    if (disk != null && !queriedDisks.contains(disk)) {
                        Map<ArrayDiskAttribute, List<String>> diskAttributes = disk
                                .queryAttributes(disk.getSupportedAttributes());

                        allDiskAttributes.add(diskAttributes);
                        queriedDisks.add(disk);

                        try {
                            replicas.addAll(disk.getReplications());

                        }
                        catch (UnsupportedOperationException e) {
                            // Not all arrays support this call, so do
                            // nothing
                        }
                    }
                }
            }
        }
        catch (ArrayCommunicationException e) {
            String title = "Error occured while retrieving array and array disk path attributes";
            LoggingHelper.logException(title, e);
            String msg = InternationalHelper
                    .getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayArrayPathAttributeError);
            throw new CfgException(msg + " " + e.getMessage());
        }

        // Get the attributes for the replica objects
        for (ArrayDiskReplica replica : replicas) {
            try {
                Map<ArrayDiskReplicaAttribute, List<String>> replicaAttributes = replica
                        .queryAttributes(replica.getSupportedAttributes());
                allReplicaAttributes.add(replicaAttributes);
            }
            catch (ArrayCommunicationException e) {
                String title = "Error occured while retrieving replica attributes";
                LoggingHelper.logException(title, e);
                String msg = InternationalHelper
                        .getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetReplicaAttributeError);
                throw new CfgException(msg + " " + e.getMessage());
            }
        }

        // Get the attributes for the management servers
        for (ArrayManagementServer server : mgmtServers) {
            try {
                mgmtServerAttributes.add(server.queryAttributes(server
                        .getSupportedAttributes()));
            }
            catch (ArrayCommunicationException e) {
                String title = "Error occured while retrieving attributes of array management server "
                        + server.getServerName();
                LoggingHelper.logException(title, e);
                String msg = InternationalHelper
                        .getInternationalString(
                                InternationalStringConstants.CfgFactoryImpl_GetArrayMgmtServerIDAttributeError,
                                server.getServerName());
                throw new CfgException(msg + " " + e.getMessage());
            }
        }

        for (ArrayController controller : controllers) {
            try {
                controllerAttributes.add(controller.queryAttributes(controller
                        .getSupportedAttributes()));
            }
            catch (ArrayCommunicationException e) {
                String title = "Error occured while retrieving attributes of array controller "
                        + controller.getID();
                LoggingHelper.logException(title, e);
                String msg = InternationalHelper
                        .getInternationalString(
                                InternationalStringConstants.CfgFactoryImpl_GetArrayControllerIDAttributeError,
                                controller.getID());
                throw new CfgException(msg + " " + e.getMessage());
            }
        }

        CfgStorageInfo storageInfo = new CfgStorageInfo(allArrayAttributes, allPathAttributes,
                allDiskAttributes, allReplicaAttributes, controllerAttributes,
                mgmtServerAttributes);

        return storageInfo;
    }

    /**
     * Get an array with the specified identifier from all array factories
     * 
     * @param arrayIdentifier the identifier of the array to be retrieved
     * @return the array with the specified identifier, null if not found
     * @throws CfgException on cfg error
     */
    private Array getArrayByIdentifier(String arrayIdentifier) throws CfgException {

        String title = "Could not retrieve array with the specified identifier: "
                + arrayIdentifier;
        FactoryAccess fa = FactoryAccess.getInstance();
        Array array = null;
        for (ArrayFactory af : fa.getArrayFactories()) {
            try {
                array = af.getArray(arrayIdentifier);
                if (array != null) {
                    break;
                }
            }
            catch (ArrayCommunicationException e) {
                LoggingHelper.logException(title, e);
                String msg = InternationalHelper
                        .getInternationalString(
                                InternationalStringConstants.CfgFactoryImpl_GetArrayWithIdentifierError,
                                arrayIdentifier);
                throw new CfgException(msg + " " + e.getMessage());
            }
            catch (Exception e) {
                // This is an unknown runtime error. Log the error and continue
                // querying for the array in other array factories
                LoggingHelper.logException(title, e);
            }
        }

        if (array == null) {
            LoggingHelper.log(Severity.WARNING, title, null, null);
        }

        return array;
    }

    /**
     * Get an array with the specified arrayPortWWN from all array factories
     * 
     * @param arrayPortWWN the arrayPortWWN of the array to be retrieved
     * @return the array with the specified arrayPortWWN, null if not found
     * @throws CfgException if error is encountered While retrieving array with specified WWN
     */
    private Array getArrayByPort(WWN arrayPortWWN) throws CfgException {
        FactoryAccess fa = FactoryAccess.getInstance();
        Array array = null;
        for (ArrayFactory af : fa.getArrayFactories()) {
            List<ArrayType> supportedArrays = af.getSupportedArrayTypes();
            if (ArrayProtocol.FC.equals(arrayPortWWN.getProtocol())) {
                if (supportedArrays.contains(ArrayType.HP_EVA)
                        || supportedArrays.contains(ArrayType.HP_XP)
                        || supportedArrays.contains(ArrayType.HP_MSA)
                        || supportedArrays.contains(ArrayType.HP_P2000)
                        || supportedArrays.contains(ArrayType.HP_P9000)
                        || supportedArrays.contains(ArrayType.HP_P10000)
                        || supportedArrays.contains(ArrayType.HP_LEFTHAND)) {
                    try {
                        array = af.getArray(arrayPortWWN);
                        if (array != null) {
                            break;
                        }
                    }
                    catch (ArrayCommunicationException e) {
                        String title = "Could not retrieve array with the specified arrayPortWWN: "
                                + arrayPortWWN
                                + "from array factory "
                                + af.getSupportedArrayTypes().get(0).toString();
                        LoggingHelper.logException(title, e);
                    }
                    catch (RuntimeException e) {
                        String title = "Runtime exception occured while retrieving  array object with arrayPortWWN: "
                                + arrayPortWWN;
                        LoggingHelper.logException(title, e);
                        String msg = InternationalHelper
                                .getInternationalString(
                                        InternationalStringConstants.CfgFactoryImpl_GetArrayObjectRuntimeError,
                                        arrayPortWWN);
                        throw new CfgException(msg + ". " + e.getMessage());
                    }
                    catch (LicenseValidationException e) {
                        String title = "License Validation exception occured while retrieving array object with arrayPortWWN: "
                                + arrayPortWWN;
                        LoggingHelper.logException(title, e);
                        String msg = InternationalHelper
                                .getInternationalString(
                                        InternationalStringConstants.CfgFactoryImpl_LicenseValidationExceptionError,
                                        arrayPortWWN);
                        throw new CfgException(msg + ". " + e.getMessage());
                    }
                }
            }
            else//non-FC protocols
            {
                if (supportedArrays.contains(ArrayType.HP_LEFTHAND)
                        || supportedArrays.contains(ArrayType.HP_MSA)
                        || supportedArrays.contains(ArrayType.HP_P2000)
                        || supportedArrays.contains(ArrayType.HP_P10000)) {
                    try {
                        array = af.getArray(arrayPortWWN);
                        if (array != null) {
                            break;
                        }
                    }
                    catch (ArrayCommunicationException e) {
                        String title = "Could not retrieve array with the specified arrayPortWWN: "
                                + arrayPortWWN;
                        LoggingHelper.logException(title, e);
                        String msg = InternationalHelper
                                .getInternationalString(
                                        InternationalStringConstants.CfgFactoryImpl_GetArrayError,
                                        arrayPortWWN);
                        throw new CfgException(msg + " " + e.getMessage());
                    }
                    catch (Exception e) {
                        String title = "Could not retrieve array with the specified arrayPortWWN: "
                                + arrayPortWWN;
                        LoggingHelper.logException(title, e);
                        continue;
                    }
                }
            }
        }
        if (array == null && LoggingHelper.isTraceEnabled()) {
            String title = "Failed to retrieve array object";
            String description = "Failed to get array with arrayPortWWN: " + arrayPortWWN;
            LoggingHelper.log(Severity.TRACE, title, description, null);
        }
        return array;
    }


    @Override
    public Map<ArrayAttribute, List<String>>
            getArrayAttributes(String sessionKey, String arrayPortWWN, String arrayIdentifier, List<ArrayAttribute> attributes, ArrayType arrayType)
            throws NotAuthenticatedException, RemoteException, CfgException {

        // Check for authentication
        String requestingUser = validateUser(sessionKey);

        String requestId = generateRequestId();

        String[] parameterNames = {"ArrayPortWWN", "arrayIdentifier", "RequestedAttributes"};
        String parameterDescription = generateParameterDescription(parameterNames, arrayPortWWN, arrayIdentifier, attributes);
        String request = requestId + ": User \"" + requestingUser + "\" requested to query for array attributes";
        String requestBegin = "Starting " + request;

        LoggingHelper.log(Severity.INFORMATION, requestBegin, parameterDescription, null);

        Thread.currentThread().setName(requestId);

        Map<ArrayAttribute, List<String>> resultMap = new HashMap<ArrayAttribute, List<String>>();

        String title = "Could not retrieve attributes of array with the specified arrayPortWWN: " + arrayPortWWN;

        // HP StoreOnce arrays are looked up as backup systems by their array identifier
        BackupSystem bs = null;

        if (arrayType.equals(ArrayType.HP_STOREONCE)) {
            bs = getBackupSystemByIdentifier(arrayIdentifier);
        }

        if (bs != null) {
            // retrieve info from the backupsystem directly
            List<BackupSystemAttribute> bsAttributes = new ArrayList<BackupSystemAttribute>();
            bsAttributes.add(BackupSystemAttribute.MODEL);
            bsAttributes.add(BackupSystemAttribute.SOFTWARE_VERSION);

            Map<BackupSystemAttribute, List<String>> bsResultMap = new HashMap<BackupSystemAttribute, List<String>>();

            try {
                bsResultMap.putAll(bs.queryAttributes(bsAttributes));
                System.out.println("bsResultMap = " + bsResultMap.toString());
                resultMap.put(ArrayAttribute.MODEL, bsResultMap.get(BackupSystemAttribute.MODEL));
                resultMap.put(ArrayAttribute.FIRMWARE_VERSION, bsResultMap.get(BackupSystemAttribute.SOFTWARE_VERSION));
                System.out.println("resultMap = " + resultMap.toString());
            } catch (BackupSystemCommunicationException e) {
                LoggingHelper.logException(title, e);
                throw new CfgException(title + " " + e.getMessage());
            }
        } else {
            Array array = null;
            if (arrayPortWWN != null && !arrayPortWWN.isEmpty()) {
                WWN arrayPort = WWN.parse(arrayPortWWN);
                array = getArrayByPort(arrayPort);
            } else {
                array = getArrayByIdentifier(arrayIdentifier);
            }

            if (array == null) {
                return Collections.emptyMap();
            }

            if (attributes == null || attributes.isEmpty()) {
                attributes = array.getSupportedAttributes();
            }

            try {
                resultMap.putAll(array.queryAttributes(attributes));
            } catch (UnsupportedOperationException e) {
                LoggingHelper.logException(title, e);
                throw new CfgException(title + " " + e.getMessage());
            } catch (ArrayCommunicationException e) {
                LoggingHelper.logException(title, e);
                throw new CfgException(title + " " + e.getMessage());
            } catch (RuntimeException e) {

                String text = "Runtime exception occured while retrieving attributes of array with arrayPortWWN: " + arrayPortWWN;
                LoggingHelper.logException(text, e);
                String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayControllerError, arrayPortWWN);
                throw new CfgException(msg + " " + e.getMessage());

            }
        }

        String requestCompleted = "Completing " + request;

        String resultDescription = generateParameterDescription(new String[]{"Result"}, resultMap);
        LoggingHelper.log(Severity.INFORMATION, requestCompleted, resultDescription, null);

        return resultMap;

    }

    public BackupSystem getBackupSystemByIdentifier(String bsIdentifier) {
        String title = "Could not retrieve backup system with the specified identifier: " + bsIdentifier;

        FactoryAccess fa = FactoryAccess.getInstance();
        BackupSystemFactory bsf = fa.getBackupSystemFactory();
        BackupSystem backupSystem = null;

        try {
            backupSystem = bsf.getBackupSystem(bsIdentifier);
        } catch (BackupSystemCommunicationException e) {
            LoggingHelper.logException(title, e);
        } catch (Exception e) {
            LoggingHelper.logException(title, e);
        }

        if (backupSystem == null) {
            LoggingHelper.log(Severity.WARNING, title, null, null);
        }

        return backupSystem;
    }

    @Override
    public Map<ArrayControllerAttribute, List<String>> getArrayControllerAttributes(String sessionKey, String arrayPortWWN, List<ArrayControllerAttribute> attributes)

            throws NotAuthenticatedException, RemoteException, CfgException {
        // Check for authentication
        String requestingUser = validateUser(sessionKey);

        String requestId = generateRequestId();

        String[] parameterNames = {"ArrayPortWWN", "RequestedAttributes"};
        String parameterDescription = generateParameterDescription(parameterNames, arrayPortWWN, attributes);
        String request = requestId + ": User \"" + requestingUser + "\" requested to query for array controller attributes";
        String requestBegin = "Starting " + request;

        LoggingHelper.log(Severity.INFORMATION, requestBegin, parameterDescription, null);

        Thread.currentThread().setName(requestId);

        Map<ArrayControllerAttribute, List<String>> resultMap = new HashMap<ArrayControllerAttribute, List<String>>();

        WWN arrayPort = WWN.parse(arrayPortWWN);
        Array array = getArrayByPort(arrayPort);
        ArrayController controller = null;
        if (array == null) {
            return resultMap;
        }

        try {
            controller = array.getArrayController(arrayPort);
            if (attributes == null || attributes.isEmpty()) {
                attributes = controller.getSupportedAttributes();
            }
            resultMap.putAll(controller.queryAttributes(attributes));
        } catch (ArrayCommunicationException e) {
            String title = "Could not retrieve array controller with the specified arrayPortWWN: " + arrayPortWWN;
            LoggingHelper.logException(title, e);
            String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayControllerError, arrayPortWWN);
            throw new CfgException(msg + " " + e.getMessage());
        } catch (RuntimeException e) {
            String title = "Runtime exception occured while retrieving attributes of array controller with portWWN: " + arrayPortWWN;
            LoggingHelper.logException(title, e);
            String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayControllerRuntimeError, arrayPortWWN);
            throw new CfgException(msg + " " + e.getMessage());
        } catch (Error e) {
            String title = "Error occured while retrieving attributes of array controller with portWWN: " + arrayPortWWN;
            LoggingHelper.logError(title, e);
            String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayControllerAttributeError, arrayPortWWN);
            throw new CfgException(msg + " " + e.getMessage());
        }

        String requestCompleted = "Completing " + request;

        String resultDescription = generateParameterDescription(new String[]{"Result"}, resultMap);
        LoggingHelper.log(Severity.INFORMATION, requestCompleted, resultDescription, null);

        return resultMap;
    }

    @Override
    public Map<ArrayManagementServerAttribute, List<String>> getArrayManagementServerAttributes(String sessionKey, String arrayPortWWN, String serverName,
            List<ArrayManagementServerAttribute> attributes) throws NotAuthenticatedException, RemoteException, CfgException {
        // Check for authentication
        String requestingUser = validateUser(sessionKey);

        String requestId = generateRequestId();

        String[] parameterNames = {"ArrayPortWWN", "MgmtServerName", "RequestedAttributes"};
        String parameterDescription = generateParameterDescription(parameterNames, arrayPortWWN, serverName, attributes);
        String request = requestId + ": User \"" + requestingUser + "\" requested to query for array mgmt server attributes";
        String requestBegin = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, requestBegin, parameterDescription, null);
        Thread.currentThread().setName(requestId);
        Map<ArrayManagementServerAttribute, List<String>> resultMap = new HashMap<ArrayManagementServerAttribute, List<String>>();
        WWN arrayPort = WWN.parse(arrayPortWWN);
        Array array = getArrayByPort(arrayPort);
        if (array == null) {
            return Collections.emptyMap();
        }

        ArrayManagementServer server = array.getManagementServer(serverName);
        if (attributes == null || attributes.isEmpty()) {
            attributes = server.getSupportedAttributes();
        }

        try {
            resultMap.putAll(server.queryAttributes(attributes));
        } catch (ArrayCommunicationException e) {
            String title = "Could not retrieve attributes of the management server " + serverName + " that is managing the array with the array port " + arrayPortWWN;
            LoggingHelper.logException(title, e);
            String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_ArrayMgmtServerAttributeRetrieveError, serverName,
                                                                    arrayPortWWN);
            throw new CfgException(msg + " " + e.getMessage());
        } catch (RuntimeException e) {
            String title = "Runtime exception occured while retrieving attributes of array mgmt server with hostname: " + serverName;
            LoggingHelper.logException(title, e);
            String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayMgmtServerAttributeRuntimeError, serverName);
            throw new CfgException(msg + " " + e.getMessage());
        } catch (Error e) {
            String title = "Error occured while retrieving attributes of array mgmt server with hostname: " + serverName;
            LoggingHelper.logError(title, e);
            String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayMgmtServerAttributeError, serverName);
            throw new CfgException(msg + " " + e.getMessage());
        }

        String requestCompleted = "Completing " + request;
        String resultDescription = generateParameterDescription(new String[]{"Result"}, resultMap);
        LoggingHelper.log(Severity.INFORMATION, requestCompleted, resultDescription, null);

        return resultMap;
    }

    @Override
    public List<Map<ArrayDiskPresentationPathAttribute, List<String>>> getArrayDiskPaths(String sessionKey, String arrayPortWWN, String diskIdentifier,
            List<String> hostPorts) throws NotAuthenticatedException, RemoteException, CfgException {
        String requestingUser = validateUser(sessionKey);

        String requestId = generateRequestId();

        String[] parameterNames = {"ArrayPortWWN", "DiskIdentifier", "HostPorts"};
        String parameterDescription = generateParameterDescription(parameterNames, arrayPortWWN, diskIdentifier, hostPorts);
        String request = requestId + ": User \"" + requestingUser + "\" requested to query for array mgmt server attributes";
        String requestBegin = "Starting " + request;

        LoggingHelper.log(Severity.INFORMATION, requestBegin, parameterDescription, null);

        Thread.currentThread().setName(requestId);
        List<Map<ArrayDiskPresentationPathAttribute, List<String>>> diskPaths = new ArrayList<Map<ArrayDiskPresentationPathAttribute, List<String>>>();

        try {
            WWN arrayPort = WWN.parse(arrayPortWWN);
            Array array = getArrayByPort(arrayPort);

            if (array == null) {
                return diskPaths;
            }

            List<WWN> hostPortWWNs = new ArrayList<WWN>();

            for (String port : hostPorts) {
                hostPortWWNs.add(WWN.parse(port));
            }

            List<ArrayDiskPresentationPath> paths = new ArrayList<ArrayDiskPresentationPath>();

            try {
                paths.addAll(array.getHostPaths(hostPortWWNs));
            } catch (ArrayCommunicationException e) {
                String title = "Failed to get presentation paths for disk identifier: " + diskIdentifier + " on array with port " + arrayPortWWN;
                LoggingHelper.logException(title, e);
                String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetPresentationError, diskIdentifier, arrayPortWWN);
                throw new CfgException(msg + " " + e.getMessage());
            }

            for (ArrayDiskPresentationPath path : paths) {
                try {
                    ArrayDisk disk = path.getArrayDisk();

                    if (!disk.getDiskIdentifier().equals(diskIdentifier))
                        continue;

                    diskPaths.add(path.queryAttributes(path.getSupportedAttributes()));
                } catch (ArrayCommunicationException e) {
                    String title = "Failed to get attrributes for path on array port: " + path.getArrayPortWWN().toString() + " and on host port "
                            + path.getHostPortWWN().toString();
                    LoggingHelper.logException(title, e);
                    String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetPathsAttributeError, path.getArrayPortWWN().toString(),
                                                                            path.getHostPortWWN().toString());
                    throw new CfgException(msg + " " + e.getMessage());
                }
            }
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            String title = "Runtime exception occured while retrieving array disk paths for the disk with identifier: " + diskIdentifier;
            LoggingHelper.logException(title, e);
            String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayDiskPathsRuntimeError, diskIdentifier);
            throw new CfgException(msg + " " + e.getMessage());
        } catch (Error e) {
            String msg = "Error occured while retrieving array disk paths for the disk with identifier: " + diskIdentifier;
            LoggingHelper.logError(msg, e);
            throw new CfgException(msg + " " + e.getMessage());
        }

        String requestCompleted = "Completing " + request;

        String resultDescription = generateParameterDescription(new String[]{"Result"}, diskPaths);

        LoggingHelper.log(Severity.INFORMATION, requestCompleted, resultDescription, null);
        return diskPaths;
    }

    @Override
    public List<Map<ArrayDiskPresentationPathAttribute, List<String>>> getAllArrayDiskPaths(String sessionKey, String arrayPortWWN, String diskIdentifier)
            throws NotAuthenticatedException, RemoteException, CfgException {
        // Check for authentication
        validateUser(sessionKey);
        try {
            WWN arrayPort = WWN.parse(arrayPortWWN);
            Array array = getArrayByPort(arrayPort);
            ArrayDisk disk = null;

            try {
                disk = array.getArrayDisk(diskIdentifier);
            } catch (ArrayCommunicationException e) {
                String title = "Failed to get array disk with identifier " + diskIdentifier + " on array " + array.getDisplayName();
                LoggingHelper.logException(title, e);
                String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetArrayDiskError, diskIdentifier, array.getDisplayName());
                throw new CfgException(msg + " " + e.getMessage());
            }

            List<ArrayDiskPresentationPath> paths = new ArrayList<ArrayDiskPresentationPath>();

            try {
                paths.addAll(disk.getPresentationPaths());
            } catch (ArrayCommunicationException e) {
                String title = "Failed to get presentation paths for disk identifier: " + diskIdentifier + " on array with port " + arrayPortWWN;
                LoggingHelper.logException(title, e);
                throw new CfgException(title + " " + e.getMessage());
            }

            List<Map<ArrayDiskPresentationPathAttribute, List<String>>> diskPaths = new ArrayList<Map<ArrayDiskPresentationPathAttribute, List<String>>>();

            for (ArrayDiskPresentationPath path : paths) {
                try {
                    diskPaths.add(path.queryAttributes(path.getSupportedAttributes()));
                } catch (ArrayCommunicationException e) {
                    String title = "Failed to get attrributes for path on array port: " + path.getArrayPortWWN().toString() + " and on host port "
                            + path.getHostPortWWN().toString();
                    LoggingHelper.logException(title, e);
                    String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetPathAttribError, path.getArrayPortWWN().toString(),
                                                                            path.getHostPortWWN().toString());
                    throw new CfgException(msg + " " + e.getMessage());
                }
            }

            return diskPaths;
        } catch (RuntimeException e) {
            String title = "Runtime exception occured while retrieving array disk paths for the disk with identifier: " + diskIdentifier;
            LoggingHelper.logException(title, e);
            String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_ArrayDiskPathsRetrievalRuntimeError, diskIdentifier);
            throw new CfgException(msg + " " + e.getMessage());

        } catch (Error e) {
            String title = "Error occured while retrieving array disk paths for the disk with identifier: " + diskIdentifier;
            LoggingHelper.logError(title, e);
            String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_ArrayDiskPathsRetrievalError, diskIdentifier);
            throw new CfgException(msg + " " + e.getMessage());

        }
    }

    @Override
    public Map<ArrayDiskPresentationPathAttribute, List<String>> getArrayDiskPathAttributes(final String sessionKey, final String arrayPortWWN, final int lun, final String hostPortWWN,
            List<ArrayDiskPresentationPathAttribute> attributes) throws NotAuthenticatedException, RemoteException, CfgException {

        ArrayDiskPresentationPath path = null;
        Array array;
        String identifier;
        String parameterDescription;
        String multithreadBaseName;
        String finalMsg;
        String initialMsg;
        String resultMsg;

        // Validate User
        String username = validateUser(sessionKey);

        // Construct a multi thread base name.
        multithreadBaseName = generateRequestId();

        // Just generate parameter string for logging purposes
        final String[] parameterNames = { "ArrayPortWWN", "Lun Number", "HostPortWWN", "RequestedAttributes" };
        parameterDescription = generateParameterDescription(parameterNames, arrayPortWWN, lun, hostPortWWN, attributes);
        identifier = multithreadBaseName + ": User \"" + username + "\" requested to query for array disk attributes";

        // Issue the initial message.
        initialMsg = "Starting " + identifier;
        LoggingHelper.log(Severity.INFORMATION, initialMsg, parameterDescription, null);
        Thread.currentThread().setName(multithreadBaseName);

        // Prep result.
        Map<ArrayDiskPresentationPathAttribute, List<String>> returnMap = new HashMap<ArrayDiskPresentationPathAttribute, List<String>>();

        final WWN arrayPort = WWN.parse(arrayPortWWN);
        final WWN hostPort = WWN.parse(hostPortWWN);

        if ((array = getArrayByPort(arrayPort)) == null) {
            return Collections.emptyMap();
        }

        // First, attempt to get the requested presentation path.
        try {
            path = array.getPath(arrayPort, hostPort, lun);
        } catch (ArrayCommunicationException ace) {
            String errMsg = "Failed to get presentation path on host port: " + hostPortWWN + " on array with port " + arrayPortWWN;
            LoggingHelper.logException(errMsg, ace);
            String errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_PresentationPathRetrievalError, hostPortWWN, arrayPortWWN);
            throw new CfgException(errorMessage + " " + ace.getMessage());
        }
        if (path == null) {
            String errMsg = "Failed to retrieve array presentation path";
            String detailedMsg = "Failed to get presentation path on host port: " + hostPortWWN + " on array with port " + arrayPortWWN;
            LoggingHelper.log(Severity.ERROR, errMsg, detailedMsg, null);
            String errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetPresentationPathError);
            throw new CfgException(errorMessage);
        }

        // Second, attempt to get the requested attributes of the above presentation path.
        if (attributes == null || attributes.isEmpty()) {
            attributes = path.getSupportedAttributes();
        }

        try {
            returnMap.putAll(path.queryAttributes(attributes));
        } catch (ArrayCommunicationException ace) {
            String errMsg = "Failed to get attributes of presentation path  on host port: " + hostPortWWN + " on array with port " + arrayPortWWN;
            LoggingHelper.logException(errMsg, ace);
            String errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_PresentationPathRetrievalError, hostPortWWN, arrayPortWWN);
            throw new CfgException(errorMessage + " " + ace.getMessage());
        }

        // Issue the final message.
        finalMsg = "Completing " + identifier;
        resultMsg = generateParameterDescription(new String[] { "Result" }, returnMap);
        LoggingHelper.log(Severity.INFORMATION, finalMsg, resultMsg, null);
        // Return
        return returnMap;
    }

    @Override
    public List<Map<ArrayDiskReplicaAttribute, List<String>>> getArrayDiskReplicationAttributes(final String sessionKey, final String arrayPortWWN, final String arrayDiskWWN,
            List<ArrayDiskReplicaAttribute> attributesList) throws NotAuthenticatedException, RemoteException, CfgException {

        // Validate User
        validateUser(sessionKey);

        List<Map<ArrayDiskReplicaAttribute, List<String>>> valueMapList = new ArrayList<Map<ArrayDiskReplicaAttribute, List<String>>>();

        final WWN arrayPort = WWN.parse(arrayPortWWN);
        final Array array;
        if ((array = getArrayByPort(arrayPort)) == null) {
            return valueMapList;
        }
        ArrayDisk arrayDisk = null;
        try {
            arrayDisk = array.getArrayDisk(arrayDiskWWN);
        } catch (ArrayCommunicationException ace) {
            String errMsg = "Error occured while retrieving array disk object with disk identifier " + arrayDiskWWN + "on array " + array.getName();
            LoggingHelper.logException(errMsg, ace);
            String errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_DiskRetrievalError, arrayDiskWWN, array.getName());
            throw new CfgException(errorMessage + " " + ace.getMessage());
        }
        List<ArrayDiskReplica> replicas = new ArrayList<ArrayDiskReplica>();
        try {
            replicas.addAll(arrayDisk.getReplications());
            Map<ArrayDiskReplicaAttribute, List<String>> valueMap;
            for (ArrayDiskReplica replica : replicas) {
                if (attributesList == null || attributesList.isEmpty()) {
                    attributesList = replica.getSupportedAttributes();
                }
                valueMap = replica.queryAttributes(attributesList);
                valueMapList.add(valueMap);
            }
        } catch (final UnsupportedOperationException uce) {
            uce.printStackTrace();
        } catch (ArrayCommunicationException ace) {
            String errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_DiskReplicaAttributeRetrievalError, arrayDiskWWN);
            throw new CfgException(errorMessage + " " + ace.getMessage());
        }
        return valueMapList;
    }

    private <T extends VObject> List<String> getNames(final List<T> objList) {
        List<String> names = new ArrayList<String>();
        if (objList == null) {
            return names;
        }

        for (T t : objList) {
            names.add(t.getName());
        }
        return names;
    }

    private CfgVCenter makeCfgVCenter(final VCenter vCenter) throws CfgException {
        String errMsg;
        List<String> dataCenterNames = new ArrayList<String>();
        try {
            List<? extends VDatacenter> dataCenters = vCenter.getDatacenters();
            for (VDatacenter dataCenter : dataCenters) {
                dataCenterNames.add(dataCenter.getName());
            }
        } catch (VConnectionFailureException cfe) {
            errMsg = "Error occured while retrieving DataCenter objects";
            String errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetDatacenterObjError);
            LoggingHelper.logException(errMsg, cfe);
            throw new CfgException(errorMessage + " " + cfe.getMessage());
        }
        return new CfgVCenter(vCenter.getVCenterId(), vCenter.getName(), dataCenterNames);
    }

    private CfgVDataCenter makeCfgDataCenter(final VDatacenter dataCenter, final String vCenterName) throws CfgException {
        String errMsg = "Error occured while creating DataCenter object";
        String errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_CreateDatacenterObjError);
        List<? extends VDatastore> dataStores = null;
        List<? extends VCluster> clusters = null;
        List<? extends VHost> hosts = null;
        List<? extends VGuest> guests = null;
        CfgVDataCenter cfgDataCenter;

        try {
            dataStores = dataCenter.getDatastores();
            clusters = dataCenter.getClusters();
            hosts = dataCenter.getHosts();
            guests = dataCenter.getGuests();
        } catch (VConnectionFailureException cfe) {
            LoggingHelper.logException(errMsg, cfe);
            throw new CfgException(errorMessage + " " + cfe.getMessage());
        }
        cfgDataCenter = new CfgVDataCenter(dataCenter.getIdentifier(), vCenterName, getNames(guests), getNames(hosts), getNames(dataStores), getNames(clusters), dataCenter.getName());
        return cfgDataCenter;
    }

    private CfgVDataStore makeCfgDataStore(final VDatastore dataStore, final String dataCenterName, final String vCenterName) throws CfgException {
        String errMsg;
        String errorMessage;
        List<? extends VHost> hosts = null;
        List<? extends VPhysicalDisk> physicalDisks = null;
        List<? extends VVirtualDisk> virtualDisks = null;
        try {
            hosts = dataStore.getHosts();
            physicalDisks = dataStore.getPhysicalDisks();
            virtualDisks = dataStore.getVirtualDisks();
        } catch (VConnectionFailureException cfe) {
            errMsg = "Error occured while creating DataStore object";
            LoggingHelper.logException(errMsg, cfe);
            errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_CreateDSObjError);
            throw new CfgException(errorMessage + " " + cfe.getMessage());
        }
        return new CfgVDataStore(dataStore.getIdentifier(), dataStore.getName(), dataCenterName, vCenterName, getNames(hosts), getNames(physicalDisks), getNames(virtualDisks));
    }

    private CfgVCluster makeCfgCluster(final VCluster cluster, final String dataCenterName, final String vCenterName) throws CfgException {
        String errMsg = "Error occured while creating cluster object";
        String errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_CreateClusterObjError);
        List<? extends VHost> hosts = null;
        try {
            hosts = cluster.getHosts();
        } catch (VConnectionFailureException cfe) {
            LoggingHelper.logException(errMsg, cfe);
            throw new CfgException(errorMessage + " " + cfe.getMessage());
        }
        return new CfgVCluster(cluster.getName(), cluster.getIdentifier(), dataCenterName, vCenterName, getNames(hosts));
    }

    private CfgVGuest makeCfgGuest(final VGuest guest, final String dataCenterName, final String vCenterName) throws CfgException {
        VHost currentHost = null;
        VOwner owner = null;
        List<? extends VVirtualDisk> virtualDisks = null;
        List<? extends VRawDisk> rawDisks = null;
        String errMsg;
        String errorMessage;
        try {
            currentHost = guest.getCurrentHost();
            owner = guest.getOwner();
            virtualDisks = guest.getVirtualDisks();
            rawDisks = guest.getRawDisks();
        } catch (VConnectionFailureException cfe) {
            errMsg = "Error occured while creating Guest(VM) object";
            LoggingHelper.logException(errMsg, cfe);
            errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_CreateGuestObjError);
            throw new CfgException(errorMessage + " " + cfe.getMessage());
        }
        return new CfgVGuest(guest.getIdentifier(), guest.getName(), dataCenterName, vCenterName, currentHost.getName(), owner.getName(), getNames(virtualDisks), getNames(rawDisks));
    }

    private CfgVHost makeCfgHost(final VHost host, final String dataCenterName, final String vCenterName) throws CfgException {
        String errMsg;
        String errorMessage;

        List<? extends VGuest> guests = null;
        List<? extends VPhysicalDisk> physicalDisks = null;
        List<? extends VDatastore> dataStores = null;
        List<? extends WWN> hostPorts = null;
        List<? extends VHostBusAdapter> iscsiInitiators = null;
        try {
            guests = host.getGuests();
            physicalDisks = host.getAllPhysicalDisks();
            dataStores = host.getDatastores();
            hostPorts = host.getAllHostPorts();
            iscsiInitiators = host.getHostBusAdapters();
        } catch (VConnectionFailureException cfe) {
            errMsg = "Error occured while creating Host object";
            LoggingHelper.logException(errMsg, cfe);
            errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_CreateHostObjError);
            throw new CfgException(errorMessage + " " + cfe.getMessage());
        }

        return new CfgVHost(host.getIdentifier(), host.getName(), dataCenterName, vCenterName, getNames(dataStores), getNames(guests), getNames(physicalDisks), getHostPortNames(hostPorts),
                getNames(iscsiInitiators));
    }

    private List<String> getHostPortNames(List<? extends WWN> hostPorts) {
        List<String> names = new ArrayList<String>();
        for (WWN wwn : hostPorts) {
            names.add(wwn.toString());
        }
        return names;
    }

    private CfgVPhysicalDisk makeCfgPhysicalDisk(final VPhysicalDisk disk, final String hostId, final String vCenterName) throws CfgException {
        List<? extends VPresentation> presentations = null;
        String errMsg;
        String errorMessage;
        try {
            presentations = disk.getPresentations();
        } catch (VConnectionFailureException cfe) {
            errMsg = "Error occured while creating Physical Disk object";
            LoggingHelper.logException(errMsg, cfe);
            errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_CreatePhyDiskObjError);
            throw new CfgException(errorMessage + " " + cfe.getMessage());
        }

        return new CfgVPhysicalDisk(disk.getDiskId(), vCenterName, hostId, getNames(presentations));
    }

    private CfgVVirtualDisk makeCfgVirtualDisk(final VVirtualDisk disk, final String dataStoreName, final String vCenterName) throws CfgException {
        List<? extends VPhysicalDisk> physicalDisks = null;
        String errMsg;
        String errorMessage;
        try {
            physicalDisks = disk.getPhysicalDisks();
        } catch (VConnectionFailureException cfe) {
            errMsg = "Error occured while creating Virtual Disk object";
            LoggingHelper.logException(errMsg, cfe);
            errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_CreateVDiskObjError);
            throw new CfgException(errorMessage + " " + cfe.getMessage());
        }

        return new CfgVVirtualDisk(disk.getName(), vCenterName, dataStoreName, getNames(physicalDisks));
    }

    private CfgVRawDisk makeCfgRawDisk(final VRawDisk disk, final String vmId, final String vCenterName) throws CfgException {
        VPhysicalDisk physicalDisk = null;
        CfgVRawDisk cfgRawDisk = null;
        String errMsg;
        String errorMessage;
        String physicalDiskName = null;

        errMsg = "Error occured while creating Raw Disk object for disk= " + disk.getName() + " on VM= " + vmId + " on VCenter= " + vCenterName;
        errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_CreateRawDiskObjError, disk.getName(), vmId, vCenterName);
        try {
            physicalDisk = disk.getPhysicalDisk();
            physicalDiskName = physicalDisk.getName();
        } catch (final Throwable t) {
            LoggingHelper.logThrowable(errMsg, t);
            throw new CfgException(errorMessage + " : " + t.getMessage());
        }
        cfgRawDisk = new CfgVRawDisk(disk.getName(), vCenterName, vmId, physicalDiskName);
        return cfgRawDisk;
    }

    private CfgVPresentation makeCfgPresentation(final VPresentation presentation, final String hostId, final String vCenterName) throws CfgException {
        String errMsg;
        String errorMessage;
        errMsg = "Error occured while creating Presentation object";
        errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_CreatePresentationObjsError);
        try {
            WWN hostPort = presentation.getHostPortWWN();
            WWN arrayPort = presentation.getArrayPortWWN();
            return new CfgVPresentation(presentation.getName(), presentation.getPresentationId(), vCenterName, hostId, presentation.getPhysicalDisk().getDiskId(), (hostPort == null ? null
                    : hostPort.toString()), (arrayPort == null ? null : arrayPort.toString()), presentation.getLUNNumber());
        } catch (VNoLongerExistsException nle) {
            LoggingHelper.logException(errMsg, nle);
            throw new CfgException(errorMessage);
        } catch (VConnectionFailureException cfe) {
            LoggingHelper.logException(errMsg, cfe);
            throw new CfgException(errorMessage + " " + cfe.getMessage());
        }
    }

    @Override
    public List<CfgVCenter> getAllVCenters(final String sessionKey) throws CfgException, NotAuthenticatedException {
        String errMsg;
        String errorMessage;

        // Validate User
        validateUser(sessionKey);

        List<CfgVCenter> retCfgVCenterList = new ArrayList<CfgVCenter>();
        try {
            List<VCenter> vCenters = new ArrayList<VCenter>();
            try {
                vCenters.addAll(FA.getVmFactory().getAllVCenters());
            } catch (VException ve) {
                errMsg = "Failed to get VCenter objects";
                LoggingHelper.logException(errMsg, ve);
                errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_VCenterRetrieval3Error);
                throw new CfgException(errorMessage + " " + ve.getMessage());
            }

            for (VCenter vCenter : vCenters) {
                retCfgVCenterList.add(makeCfgVCenter(vCenter));
            }
        } catch (RuntimeException re) {
            errMsg = "Runtime exception occured while retrieving VCenter objects.";
            LoggingHelper.logException(errMsg, re);
            errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_VCenterRetrieval2Error);
            throw new CfgException(errorMessage + " " + re.getMessage());
        } catch (Error e) {
            errMsg = "Error occured while retrieving VCenter objects.";
            LoggingHelper.logError(errMsg, e);
            errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_VCenterRetrievalError);
            throw new CfgException(errorMessage + " " + e.getMessage());
        }
        return retCfgVCenterList;
    }

    private VCenter getVCenter(String vCenterId) throws CfgException {
        String vcId = vCenterId;
        if (vCenterId.contains("http")) {
            vcId = vCenterId.substring(8, vCenterId.length() - 4);
        }
        VCenter vCenter = null;
        String errMsg = "Error occured while retrieving vCenter object";
        String errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_VCenterRetrievalError);
        try {
            vCenter = FA.getVmFactory().getVCenter(vcId);
        } catch (VConnectionFailureException cfe) {
            LoggingHelper.logException(errMsg, cfe);
            throw new CfgException(errorMessage + " " + cfe.getMessage());
        } catch (RuntimeException re) {
            errMsg = "Runtime exception occured while retrieving VCenter object.";
            LoggingHelper.logException(errMsg, re);
            errorMessage = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_VCenterRetrieval2Error);
            throw new CfgException(errorMessage + " " + re.getMessage());
        } catch (Error e) {
            LoggingHelper.logError(errMsg, e);
            throw new CfgException(errorMessage + " " + e.getMessage());
        }
        return vCenter;
    }

    private VDatacenter getVDatacenter(String vCenterName, String datacenterId) throws CfgException {
        VCenter vCenter = getVCenter(vCenterName);
        String title ="Error occured while retrieving vDatacenter object";
        String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GetDatacenterObjError);               	 
    	try{
        	return  vCenter.getDatacenter(datacenterId);
        } catch (VConnectionFailureException e) {
        	LoggingHelper.logException(title, e);
        	throw new CfgException(msg+" "+ e.getMessage());
        } catch (RuntimeException e) {
        	String text = "Runtime exception occured while retrieving VDatacenter object.";
        	LoggingHelper.logException(text, e);
        	throw new CfgException(msg+" "+ e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
        	throw new CfgException(msg+" "+ e.getMessage());
        }
    }
    /*
     * This method returns the list of available DataCenters on the specified vCenter Name.
     */
    @Override
	public List<CfgVDataCenter> getAllDataCenters(String sessionKey, String vCenterName)throws CfgException, NotAuthenticatedException {
    	validateUser(sessionKey);
    	List<CfgVDataCenter> cfgDataCenters = new ArrayList<CfgVDataCenter>();
    	VCenter vCenter = getVCenter(vCenterName);
    	if (vCenter == null) {
    		String msg2 = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_CannotFindVCenterError, vCenterName);
    		throw new CfgException(msg2);
    	}
    	List<VDatacenter> vDataCenters = new ArrayList<VDatacenter>();
    	String title = "Error occured while retrieving datacenters from VCenter object " + vCenterName;
    	String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_DatacenterRetrievalError, vCenterName);
    	try {
    		try {
    			vDataCenters.addAll(vCenter.getDatacenters());
    		} catch (VConnectionFailureException e) {
    			LoggingHelper.logException(title, e);
    			throw new CfgException(msg +" "+ e.getMessage());
    		}
	        for (VDatacenter vDataCenter : vDataCenters) {
	        	CfgVDataCenter cfgDataCenter = makeCfgDataCenter(vDataCenter,vCenterName);	        
	            cfgDataCenters.add(cfgDataCenter);
	        }
	        return cfgDataCenters;
    	} catch (RuntimeException e) {
    		LoggingHelper.logException(title, e);
    		throw new CfgException(msg +" "+ e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        }
    }
	/*
     * This method returns a list of clusters on the specified vCenter name and DatacenterId
     */
    @Override
	public List<CfgVCluster> getAllClusters(String sessionKey, String vCenterName, String dataCenterId) throws NotAuthenticatedException,RemoteException, CfgException {
    	validateUser(sessionKey);
    	List<CfgVCluster> cfgClusters = new ArrayList<CfgVCluster>();
    	String title = "Error occured while retrieving clusters from " + vCenterName
                                    + " and DataCenter " + dataCenterId;
    	String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_ClusterRetrievalError, vCenterName, dataCenterId); 	    								
    	List<VCluster> clusters = new ArrayList<VCluster>();
        try {
        	try {
                 VDatacenter dataCenter = getVDatacenter(vCenterName,dataCenterId);            
                 clusters.addAll(dataCenter.getClusters());
            }catch (VConnectionFailureException e) {
            	LoggingHelper.logException(title, e);
            	throw new CfgException(msg +" "+ e.getMessage());
            }
            for (VCluster cluster : clusters) {
                cfgClusters.add(makeCfgCluster(cluster,dataCenterId,vCenterName));
            }
            return cfgClusters;
        } catch (RuntimeException e) {
        	LoggingHelper.logException(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        }
    }
   
    @Override
	public List<CfgVDataStore> getAllDataStores(String sessionKey, String vCenterName, String dataCenterId) throws NotAuthenticatedException,RemoteException, CfgException {
    	validateUser(sessionKey);
    	List<CfgVDataStore> cfgDataStores = new ArrayList<CfgVDataStore>();
    	String title = "Error occured while retrieving datastores from " + vCenterName + " and DataCenter "+ dataCenterId;
        String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_DSRetrievalError, vCenterName,dataCenterId);
        VCenter vCenter = getVCenter(vCenterName);
    	if (vCenter == null) {
    		String msg2 = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_CannotFindVCenterError, vCenterName);
    		throw new CfgException(msg2);
    	}
        List<VDatastore> dataStores = new ArrayList<VDatastore>();
        try {
        	try{
        		VDatacenter dataCenter = vCenter.getDatacenter(dataCenterId);
        		dataStores.addAll(dataCenter.getDatastores());
            }catch (VConnectionFailureException e) {
            	LoggingHelper.logException(title, e);
            	throw new CfgException(msg +" "+ e.getMessage());
            }
            for (VDatastore dataStore : dataStores) {
                cfgDataStores.add(makeCfgDataStore(dataStore, dataCenterId, vCenterName));
            }
            return cfgDataStores;
        } catch (RuntimeException e) {
        	LoggingHelper.logException(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        }
    }

   
    @Override
	public List<CfgVGuest> getAllGuests(String sessionKey, String vCenterName, String dataCenterId) throws NotAuthenticatedException,RemoteException, CfgException {
    	validateUser(sessionKey);
    	List<CfgVGuest> cfgGuests = new ArrayList<CfgVGuest>();
     	String title = "Error occured while retrieving guests from VCenter" + vCenterName + " and DataCenter "+ dataCenterId;
     	String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_GuestsRetrievalError, vCenterName, dataCenterId);     	
        List<VGuest> guests = new ArrayList<VGuest>();
        try {
        	try{
                 VDatacenter dataCenter = getVDatacenter(vCenterName,dataCenterId);               
                 guests.addAll(dataCenter.getGuests());
        	} catch (VConnectionFailureException e) {
        		LoggingHelper.logException(title, e);
        		throw new CfgException(msg +" "+ e.getMessage());
        	}
            for (VGuest guest : guests) {
                cfgGuests.add(makeCfgGuest(guest,dataCenterId,vCenterName));
            }
            return cfgGuests;
        } catch (RuntimeException e) {
        	LoggingHelper.logException(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        }
    }

    private List<VHost> getDatacenterHosts(String vCenterName,String dataCenterId)throws CfgException {
    	String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_HostsRetrievalError, vCenterName,dataCenterId);
    	String title = "Error occured while retrieving hosts from VCenter" + vCenterName + " and DataCenter "+ dataCenterId;
    	
    	List<VHost> hosts = new ArrayList<VHost>();
    	
    	try {
    		 try{
                 VDatacenter dataCenter = getVDatacenter(vCenterName,dataCenterId);                 
                 hosts.addAll(dataCenter.getHosts());
                 return hosts;
        	}catch (VConnectionFailureException e) {
        		LoggingHelper.logException(title, e);
        		throw new CfgException(msg +" "+ e.getMessage());        		
        	} 
    	}catch (RuntimeException e) {
        	LoggingHelper.logException(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        }   	
    }

    @Override
    public List<CfgVHost> getAllHosts(String sessionKey, String vCenterName, String dataCenterId) throws NotAuthenticatedException, RemoteException, CfgException {
    	validateUser(sessionKey);
    	List<CfgVHost> cfgHosts = new ArrayList<CfgVHost>();
    	String title = "Error occured while retrieving hosts from VCenter" + vCenterName + " and DataCenter "+ dataCenterId;
    	String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_HostsRetrievalError, vCenterName, dataCenterId);    	
    	List<VHost> hosts = getDatacenterHosts(vCenterName,dataCenterId);
    	try{    	
	        for (VHost host : hosts) {
	            cfgHosts.add(makeCfgHost(host, dataCenterId,vCenterName));
	        }
	        return cfgHosts;
        }catch (RuntimeException e) {
        	LoggingHelper.logException(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        }      
    }

    @Override
    public List<CfgVPhysicalDisk> getAllPhysicalDisks(String sessionKey, String vCenterName, String hostId) throws NotAuthenticatedException, RemoteException, CfgException {
    	validateUser(sessionKey);
        List<CfgVPhysicalDisk> physicalDisks = new ArrayList<CfgVPhysicalDisk>();
        Set<VPhysicalDisk> vDisks = new HashSet<VPhysicalDisk>();
        String title = "Error occured while retrieving physical disks from VCenter " + vCenterName + " on host " + hostId;
        String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_PhyDiskRetrievalError, vCenterName, hostId);
        try {
        	try{
            VHost host = FA.getVmFactory().getVHost(vCenterName, hostId);        	
            vDisks.addAll(host.getAllPhysicalDisks());
        	}catch(VConnectionFailureException e) {
        		LoggingHelper.logException(title, e);
        		throw new CfgException(msg +" "+ e.getMessage());
        	}
        	for (VPhysicalDisk disk : vDisks) {
                physicalDisks.add(makeCfgPhysicalDisk(disk, hostId, vCenterName));
            }
            return physicalDisks;
        } catch (RuntimeException e) {
        	LoggingHelper.logException(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        }
       
    }

    @Override
    public List<CfgVRawDisk> getAllRawDisks(String sessionKey, String vCenterName, String vmId) throws NotAuthenticatedException, RemoteException, CfgException {
    	validateUser(sessionKey);
        List<CfgVRawDisk> rawDisks = new ArrayList<CfgVRawDisk>();
        List<VRawDisk> vDisks = new ArrayList<VRawDisk>();
        String title = "Error occured while retrieving raw disks from VM" + vmId  + " in VCenter" + vCenterName + " and VM " + vmId;
        String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_RawDiskRetrievalError, vmId, vCenterName);
                
        try {
        	try{
                 VGuest guest = FA.getVmFactory().getVGuest(vCenterName, vmId);
                 vDisks.addAll(guest.getRawDisks());	
            }catch(VConnectionFailureException e) {
            	LoggingHelper.logException(title, e);
            	throw new CfgException(msg +" "+ e.getMessage());
            }
        	for (VRawDisk disk : vDisks) {
                rawDisks.add(makeCfgRawDisk(disk, vmId, vCenterName));
            }
            return rawDisks;
        } catch (RuntimeException e) {
        	LoggingHelper.logException(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        }
       
    }

    @Override
    public List<CfgVVirtualDisk> getAllVirtualDisks(String sessionKey, String vCenterName, String dataStoreId) throws NotAuthenticatedException, RemoteException, CfgException {
    	validateUser(sessionKey);
        List<CfgVVirtualDisk> virtualDisks = new ArrayList<CfgVVirtualDisk>();
        List<VVirtualDisk> vDisks = new ArrayList<VVirtualDisk>();
        String title = "Error occured while retrieving virtual disks from VCenter " + vCenterName + " and Datastore "+ dataStoreId;
        String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_VirtualDiskRetrievalError, vCenterName, dataStoreId);
       
        try {
        	try{
                 VDatastore dataStore = FA.getVmFactory().getVDatastore(vCenterName, dataStoreId);
                 vDisks.addAll(dataStore.getVirtualDisks());
        	}catch (VConnectionFailureException e) {
        		LoggingHelper.logException(title, e);
        		throw new CfgException(msg +" "+ e.getMessage());
        	}
            for (VVirtualDisk disk : vDisks) {
                virtualDisks.add(makeCfgVirtualDisk(disk, dataStoreId, vCenterName));
            }
            return virtualDisks;
        } catch (RuntimeException e) {
        	LoggingHelper.logException(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        }
    }

    @Override
    public List<CfgVPresentation> getAllPresentations(String sessionKey, String vCenterName, String hostId, String physicalDiskId) throws NotAuthenticatedException,RemoteException, CfgException {
    	validateUser(sessionKey);
        List<CfgVPresentation> cfgPresentations = new ArrayList<CfgVPresentation>();
        List<VPresentation> presentations = new ArrayList<VPresentation>();
        String title = "Error occured while retrieving presentations for physical disk " + physicalDiskId + " from VCenter " + vCenterName + " and Host " + hostId;
        String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_CannotFindPhyDiskPresentationError, physicalDiskId, vCenterName, hostId);
        try {
        	try {     		
                VHost host = FA.getVmFactory().getVHost(vCenterName, hostId);
                VPhysicalDisk physicalDisk = host.getPhysicalDisk(physicalDiskId);                
                presentations.addAll(physicalDisk.getPresentations());        		
        	}catch (VConnectionFailureException e) {
        		LoggingHelper.logException(title, e);
        		throw new CfgException(msg +" "+ e.getMessage());
        	}
            for (VPresentation presentation : presentations) {
                cfgPresentations.add(makeCfgPresentation(presentation, hostId, vCenterName));
            }
            return cfgPresentations;
        } catch (RuntimeException e) {
        	LoggingHelper.logException(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        }
    }

    @Override
    public Map<VCenterAttribute, List<String>> getVCenterAttributes(String sessionKey, String vCenterName, List<VCenterAttribute> attributes) throws CfgException, NotAuthenticatedException {
    	validateUser(sessionKey);
        String title = "Error occured while retrieving attributes of vCenter " + vCenterName + ".";     
        String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_CannotFindVCenterError, vCenterName);                
        VCenter vCenter = getVCenter(vCenterName);
        if (vCenter == null) {
            throw new CfgException(msg);
        }
        try {
            if (attributes == null || attributes.isEmpty()) {
                attributes = vCenter.getSupportedAttributes();
            }
            return vCenter.getAttributes(attributes);
        } catch (VConnectionFailureException e) {
        	LoggingHelper.logException(title, e);
        	throw new CfgException(msg+ e.getMessage());
        } catch (RuntimeException e) {
        	LoggingHelper.logException(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
        	throw new CfgException(msg +" "+ e.getMessage());
        }
    }

    @Override
    public final Map<VDatacenterAttribute, List<String>> getVDataCenterAttributes(final String sessionKey,
            final String vCenterName, final String dataCenterId, List<VDatacenterAttribute> attributes)
            throws CfgException, NotAuthenticatedException {

        /*
         * Next statement causes the authentication check.
         */
        validateUser(sessionKey);

        final String title = new StringBuilder(
                "Error occured while retrieving attributes of DataCenter ").append(dataCenterId).append(
                " on VCenter ").append(vCenterName).toString();

        final String msg = InternationalHelper.getInternationalString(
                InternationalStringConstants.CfgFactoryImpl_CannotFindDatacenterAttributesError, dataCenterId,
                vCenterName);

        final VCenter vCenter = getVCenter(vCenterName);
        if (vCenter == null) {

            final String msg2 = InternationalHelper.getInternationalString(
                    InternationalStringConstants.CfgFactoryImpl_CannotFindVCenterError, vCenterName);
            throw new CfgException(msg2);
        }

        try {
            final VDatacenter dataCenter = vCenter.getDatacenter(dataCenterId);

            if ((attributes == null) || attributes.isEmpty()) {
                attributes = dataCenter.getSupportedAttributes();
            }

            return dataCenter.getAttributes(attributes);

        } catch (final VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        }
    }

    @Override
    public final Map<VHostAttribute, List<String>> getVMHostAttributes(final String sessionKey, final String vCenterName,
            final String hostName, List<VHostAttribute> attributes) throws CfgException, NotAuthenticatedException {

        /*
         * Next statement causes the authentication check.
         */
        validateUser(sessionKey);

        final String title = new StringBuilder("Error occured while retrieving attributes of VMHost ").append(hostName)
                .append(" on VCenter ").append(vCenterName).toString();

        final String msg = InternationalHelper.getInternationalString(
                InternationalStringConstants.CfgFactoryImpl_CannotFindVMHostAttributesError, hostName, vCenterName);

        try {
            final VHost host = FA.getVmFactory().getVHost(vCenterName, hostName);

            if ((attributes == null) || attributes.isEmpty()) {
                attributes = host.getSupportedAttributes();
            }

            return host.getAttributes(attributes);

        } catch (final VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        }
    }

    @Override
    public final Map<VHostBusAdapterAttribute, List<String>> getVHostBusAdapterAttributes(final String sessionKey,
            final String vCenterName, final String hostId, final String iscsiInitiatorName,
            List<VHostBusAdapterAttribute> attributesList) throws NotAuthenticatedException, RemoteException,
            CfgException {
        /*
         * Next statement causes the authentication check.
         */
        validateUser(sessionKey);

        final String title = new StringBuilder("Error occured while retrieving attributes of IScsiInitiator on host ")
                .append(hostId).append(" on VCenter ").append(vCenterName).toString();

        final String msg = InternationalHelper.getInternationalString(
                InternationalStringConstants.CfgFactoryImpl_CannotFindIScsiInitiatorAttributesError, hostId, vCenterName);

        try {
            final VHost host = FA.getVmFactory().getVHost(vCenterName, hostId);
            final VHostBusAdapter initiator = host.getHostBusAdapter(iscsiInitiatorName);

            if (initiator == null) {
                final String msg2 = InternationalHelper.getInternationalString(
                        InternationalStringConstants.CfgFactoryImpl_CannotFindIScsiInitiatorError, iscsiInitiatorName,
                        hostId, vCenterName);
                throw new CfgException(msg2);
            }

            if ((attributesList == null) || attributesList.isEmpty()) {
                attributesList = initiator.getSupportedAttributes();
            }
            return initiator.getAttributes(attributesList);

        } catch (final VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        }
    }

    @Override
    public final Map<VDatastoreAttribute, List<String>> getVDataStoreAttributes(final String sessionKey,
            final String vCenterName, final String datastoreId, List<VDatastoreAttribute> attributes)
            throws CfgException, NotAuthenticatedException {
        /*
         * Next statement causes the authentication check.
         */
        validateUser(sessionKey);

        final String title = new StringBuilder("Error occured while retrieving attributes of DataStore ").append(
                datastoreId).append(" on VCenter ").append(vCenterName).toString();

        final String msg = InternationalHelper.getInternationalString(
                InternationalStringConstants.CfgFactoryImpl_CannotFindDSAttributeError, datastoreId, vCenterName);

        try {
            final VDatastore dataStore = FA.getVmFactory().getVDatastore(vCenterName, datastoreId);

            if ((attributes == null) || attributes.isEmpty()) {
                attributes = dataStore.getSupportedAttributes();
            }

            return dataStore.getAttributes(attributes);
        } catch (final VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        }
    }

    @Override
    public final Map<VGuestAttribute, List<String>> getVGuestAttributes(final String sessionKey,
        final String vCenterName, final String vmID, List<VGuestAttribute> attributes)
        throws CfgException, NotAuthenticatedException {
        /*
         * Next statement causes the authentication check.
         */
        validateUser(sessionKey);

        final String title = new StringBuilder("Error occured while retrieving attributes of VGuest ").append(vmID)
                .append(" on VCenter ").append(vCenterName).toString();

        final String msg = InternationalHelper.getInternationalString(
                InternationalStringConstants.CfgFactoryImpl_CannotFindVGuestAttributeError, vmID, vCenterName);
        try {
            final VGuest guest = FA.getVmFactory().getVGuest(vCenterName, vmID);

            if ((attributes == null) || attributes.isEmpty()) {
                attributes = guest.getSupportedAttributes();
            }

            return guest.getAttributes(attributes);

        } catch (final VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        }
    }

    @Override
    public final Map<VClusterAttribute, List<String>> getVClusterAttributes(final String sessionKey,
            final String vCenterName, final String clusterId, List<VClusterAttribute> attributes) throws CfgException,
            NotAuthenticatedException {

        /*
         * Next statement causes the authentication check.
         */
        validateUser(sessionKey);

        final String title = new StringBuilder("Error occured while retrieving attributes of cluster ").append(
                clusterId).append(" on VCenter ").append(vCenterName).toString();

        final String msg = InternationalHelper.getInternationalString(
                InternationalStringConstants.CfgFactoryImpl_CannotFindClusterAttributeError, clusterId, vCenterName);

        try {
            final VCluster cluster = FA.getVmFactory().getVCluster(vCenterName, clusterId);

            if ((attributes == null) || attributes.isEmpty()) {
                attributes = cluster.getSupportedAttributes();
            }

            return cluster.getAttributes(attributes);

        } catch (final VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        }
    }

    @Override
    public final Map<VPhysicalDiskAttribute, List<String>> getVPhysicalDiskAttributes(final String sessionKey,
            final String vCenterName, final String hostId, final String physicalDiskId,
            List<VPhysicalDiskAttribute> attributes) throws CfgException, NotAuthenticatedException {

        /*
         * Next statement causes the authentication check.
         */
        validateUser(sessionKey);

        final String title = new StringBuilder("Error occured while retrieving attributes of physical disk ").append(
                physicalDiskId).append(" on VCenter ").append(vCenterName).toString();

        final String msg = InternationalHelper.getInternationalString(
                InternationalStringConstants.CfgFactoryImpl_CannotFindPhysicalDiskAttributeError, physicalDiskId,
                vCenterName);

        try {
            final VHost host = FA.getVmFactory().getVHost(vCenterName, hostId);
            final VPhysicalDisk physicalDisk = host.getPhysicalDisk(physicalDiskId);

            if ((attributes == null) || attributes.isEmpty()) {
                attributes = physicalDisk.getSupportedAttributes();
            }

            return physicalDisk.getAttributes(attributes);

        } catch (final VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        }
    }

    @Override
    public final Map<VVirtualDiskAttribute, List<String>> getVVirtualDiskAttributes(final String sessionKey,
            final String vCenterName, final String datastoreId, final String virtualDiskName,
            List<VVirtualDiskAttribute> attributes) throws CfgException, NotAuthenticatedException {

        /*
         * Next statement causes the authentication check.
         */
        validateUser(sessionKey);

        final String title = new StringBuilder("Error occured while retrieving attributes of virtual disk ").append(
                virtualDiskName).append(" on VCenter ").append(vCenterName).toString();

        final String msg = InternationalHelper.getInternationalString(
                InternationalStringConstants.CfgFactoryImpl_CannotFindVDiskAttributeError, virtualDiskName, vCenterName);

        try {
            final VDatastore dataStore = FA.getVmFactory().getVDatastore(vCenterName, datastoreId);

            final VVirtualDisk virtualDisk = dataStore.getVirtualDisk(virtualDiskName);

            if ((attributes == null) || attributes.isEmpty()) {
                attributes = virtualDisk.getSupportedAttributes();
            }

            return virtualDisk.getAttributes(attributes);
        } catch (final VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        }
    }

    @Override
    public final Map<VRawDiskAttribute, List<String>> getVRawDiskAttributes(final String sessionKey,
            final String vCenterName, final String vmID, final String rawDiskName,
            List<VRawDiskAttribute> attributes) throws CfgException, NotAuthenticatedException {
        /*
         * Next statement causes the authentication check.
         */
        validateUser(sessionKey);

        final String title = new StringBuilder("Error occured while retrieving attributes of raw disk ").append(
                rawDiskName).append(" on VCenter ").append(vCenterName).toString();

        final String msg = InternationalHelper.getInternationalString(
                InternationalStringConstants.CfgFactoryImpl_CannotFindDiskAttributeError, rawDiskName, vCenterName);
        try {
            final VGuest guest = FA.getVmFactory().getVGuest(vCenterName, vmID);

            final VRawDisk rawDisk = guest.getRawDisk(rawDiskName);

            if ((attributes == null) || attributes.isEmpty()) {
                attributes = rawDisk.getSupportedAttributes();
            }

            return rawDisk.getAttributes(attributes);

        } catch (final VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        }
    }

    @Override
    public final Map<VPresentationAttribute, List<String>> getVPresentationAttributes(final String sessionKey,
            final String vCenterName, final String hostId, final String physicalDiskId, final String presentationId,
            List<VPresentationAttribute> attributes) throws NotAuthenticatedException, RemoteException, CfgException {

        /*
         * Next statement causes the authentication check.
         */
        validateUser(sessionKey);

        final String title = new StringBuilder("Error occured while retrieving attributes of presentation ").append(
                presentationId).append(" on VCenter ").append(vCenterName).toString();

        final String msg = InternationalHelper.getInternationalString(
                InternationalStringConstants.CfgFactoryImpl_CannotFindPresentationAttributeError, presentationId,
                vCenterName);

        try {
            final VHost host = FA.getVmFactory().getVHost(vCenterName, hostId);

            final VPhysicalDisk physicalDisk = host.getPhysicalDisk(physicalDiskId);
            final VPresentation presentation = physicalDisk.getPresentation(presentationId);

            if ((attributes == null) || attributes.isEmpty()) {
                attributes = presentation.getSupportedAttributes();
            }

            return presentation.getAttributes(attributes);

        } catch (final VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        } catch (final Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(" ").append(e.getMessage()).toString());
        }
    }

    @Override
    public final List<Map<VPresentationAttribute, List<String>>> getVPresentationAttributesOfRawDisk(
            final String sessionKey, final String vCenterName, final String vmId, final String rawDiskName,
            List<VPresentationAttribute> attributes) throws NotAuthenticatedException, RemoteException,
            CfgException {
        validateUser(sessionKey);

        final String title = new StringBuilder("Error occured while retrieving attributes of raw disk ").append(
                rawDiskName).append(" on VCenter ").append(vCenterName).toString();

        final String msg = InternationalHelper.getInternationalString(
                InternationalStringConstants.CfgFactoryImpl_CannotFindDiskAttributeError, rawDiskName, vCenterName);

        try {
            final VGuest guest = FA.getVmFactory().getVGuest(vCenterName, vmId);

            final VRawDisk rawDisk = guest.getRawDisk(rawDiskName);

            final VPhysicalDisk physicalDisk = rawDisk.getPhysicalDisk();

            final List<? extends VPresentation> presentations = physicalDisk.getPresentations();

            if ((presentations != null) && !presentations.isEmpty()) {
                final List<Map<VPresentationAttribute, List<String>>> attributesMap =
                        new ArrayList<Map<VPresentationAttribute, List<String>>>();

                if ((attributes == null) || attributes.isEmpty()) {
                    attributes = presentations.get(0).getSupportedAttributes();
                }

                for (final VPresentation presentation : presentations) {
                    final Map<VPresentationAttribute, List<String>> tempAttributeMap = presentation
                            .getAttributes(attributes);
                    attributesMap.add(tempAttributeMap);
                }

                return attributesMap;
            }
            return Collections.emptyList();

        } catch (final VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new Error(new StringBuilder(String.valueOf(msg)).append(":").append(e.getMessage()).toString());
        } catch (final RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new Error(new StringBuilder(String.valueOf(msg)).append(":").append(e.getMessage()).toString());
        } catch (final Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(new StringBuilder(String.valueOf(msg)).append(":").append(e.getMessage()).toString());
        }
    }

    @Override
    public final CfgVRawDisk getVRawDisk(final String sessionKey, final String vCenterName, final String vmId,
            final String rawDiskName) throws NotAuthenticatedException, RemoteException, CfgException {
        validateUser(sessionKey);

        VRawDisk rawDisk = null;

        final String title = new StringBuilder("Error occured while retrieving Raw Disk ").append(rawDiskName).append(
                " on VCenter ").append(vCenterName).toString();

        try {
            try {
                final VGuest guest = FA.getVmFactory().getVGuest(vCenterName, vmId);
                rawDisk = guest.getRawDisk(rawDiskName);
            } catch (final VConnectionFailureException e) {
                LoggingHelper.logException(title, e);
                final String msg = InternationalHelper.getInternationalString(
                        InternationalStringConstants.CfgFactoryImpl_CannotFindVRawDiskError, rawDiskName, vCenterName);
                throw new Error(new StringBuilder(String.valueOf(msg)).append(":").append(e.getMessage()).toString());
            }

            if (rawDisk == null) {
                final String msg = InternationalHelper.getInternationalString(
                        InternationalStringConstants.CfgFactoryImpl_VRawDiskDoesNotExistError, rawDiskName);
                throw new Error(msg);
            }
            return makeCfgRawDisk(rawDisk, vmId, vCenterName);
        } catch (final RuntimeException e) {
            LoggingHelper.logException(title, e);
            final String msg = InternationalHelper.getInternationalString(
                    InternationalStringConstants.CfgFactoryImpl_CannotFindVRawDiskError, rawDiskName, vCenterName);
            throw new Error(new StringBuilder(String.valueOf(msg)).append(":").append(e.getMessage()).toString());
        } catch (final Error e) {
            LoggingHelper.logError(title, e);
            final String msg = InternationalHelper.getInternationalString(
                    InternationalStringConstants.CfgFactoryImpl_CannotFindVRawDiskError, rawDiskName, vCenterName);
            throw new Error(new StringBuilder(String.valueOf(msg)).append(":").append(e.getMessage()).toString());
        }
    }

    /**
     * An internal fixed-size thread pool.
     */
    private static class FixedThreadPool {

        private final ExecutorService es =
                        Executors.newFixedThreadPool(CfgFactoryImpl.getThreadSize());
        private final List<QueryThread> threads =
                        new ArrayList<QueryThread>();

        /**
         * Constructs this object.
         */
        public FixedThreadPool() {
        }

        /**
         * Blocks and waits for all tasks to complete.
         */
        public void waitForCompletion() {
            es.shutdown();
            while (!es.isTerminated()) {
                try {
                    //wait for all tasks to finish
                    es.awaitTermination(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    //keep waiting
                }
            }
        }

        /**
         * Adds a task to this pool.
         *
         * @param thread The task thread.
         */
        public synchronized void addTask(final QueryThread thread) {
            if (!es.isShutdown()) {
                threads.add(thread);
                es.execute(thread);
            }
        }

        /**
         * Tells all tasks to cancel.
         */
        public void cancel() {
            for (final QueryThread thread : threads) {
                thread.cancel();
            }
        }

        /**
         * Tells this pool to shutdown.
         */
        public void shutdown() {
            es.shutdown();
        }
    }

    /**
     * A query task that can be cancelled and that keeps the exception raised
     * while it ran.
     */
    private abstract static class QueryThread extends Thread {

        protected static CfgFactoryImpl cfg = CfgFactoryImpl.getInstance();
        private boolean cancel = false;
        protected Exception e = null;

        /**
         * Marks this thread as cancelled.
         */
        public synchronized void cancel() {
            if (cancel) { return; }
            cancel = true;
        }

        /**
         * Tells whether or not this thread has been cancelled.
         *
         * @return <code>true</code> if this thread has been cancelled,
         *                 <code>false</code> otherwise.
         */
        public synchronized boolean isCancelled() {
            return cancel;
        }

        /**
         * Gets the Exception raised while this thread ran.
         *
         * @return The Exception, or <code>null</code> if no exception occurred.
         */
        public Exception getException() {
            return e;
        }

    }

    @Override
    public List<StorageDiskViewImpl> getVMStorageDisks(final String sessionKey, final String vCenterName,
                    final String vmID) throws CfgException, NotAuthenticatedException {
        final String requestingUser = validateUser(sessionKey);
        final String requestId = generateRequestId();
        final String[] parameterNames = {"VCenter Name", "VM ID"};
        final String parameterDescription = generateParameterDescription(parameterNames, vCenterName, vmID);
        final String request = requestId + ": User \"" + requestingUser
                        + "\" requested to query for VM Storage Disks";
        final String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);
        Thread.currentThread().setName(requestId);
        final String title = "Failed to retrieve storage disk views for virtual machine " + vmID
                        + " on VCenter " + vCenterName;
        try {
            final VGuest guest = FA.getVmFactory().getVGuest(vCenterName, vmID);
            final List<StorageDiskViewImpl> resultList = getVMStorageDiskViews(guest);
            final String completionMessage = "Completing " + request;
            final String resultDescription = generateParameterDescription(new String[] {"Result"}, resultList);
            LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);
            return resultList;
        } catch (final VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (final VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (final CfgException e) {
            LoggingHelper.logException(title, e);
            throw e;
        } catch (final RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (final Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
        }
    }

    private List<StorageDiskViewImpl> getVMStorageDiskViews(final VGuest guest)
                    throws VNoLongerExistsException, VConnectionFailureException, CfgException {
        final String vmID = guest.getIdentifier();
        final List<VPhysicalDisk> allPhysicalDisks = new ArrayList<VPhysicalDisk>();
        allPhysicalDisks.addAll(getRawPhysicalDisks(guest.getRawDisks()));
        allPhysicalDisks.addAll(getPhysicalDisks(guest.getVirtualDisks()));
        return getStorageDiskViews(vmID, allPhysicalDisks);
    }

    private List<StorageDiskViewImpl> waitForSDThreads(final List<? extends QueryThread> sdThreads)
                    throws CfgException {
        final List<StorageDiskViewImpl> storageDisks = new ArrayList<StorageDiskViewImpl>();
        for (final QueryThread sdq : sdThreads) {
            if (sdq instanceof StorageDiskQuery) {
                final StorageDiskQuery dq = (StorageDiskQuery) sdq;
                if (dq.getException() != null) {
                    cancelQueries(sdThreads);
                    throw new CfgException(dq.getException());
                }
                storageDisks.add(dq.getStorageDiskView());
            } else if (sdq instanceof LocalDiskQuery) {
                final LocalDiskQuery ldq = (LocalDiskQuery) sdq;
                if (ldq.getException() != null) {
                    cancelQueries(sdThreads);
                    throw new CfgException(ldq.getException());
                }
                storageDisks.add(ldq.getStorageDiskView());
            }
        }
        return storageDisks;
    }

    private List<VPhysicalDisk> getPhysicalDisks(final List<? extends VVirtualDisk> vDisks)
                    throws VConnectionFailureException {
        // a set, so that physical disks shared by several virtual disks appear once
        final Set<VPhysicalDisk> physicalDisks = new HashSet<VPhysicalDisk>();
        for (final VVirtualDisk vdisk : vDisks) {
            try {
                physicalDisks.addAll(vdisk.getPhysicalDisks());
            } catch (final VNoLongerExistsException e) {
                final String title = "Physical disks no longer exists for virtual disk " + vdisk;
                LoggingHelper.logException(title, e);
            }
        }
        return new ArrayList<VPhysicalDisk>(physicalDisks);
    }

    private void setStorageDiskVMInfo(final VPhysicalDisk pDisk, final StorageDiskViewImpl sdw)
                    throws VNoLongerExistsException, VConnectionFailureException {
        final List<VPhysicalDiskAttribute> attributes = pDisk.getSupportedAttributes();
        final Map<VPhysicalDiskAttribute, List<String>> pDiskAttMap = pDisk.getAttributes(attributes);
        final VRawDisk rd = pDisk.getRawDisk();
        final VDatastore ds = pDisk.getVDatastore();
        if (rd != null) {
            sdw.setVMStoreType("RDM");
            sdw.setDataStoreName(rd.getName());
        } else if (ds != null) {
            sdw.setVMStoreType("Datastore");
            sdw.setDataStoreID(ds.getIdentifier());
            sdw.setDataStoreName(ds.getName());
        } else {
            sdw.setVMStoreType("");
            sdw.setDataStoreName("");
        }
        for (final VPhysicalDiskAttribute attribute : pDiskAttMap.keySet()) {
            final List<String> result = pDiskAttMap.get(attribute);
            if (result.isEmpty()) {
                continue;
            }
            switch (attribute) {
                case VPHYSICALDISKNAME:
                    sdw.setVMDiskName(result.get(0));
                    break;
                case MULTIPATH_POLICY:
                    sdw.setVMMultipathPolicy(result.get(0));
                    break;
                case NUMBER_OF_PATHS:
                    sdw.setVMNumberOfPaths(result.get(0));
                    break;
                case TOTALCAPACITY:
                    sdw.setVMTotalCapacity(result.get(0));
                    break;
                case PRESENTATION_NAMES:
                    sdw.setVMPresentationNames(result);
                    sdw.setPathID(result.get(0));
                    break;
                default:
                    break;
            }
        }
    }

    private void setStorageDiskStorageInfo(final ArrayDisk disk, final StorageDiskViewImpl sdv)
                    throws ArrayCommunicationException {
        final List<ArrayDiskAttribute> storageAttributes = disk.getSupportedAttributes();
        final List<ArrayAttribute> arrayAttributes = new ArrayList<ArrayAttribute>();
        arrayAttributes.add(ArrayAttribute.NAME);
        arrayAttributes.add(ArrayAttribute.TYPE);
        final Array array = disk.getArray();
        final Map<ArrayAttribute, List<String>> arrayAttMap = array.queryAttributes(arrayAttributes);
        sdv.setStorageArrayIdentifier(array.getName());
        for (final ArrayAttribute aa : arrayAttMap.keySet()) {
            final List<String> result = arrayAttMap.get(aa);
            if (result.isEmpty()) {
                continue;
            }
            switch (aa) {
                case NAME:
                    sdv.setStorageArrayName(result.get(0));
                    break;
                case TYPE:
                    sdv.setStorageArrayType(result.get(0));
                    break;
                default:
                    break;
            }
        }
        final Map<ArrayDiskAttribute, List<String>> arrayDiskAttMap = disk.queryAttributes(storageAttributes);
        if (arrayDiskAttMap.isEmpty()) {
            sdv.setStorageDiskName("Missing Disk");
            return;
        }
        for (final ArrayDiskAttribute ada : arrayDiskAttMap.keySet()) {
            final List<String> result = arrayDiskAttMap.get(ada);
            if (result.isEmpty()) {
                continue;
            }
            switch (ada) {
                case DISK_ID:
                    sdv.setStorageDiskID(result.get(0));
                    break;
                case DISK_NAME:
                    if (result.get(0) != null && !result.get(0).isEmpty()) {
                        sdv.setStorageDiskName(result.get(0));
                    } else {
                        sdv.setStorageDiskName("Missing Disk");
                    }
                    break;
                case DISK_TYPE:
                    sdv.setStorageDiskType(result.get(0));
                    break;
                case EMULATION_TYPE:
                    sdv.setStorageEmulationType(result.get(0));
                    break;
                case RAID_LEVEL:
                    if (!result.isEmpty()) {
                        sdv.setStorageRaidLevel(result.get(0));
                    }
                    break;
                case THIN_PROVISIONED: {
                    final String thP = result.get(0);
                    if ("TRUE".equalsIgnoreCase(thP)) {
                        sdv.setThinProvisioned(true);
                    } else {
                        sdv.setThinProvisioned(false);
                    }
                    break;
                }
                case REPLICATED: {
                    final String replicated = result.get(0);
                    if ("TRUE".equalsIgnoreCase(replicated)) {
                        sdv.setReplicationStatus(true);
                    } else {
                        sdv.setReplicationStatus(false);
                    }
                    break;
                }
                case USED_CAPACITY:
                    sdv.setStorageAllocatedCapacity(result.get(0));
                    break;
                case TOTAL_CAPACITY:
                    sdv.setStorageRequestedCapacity(result.get(0));
                    break;
                case DISK_GROUP:
                    sdv.setStorageDiskGroup(result.get(0));
                    break;
                case STORAGE_POOL_NAME:
                    sdv.setStoragePoolName(result.get(0));
                    break;
                case STORAGE_POOL_TOTAL_CAPACITY_RAW:
                case STORAGE_POOL_TOTAL_CAPACITY:
                    sdv.setStoragePoolCapacity(result.get(0));
                    break;
                case CLONE_DISK_NAMES:
                    sdv.setCloneDiskNames(result);
                    break;
                case STORAGE_POOL_DOMAIN_NAME:
                    sdv.setStoragePoolDomainName(result.get(0));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public List<VirtualDiskViewImpl> getVMVirtualDisks(final String sessionKey, final String vCenterName,
                    final String vmID) throws CfgException, NotAuthenticatedException {
        final String requestingUser = validateUser(sessionKey);
        final String requestId = generateRequestId();
        final String[] parameterNames = {"VCenter Name", "VM ID"};
        final String parameterDescription = generateParameterDescription(parameterNames, vCenterName, vmID);
        final String request = requestId + ": User \"" + requestingUser
                        + "\" requested to query for VM Virtual Disks";
        final String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);
        Thread.currentThread().setName(requestId);
        List<VirtualDiskViewImpl> resultList = new ArrayList<VirtualDiskViewImpl>();
        final String title = "Error while trying to obtain virtual disk views for virtual machine " + vmID
                        + " on VCenter " + vCenterName;
        try {
            final VGuest guest = FA.getVmFactory().getVGuest(vCenterName, vmID);
            resultList = getVMVirtualDiskViews(guest);
        } catch (final VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (final VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (final CfgException e) {
            LoggingHelper.logException(title, e);
            throw e;
        } catch (final RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (final Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
        }
        final String completionMessage = "Completing " + request;
        final String resultDescription = generateParameterDescription(new String[] {"Result"}, resultList);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);
        return resultList;
    }

    private List<VirtualDiskViewImpl> getVMVirtualDiskViews(final VGuest guest)
                    throws VNoLongerExistsException, VConnectionFailureException, CfgException {
        final List<QueryThread> threads = new ArrayList<QueryThread>();
        final FixedThreadPool pool = new FixedThreadPool();
        try {
            for (final VVirtualDisk vdisk : guest.getVirtualDisks()) {
                final VMVDQuery vdQuery = new VMVDQuery(vdisk);
                pool.addTask(vdQuery);
                threads.add(vdQuery);
            }
            for (final VRawDisk rDisk : guest.getRawDisks()) {
                final VMRDQuery rdQuery = new VMRDQuery(rDisk);
                pool.addTask(rdQuery);
                threads.add(rdQuery);
            }
            pool.waitForCompletion();
            return waitForVDThreads(threads);
        } finally {
            pool.cancel();
            pool.shutdown();
        }
    }

    private List<VirtualDiskViewImpl> waitForVDThreads(final List<? extends QueryThread> vdThreads)
                    throws CfgException {
        final List<VirtualDiskViewImpl> vdViews = new ArrayList<VirtualDiskViewImpl>();
        for (final QueryThread thread : vdThreads) {
            if (thread instanceof VMVDQuery) {
                final VMVDQuery vdQuery = (VMVDQuery) thread;
                if (thread.getException() != null) {
                    cancelQueries(vdThreads);
                    throw new CfgException(thread.getException());
                }
                vdViews.addAll(vdQuery.getVirtualDiskView());
            } else if (thread instanceof VMRDQuery) {
                final VMRDQuery rdQuery = (VMRDQuery) thread;
                if (thread.getException() != null) {
                    cancelQueries(vdThreads);
                    throw new CfgException(thread.getException());
                }
                vdViews.add(rdQuery.getVirtualDiskView());
            }
        }
        return vdViews;
    }

    private VirtualDiskViewImpl createVirtualDisk(final Map<VVirtualDiskAttribute, List<String>> vDiskMap) {
        final VirtualDiskViewImpl virtualDisk = new VirtualDiskViewImpl();
        virtualDisk.setDSType("VMDK");
        for (final VVirtualDiskAttribute vdAttrib : vDiskMap.keySet()) {
            final List<String> result = vDiskMap.get(vdAttrib);
            if (result.isEmpty()) {
                continue;
            }
            switch (vdAttrib) {
                case NAME:
                    virtualDisk.setName(result.get(0));
                    break;
                case THIN_PROVISIONED:
                    virtualDisk.setVMThPStatus(result.get(0));
                    break;
                case PROVISIONED_SIZE:
                    virtualDisk.setTotalSize(result.get(0));
                    break;
                case ALLOCATED_SIZE:
                    virtualDisk.setAllocatedSize(result.get(0));
                    break;
                case PATH:
                    virtualDisk.setPath(result.get(0));
                    break;
                case MODE:
                    virtualDisk.setMode(result.get(0));
                    break;
                case VM_NAME:
                    virtualDisk.setVMName(result.get(0));
                    break;
                case PHYSICALDISKNAME:
                    virtualDisk.setPhysicalDiskName(result.get(0));
                    break;
                case DATASTORE_NAME:
                    virtualDisk.setDatastoreName(result.get(0));
                    break;
                default:
                    break;
            }
        }
        return virtualDisk;
    }

    private VirtualDiskViewImpl createVirtualDiskFromRaw(final Map<VRawDiskAttribute, List<String>> rDiskMap) {
        final VirtualDiskViewImpl virtualDisk = new VirtualDiskViewImpl();
        virtualDisk.setDSType("RDM");
        virtualDisk.setDatastoreName("RDM");
        virtualDisk.setVMThPStatus("Thick");
        for (final VRawDiskAttribute attribute : rDiskMap.keySet()) {
            final List<String> result = rDiskMap.get(attribute);
            if (result.isEmpty()) {
                continue;
            }
            switch (attribute) {
                case NAME:
                    virtualDisk.setName(result.get(0));
                    break;
                case SIZE:
                    // a raw disk is fully allocated
                    virtualDisk.setTotalSize(result.get(0));
                    virtualDisk.setAllocatedSize(result.get(0));
                    break;
                case PATH:
                    virtualDisk.setPath(result.get(0));
                    break;
                case VM_NAME:
                    virtualDisk.setVMName(result.get(0));
                    break;
                case MODE:
                    virtualDisk.setMode(result.get(0));
                    break;
                case PHYSICALDISKNAME:
                    virtualDisk.setPhysicalDiskName(result.get(0));
                    break;
                default:
                    break;
            }
        }
        return virtualDisk;
    }
    
    private ArrayDisk getArrayDisk(WWN arrayPort, long lun, WWN hostPort) throws
            CfgException {
        String title = "Failed to retrieve storage array disk object";
        ArrayDisk disk;
        Array array = getArrayByPort(arrayPort);
        if (array == null) {
            if (LoggingHelper.isTraceEnabled()) {
                String description = "Failed to find array with port WWN "
                        + arrayPort + ".  Array may not be managed.";
                LoggingHelper.log(Severity.DEBUG, title, description, null);
            }
            return null;
        }
        ArrayDiskPresentationPath path = null;
        try {
            path = array.getPath(arrayPort, hostPort, lun);
        } catch (ArrayCommunicationException e) {
            /* 
             * This is an internal error to indicate an arrayPort is not 
             * on an array obtained by that array port WWN locally
             */
            String msg = InternationalHelper.getInternationalString(
                    InternationalStringConstants.CfgFactoryImpl_CannotFindArrayPortError,
                    arrayPort);
            throw new Error(msg);
        }
        if (path == null) {
            if (LoggingHelper.isTraceEnabled()) {
                String description = "Presentation path does not exist for host port: "
                        + hostPort
                        + " on array with port "
                        + arrayPort + " and lun number " + lun;
                LoggingHelper.log(Severity.ERROR, title, description, null);

            }
            /* 
             * This is an internal error to indicate an attempt was made
             * to obtain an ArrayDiskPresentationPath that does not exist.
             * The host port, array port, or lun passed to get the path
             * may have been wrong.
             */
            String msg = InternationalHelper.getInternationalString(
                    InternationalStringConstants.CfgFactoryImpl_NoPresentationError,
                    hostPort, arrayPort, lun);
            throw new Error(msg);
        }
        disk = null;
        try {
            disk = path.getArrayDisk();
        } catch (ArrayCommunicationException e) {
            String description = "Failed to get array disk on host port: "
                    + hostPort
                    + " on array with port " + arrayPort + " and lun number "
                    + lun;
            LoggingHelper.logException(description, e);
            return null;

        }
        if (disk == null) {
            if (LoggingHelper.isTraceEnabled()) {
                String description = "Failed to get array disk on host port: "
                        + hostPort
                        + " on array with port " + arrayPort + " and lun number "
                        + lun;
                LoggingHelper.log(Severity.TRACE, title, description, null);
            }
        }
        return disk;
    }

    /**
     * Retrieves relevant host data for the given virtual machine and marks
     * the host that currently owns the virtual machine.
     *
     * @param sessionKey the user's session key that is needed for authentication
     * @param vCenterName the name of the VCenter that manages the VM
     * @param vmID the unique identifier of the VM
     *
     * @return a list of VM host objects which contain information about the
     * hosts of the VM and whether or not each is the current owner
     *
     * @throws CfgException if the host views could not be obtained
     * @throws NotAuthenticatedException if the session key is not valid
     */
    @Override
    public List<HostViewImpl> getVMHosts(String sessionKey, String vCenterName, String vmID) throws CfgException, NotAuthenticatedException {
        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        String[] parameterNames = {"VCenter Name", "VM ID"};
        String parameterDescription = generateParameterDescription(
                parameterNames, (Object[]) new String[]{vCenterName, vmID});
        String request = requestId + ": " + "User \"" + requestingUser
                + "\" requested to query for VM Hosts";
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage,
                parameterDescription, null);
        Thread.currentThread().setName(requestId);
        List<HostViewImpl> resultList = new ArrayList<HostViewImpl>();
        String title = "Error while trying to obtain host views for virtual"
                + " machine " + vmID + " on VCenter " + vCenterName;
        try {
            VGuest guest = FA.getVmFactory().getVGuest(vCenterName, vmID);
            VHost currentOwner = guest.getCurrentHost();
            Map<VHost, HostViewImpl> hvMap = getHostViews(vCenterName, guest.getAllHosts());
            for (VHost host : hvMap.keySet()) {
                if (currentOwner.equals(host)) {
                    hvMap.get(host).setIsCurrentOwner(true);
                } else {
                    hvMap.get(host).setIsCurrentOwner(false);
                }
            }
            resultList.addAll(hvMap.values());
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
        }
        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(
                new String[]{"Result"}, new Object[]{resultList});
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription,
                null);
        return resultList;
    }

    private String checkMultipath(List<? extends VPhysicalDisk> disks) throws VNoLongerExistsException, VConnectionFailureException, ArrayCommunicationException {
        for (VPhysicalDisk vpd : disks) {
            if (vpd.getPresentations().size() > 1) {
                return HostMultipathStatus.YES.toString();
            }
        }
        return HostMultipathStatus.NO.toString();
    }

    /**
     * Retrieves relevant path data for the given virtual machine. The path data
     * includes each path's identifier, host info, array info, and vd/rdm info.
     *
     * @param sessionKey the user's session key that is needed for authentication
     * @param vCenterName the name of the VCenter that manages the VM
     * @param vmID the unique identifier of the VM
     *
     * @return a list of VM path objects which contain the path's identifier,
     * host info, array info, and vd/rdm info of one of the VM's paths
     *
     * @throws CfgException if the path views could not be obtained
     * @throws NotAuthenticatedException if the session key is not valid
     */
    @Override
    public List<PathViewImpl> getVMPaths(String sessionKey, String vCenterName, String vmID) throws CfgException, NotAuthenticatedException {
        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        String[] parameterNames = {"VCenter Name", "VM ID"};
        String parameterDescription = generateParameterDescription(
                parameterNames, (Object[]) new String[]{vCenterName, vmID});
        String request = requestId + ": " + "User \"" + requestingUser
                + "\" requested to query for VM Paths";
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage,
                parameterDescription, null);
        Thread.currentThread().setName(requestId);
        List<PathViewImpl> resultList = null;
        String title = "Failed to obtain path views for virtual machine "
                + vmID
                + " on VCenter " + vCenterName;
        try {
            VGuest guest = FA.getVmFactory().getVGuest(vCenterName, vmID);
            resultList = getVMPathViews(guest);
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (CfgException e) {
            LoggingHelper.logException(title, e);
            throw e;
        } catch (ArrayCommunicationException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
        }
        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(
                new String[]{"Result"}, new Object[]{resultList});
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription,
                null);
        return resultList;
    }

    private List<PathViewImpl> getVMPathViews(VGuest guest) throws VNoLongerExistsException, VConnectionFailureException, CfgException, ArrayCommunicationException {
        List<PathQuery> pathThreads = new ArrayList<PathQuery>();
        FixedThreadPool pool = new FixedThreadPool();
        List<VPhysicalDisk> allPhysicalDisks = new ArrayList<VPhysicalDisk>();
        try {
            allPhysicalDisks.addAll(getRawPhysicalDisks(guest.getRawDisks()));
            allPhysicalDisks.addAll(getPhysicalDisks(guest.getVirtualDisks()));
            for (VPhysicalDisk vpd : allPhysicalDisks) {
                for (VPresentation vp : vpd.getPresentations()) {
                    WWN arrayPort = vp.getArrayPortWWN();
                    if (arrayPort == null) {
                        PathQuery pq = new PathQuery(null, vp, pool);
                        pq.start();
                        pathThreads.add(pq);
                        continue;
                    }
                    WWN hostPort = vp.getHostPortWWN();
                    long lunNumber = vp.getLUNNumber();
                    Array array = getArrayByPort(arrayPort);
                    /* 
                     * the array port received from the VHost is not
                     * from a managed array
                     */
                    if (array == null) {
                        PathQuery pq = new PathQuery(null, vp, pool);
                        pq.start();
                        pathThreads.add(pq);
                        continue;
                    }
                    ArrayDiskPresentationPath adp = array.getPath(arrayPort,
                            hostPort,
                            lunNumber);
                    /* 
                     * if the host port, array port and lun number that were
                     * queried for from the VHost are incorrect, then
                     * the path is considered missing (path object is null)
                     */
                    if (adp == null) {
                        PathQuery pq = new PathQuery(null, vp, pool);
                        pq.start();
                        pathThreads.add(pq);
                        continue;
                    }
                    PathQuery pq = new PathQuery(adp, vp, pool);
                    pq.start();
                    pathThreads.add(pq);
                }
            }
            for (PathQuery query : pathThreads) {
                while (query.isAlive()) {
                    try {
                        query.join();
                    } catch (InterruptedException ex) {
                    }
                }
            }
            pool.waitForCompletion();
            return getPathViews(pathThreads);
        } finally {
            pool.cancel();
            pool.shutdown();
        }
    }

    private List<PathViewImpl> getPathViews(List<PathQuery> pqThreads) throws CfgException {
        List<PathViewImpl> paths = new ArrayList<PathViewImpl>();
        for (PathQuery pqThread : pqThreads) {
            if (pqThread.getException() != null) {
                throw new CfgException(pqThread.getException());
            }
            paths.add(pqThread.getPathView());
        }
        return paths;
    }

    private void setVMPathInfo(VPresentation vp, PathViewImpl pw) throws VNoLongerExistsException, VConnectionFailureException {
        pw.setHostID(vp.getHost().getIdentifier());
        List<VPresentationAttribute> vpAttributes = vp.getSupportedAttributes();
        Map<VPresentationAttribute, List<String>> attMap =
                vp.getAttributes(vpAttributes);
        for (VPresentationAttribute vpa : attMap.keySet()) {
            List<String> results = attMap.get(vpa);
            if (results.isEmpty()) {
                continue;
            }
            switch (vpa) {
                case ACTIVE:
                    pw.setActivePath(results.get(0));
                    break;
                case HOST:
                    pw.setHostName(results.get(0));
                    break;
                case HOST_PORT_WWN:
                    pw.setHostPortWWN(results.get(0));
                    break;
                case ARRAY_PORT_WWN:
                    pw.setArrayPortWWN(results.get(0));
                    break;
                case LUN_ID:
                    pw.setLunNumber(results.get(0));
                    break;
                case PATH_ID:
                    pw.setPathID(results.get(0));
                    break;
            }
        }
    }

    private void setStoragePathInfo(ArrayDiskPresentationPath adp,
            VPresentation vp,
            PathViewImpl pw) throws ArrayCommunicationException {

        Array array = adp.getArray();
        pw.setArrayName(array.getDisplayName());
        ArrayProtocol protocol = adp.getProtocol();
        pw.setArrayType(array.getType());

        ArrayDisk disk = adp.getArrayDisk();
        // List of Path Attributes
        List<ArrayDiskPresentationPathAttribute> adpAttributes =
                adp.getSupportedAttributes();

        /*
         * If the array disk does not exist, check the protocol of the array
         * and set the diskID appropriately for Fibre Channel path and iSCSI
         * paths with missing disks.  For other protocols, set the disk name
         * to Local Disk.
         */
        if (disk == null) {
            switch (protocol) {
                case FC:
                case ISCSI:
                    pw.setDiskID("Missing Disk");
                    break;
                default:
                    pw.setDiskID("Local Disk");
            }
            /*
             * Find the array port WWN, Host port WWN, and LUN number that
             * do exist for array path and set them in the view.
             */
            pw.setArrayPortWWN(adp.getArrayPortWWN().toString());
            pw.setHostPortWWN(adp.getHostPortWWN().toString());
            pw.setLunNumber(adp.getLUN().toString());
            return;
        } else {
            /*
             * If the disk display name is null or empty, set the disk ID
             * to Missing Disk.
             */
            String diskDisplayName = disk.getDiskDisplayName();
            if (diskDisplayName == null || diskDisplayName.isEmpty()) {
                pw.setDiskID("Missing Disk");
            } else {
                pw.setDiskID(diskDisplayName);
            }
        }

        // For each attribute set the appropriate info in the pathView.
        Map<ArrayDiskPresentationPathAttribute, List<String>> attMap =
                adp.queryAttributes(adpAttributes);
        int index = 0;
        List<String> ipAddresses =
                attMap.get(ArrayDiskPresentationPathAttribute.ARRAY_PORT_IP_ADDRESS);
        /*
         * If the list of multiple ip addresses for the controllers is not
         * null and more than one address is returned, use the ip address
         * that matches the iSCSI target address of the presentation.
         */
        if (ipAddresses != null && ipAddresses.size() > 1) {
            try {
                List<String> targetList = vp.getAttributes(Collections
                        .singletonList(VPresentationAttribute.ISCSI_TARGET_IP_ADDRESS))
                        .get(VPresentationAttribute.ISCSI_TARGET_IP_ADDRESS);

                String desiredIPAddress = targetList.get(0);
                if (desiredIPAddress != null) {
                    String formattedIP = desiredIPAddress.substring(0,
                            desiredIPAddress.indexOf(':'));
                    index = ipAddresses.indexOf(formattedIP);
                }

                if (index < 0) {
                    /*
                     * could not find ip address to match in array list.
                     * Report using first entry.
                     */
                    index = 0;
                }
            } catch (VNoLongerExistsException e) {
                /*
                 * ignore the exception, continue with the first entry in the
                 * list.
                 */
            } catch (VConnectionFailureException e) {
                /*
                 * ignore the exception, continue with the first entry in the
                 * list.
                 */
            }
        }

        for (ArrayDiskPresentationPathAttribute adppa : attMap.keySet()) {
            List<String> results = attMap.get(adppa);
            if (results == null || results.isEmpty()) {
                continue;
            } else {
                String result;
                if (results.size() > index) {
                    result = results.get(index);
                } else {
                    result = results.get(0);
                }
                switch (adppa) {
                    case ACCESS_MODE:
                        pw.setAccessMode(result);
                        break;
                    case ARRAY_CONTROLLER_NAME:
                        pw.setArrayControllerName(result);
                        break;
                    case ARRAY_PORT_NAME:
                        pw.setArrayPortName(result);
                        break;
                    case ARRAY_PORT_OPERATIONAL_STATUS:
                        pw.setArrayPortOpStatus(result);
                        break;
                    case ARRAY_PORT_CONNECTION_STATUS:
                        pw.setArrayPortConnectionStatus(result);
                        break;
                    case ARRAY_PORT_SPEED:
                        pw.setArrayPortSpeed(result);
                        break;
                    case ARRAY_PORT_WWN:
                        pw.setArrayPortWWN(result);
                        break;
                    case HOST_GROUP_NAME:
                        pw.setHostGroupName(result);
                        break;
                    case HOST_MODE:
                        pw.setHostMode(result);
                        break;
                    case HOST_PORT_WWN:
                        pw.setHostPortWWN(result);
                        break;
                    case LUN:
                        pw.setLunNumber(result);
                        break;
                    case PREFERRED_PATH:
                        pw.setPreferredPath(result);
                        break;
                }
            }
        }
    }

    /**
     * Retrieves replica information for the disks of the given virtual
     * machine that reside on managed storage arrays.
     *
     * @param sessionKey the user's session key that is needed for authentication
     * @param vCenterName the name of the VCenter that manages the VM
     * @param vmID the unique identifier of the VM
     *
     * @return a list of VM replica objects which contain the replica's
     * identifier, array where this replica resides, replica type, and current
     * replica status
     *
     * @throws CfgException if the replication views could not be obtained
     * @throws NotAuthenticatedException if the session key is not valid
     */
    @Override
    public List<ReplicationViewImpl> getVMReplicas(String sessionKey,
            String vCenterName,
            String vmID)
            throws CfgException,
            NotAuthenticatedException {
        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        String[] parameterNames = {"VCenter Name", "VM ID"};
        String parameterDescription = generateParameterDescription(
                parameterNames, (Object[]) new String[]{vCenterName, vmID});
        String request = requestId + ": " + "User \"" + requestingUser
                + "\" requested to query for VM Replicas";
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage,
                parameterDescription, null);
        Thread.currentThread().setName(requestId);
        List<ReplicationViewImpl> resultList = null;
        String title = "Failed to obtain replication views for virtual machine "
                + vmID
                + " on VCenter " + vCenterName;
        Map<VPhysicalDisk, List<ArrayDiskReplica>> replicas
                = new HashMap<VPhysicalDisk, List<ArrayDiskReplica>>();
        List<ReplicaQuery> replicaThreads = new ArrayList<ReplicaQuery>();

        FixedThreadPool pool = new FixedThreadPool();
        try {
            VGuest guest = FA.getVmFactory().getVGuest(vCenterName, vmID);
            List<VPhysicalDisk> allDisks = getPhysicalDisks(guest.getVirtualDisks());
            allDisks.addAll(getRawPhysicalDisks(guest.getRawDisks()));

            List<ArrayDisk> disks = new ArrayList<ArrayDisk>();
            for (VPhysicalDisk vpd : allDisks) {
                for (VPresentation vp : vpd.getPresentations()) {
                    WWN arrayPort = vp.getArrayPortWWN();
                    if (arrayPort == null) {
                        /* 
                         * if the vpresentation does not have an array port
                         * it cannot be matched to an array
                         */
                        continue;
                    }
                    WWN hostPort = vp.getHostPortWWN();
                    long lunNumber = vp.getLUNNumber();
                    Array array = getArrayByPort(arrayPort);
                    if (array == null) {
                        //the disk is from an array that is not managed
                        continue;
                    }
                    ArrayDiskPresentationPath adp = array.getPath(arrayPort,
                            hostPort,
                            lunNumber);
                    /* 
                     * if the host port, array port and lun number that were
                     * queried for from the VHost are incorrect, then
                     * the path is missing
                     */
                    if (adp == null) {
                        continue;
                    }

                    ArrayDisk disk = adp.getArrayDisk();
                    if (disk == null) {
                        /*
                         * The array path has no disk; continue with the
                         * remaining VPresentations to find the ArrayDisk.
                         */
                        continue;
                    }
                    /*
                     * if the array disk was already found on another path
                     * then a replication query on that ArrayDisk will 
                     * retrieve the replicas.  Skip adding it to the list.
                     */
                    if (disks.contains(disk)) {
                        break;
                    }
                    disks.add(disk);

                    List<ArrayDiskReplica> diskReplicas = new ArrayList<ArrayDiskReplica>();
                    try {
                        diskReplicas.addAll(disk.getReplications());
                    } catch (UnsupportedOperationException ex) {
                        /* if the replicas for the disk cannot be found
                         * by the array, do nothing and continue.
                         */
                    }
                    if (!diskReplicas.isEmpty()) {
                        replicas.put(vpd, new ArrayList<ArrayDiskReplica>(diskReplicas));
                    }
                    break;
                }
            }

            for (VPhysicalDisk vpd : replicas.keySet()) {
                ReplicaQuery rq = new ReplicaQuery(vpd,
                        replicas.get(vpd),
                        pool);
                rq.start();
                replicaThreads.add(rq);
            }
            for (ReplicaQuery query : replicaThreads) {
                while (query.isAlive()) {
                    try {
                        query.join();
                    } catch (InterruptedException ex) {
                    }
                }
            }
            pool.waitForCompletion();
            resultList = getReplicaViews(replicaThreads);
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (CfgException e) {
            LoggingHelper.logException(title, e);
            throw e;
        } catch (ArrayCommunicationException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
        } finally {
            pool.cancel();
            pool.shutdown();
        }
        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(
                new String[]{"Result"}, new Object[]{resultList});
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription,
                null);
        return resultList;
    }

    private List<ReplicationViewImpl> getReplicaViews( List<ReplicaQuery> rThreads ) throws CfgException {
        List<ReplicationViewImpl> rViews = new ArrayList<>();
        for ( ReplicaQuery rq : rThreads ) {
            if ( rq.getException() != null ) {
                throw new CfgException( rq.getException() );
            }
            rViews.addAll( rq.getReplicaViews() );
        }
        return rViews;
    }

    private void setStorageReplicaInfo( ArrayDiskReplica adr, ReplicationViewImpl rv ) throws ArrayCommunicationException {
        List<ArrayDiskReplicaAttribute> attributes = adr.getSupportedAttributes();
        Map<ArrayDiskReplicaAttribute, List<String>> attMap = adr.queryAttributes( attributes );
        for ( ArrayDiskReplicaAttribute attribute : attMap.keySet() ) {
            List<String> result = attMap.get( attribute );
            switch ( attribute ) {
                case DISKID : {
                    rv.setDiskID( adr.getSourceDisk().getDiskDisplayName() );
                    break;
                }
                case REPLICANAME : {
                    if ( !result.isEmpty() ) {
                        rv.setReplicaName( result.get( 0 ) );
                    }
                    break;
                }
                case REPLICAARRAYNAME : {
                    if ( !result.isEmpty() ) {
                        rv.setReplicaArrayName( result.get( 0 ) );
                    }
                    break;
                }
                case REPLICATION_TYPE : {
                    if ( !result.isEmpty() ) {
                        rv.setReplicaType( result.get( 0 ) );
                    }
                    break;
                }
                case ARRAYNAME : {
                    if ( !result.isEmpty() ) {
                        rv.setArrayName( result.get( 0 ) );
                    }
                    break;
                }

                case REPLICATIONGROUP : {
                    if ( !result.isEmpty() ) {
                        rv.setReplicationGroup( result.get( 0 ) );
                    }
                    break;
                }
                case REPLICASTATUS : {
                    if ( !result.isEmpty() ) {
                        rv.setReplicaStatus( result.get( 0 ) );
                    }
                    break;
                }
            }

        }
    }

    private void setVMReplicaInfo( VPhysicalDisk vpd, List<ReplicationViewImpl> rvs ) throws VNoLongerExistsException, VConnectionFailureException {
        VRawDisk rd = vpd.getRawDisk();
        VDatastore ds = vpd.getVDatastore();
        if ( rd != null ) {
            for ( ReplicationViewImpl rv : rvs ) {
                rv.setStoreType( "RDM" );
                rv.setStoreName( rd.getName() );
            }
        } else if ( ds != null ) {
            for ( ReplicationViewImpl rv : rvs ) {
                rv.setStoreType( "DataStore" );
                rv.setStoreID( ds.getIdentifier() );
                rv.setStoreName( ds.getName() );
            }
        } else {
            for ( ReplicationViewImpl rv : rvs ) {
                rv.setStoreType( "" );
                rv.setStoreName( "" );
            }
        }
    }

    @Override
    public List<HBAViewImpl> getHostHBAs( String sessionKey, String vCenterName, String hostID ) throws CfgException, NotAuthenticatedException {
        String requestingUser = validateUser( sessionKey );
        String requestId = generateRequestId();
        String[] parameterNames = new String[]{"VCenter Name", "Host ID"};
        String parameterDescription = generateParameterDescription( parameterNames, vCenterName, hostID );
        String request = new StringBuilder( String.valueOf( requestId ) ).append( ": User \"" ).append( requestingUser ).append( "\" requested to query for Host HBAs" ).toString();
        String startMessage = new StringBuilder( "Starting " ).append( request ).toString();
        LoggingHelper.log( Severity.INFORMATION, startMessage, parameterDescription, null );
        Thread.currentThread().setName( requestId );
        List<HBAViewImpl> resultList = null;
        String title = new StringBuilder( "Failed to obtain hba views for host " ).append( hostID ).append( " on VCenter " ).append( vCenterName ).toString();
        List<HBAQuery> hbaThreads = new ArrayList<>();
        FixedThreadPool pool = new FixedThreadPool();
        try {
            VHost host = FA.getVmFactory().getVHost( vCenterName, hostID );
            for ( VHostBusAdapter hba : host.getHostBusAdapters() ) {
                HBAQuery hq = new HBAQuery( hba );
                pool.addTask( hq );
                hbaThreads.add( hq );
            }

            pool.waitForCompletion();
            resultList = getHBAViews( hbaThreads );

        } catch ( VInvalidNameException e ) {
            LoggingHelper.logException( title, e );
            throw new CfgException( e.getMessage() );
        } catch ( VConnectionFailureException e ) {
            LoggingHelper.logException( title, e );
            throw new CfgException( e.getMessage() );
        } catch ( CfgException e ) {
            LoggingHelper.logException( title, e );
            throw e;
        } catch ( java.lang.RuntimeException e ) {
            LoggingHelper.logException( title, e );
            throw new CfgException( e.getMessage() );
        } catch ( java.lang.Error e ) {
            LoggingHelper.logError( title, e );
            throw new CfgException( e.getMessage() );
        } finally {
            pool.cancel();
            pool.shutdown();
        }
        String completionMessage = new StringBuilder( "Completing " ).append( request ).toString();
        String resultDescription = generateParameterDescription( new String[]{"Result"}, resultList );
        LoggingHelper.log( Severity.INFORMATION, completionMessage, resultDescription, null );
        return resultList;
    }

    private List<HBAViewImpl> getHBAViews( List<HBAQuery> hbaThreads ) throws CfgException {
        List<HBAViewImpl> hbaViews = new ArrayList<>();
        for ( HBAQuery hq : hbaThreads ) {
            if ( hq.getException() != null ) {
                throw new CfgException( hq.getException() );
            }
            hbaViews.add( hq.getHBAView() );
        }
        return hbaViews;
    }

    private void setHBAView( VHostBusAdapter hba, HBAViewImpl hbaView ) throws VNoLongerExistsException, VConnectionFailureException {
        List<VHostBusAdapterAttribute> attributes = hba.getSupportedAttributes();
        Map<VHostBusAdapterAttribute, List<String>> attMap = hba.getAttributes( attributes );
        for ( VHostBusAdapterAttribute hbaa : attMap.keySet() ) {
            List<String> results = attMap.get( hbaa );

            if ( results.isEmpty() ) {
                continue;
            }
            switch ( hbaa ) {
                case DEVICE_NAME: {
                    hbaView.setDeviceName( results.get( 0 ) );
                    break;
                }
                case DEVICE_TYPE: {
                    hbaView.setDeviceType( results.get( 0 ) );
                    break;
                }
                case HOST_NAME: {
                    hbaView.setHostName( results.get( 0 ) );
                    break;
                }
                case WWN: {
                    hbaView.setDeviceWWN( results.get( 0 ) );
                    break;
                }
            }
        }

    }

    @Override
    public List<StorageDiskViewImpl> getDSStorageDisks( String sessionKey, String vCenterName, String dsID ) throws CfgException, NotAuthenticatedException {
        String requestingUser = validateUser( sessionKey );
        String requestId = generateRequestId();
        String[] parameterNames = new String[]{"VCenter Name", "Datastore ID"};
        String parameterDescription = generateParameterDescription( parameterNames, vCenterName, dsID );
        String request = new StringBuilder( String.valueOf( requestId ) ).append( ": User \"" ).append( requestingUser ).append( "\" requested to query for DS Storage Disks" ).toString();
        String startMessage = new StringBuilder( "Starting " ).append( request ).toString();
        LoggingHelper.log( Severity.INFORMATION, startMessage, parameterDescription, null );
        Thread.currentThread().setName( requestId );
        List<StorageDiskViewImpl> resultList = null;
        String title = new StringBuilder( "Failed to obtain virtual disk views for datastore " ).append( dsID ).append( " on VCenter " ).append( vCenterName ).toString();
        try {
            VDatastore ds = FA.getVmFactory().getVDatastore( vCenterName, dsID );
            resultList = getDSStorageViews( ds );

        } catch ( VInvalidNameException e ) {
            LoggingHelper.logException( title, e );
            throw new CfgException( e.getMessage() );
        } catch ( VConnectionFailureException e ) {
            LoggingHelper.logException( title, e );
            throw new CfgException( e.getMessage() );
        } catch ( CfgException e ) {
            LoggingHelper.logException( title, e );
            throw e;
        } catch ( java.lang.RuntimeException e ) {
            LoggingHelper.logException( title, e );
            throw new CfgException( e.getMessage() );
        } catch ( java.lang.Error e ) {
            LoggingHelper.logError( title, e );
            throw new CfgException( e.getMessage() );
        }
        String completionMessage = new StringBuilder( "Completing " ).append( request ).toString();
        String resultDescription = generateParameterDescription( new String[]{"Result"}, resultList );
        LoggingHelper.log( Severity.INFORMATION, completionMessage, resultDescription, null );
        return resultList;
    }

    private List<StorageDiskViewImpl> getStorageDiskViews( String identifier, List<? extends VPhysicalDisk> physicalDisks ) throws CfgException, VNoLongerExistsException, VConnectionFailureException {
        List<QueryThread> threads = new ArrayList<>();
        FixedThreadPool pool = new FixedThreadPool();
        List<ArrayDisk> disks = new ArrayList<>();

        try {

            for ( VPhysicalDisk pdisk : getFilteredPhysicalDisk( physicalDisks ) ) {
                List<? extends VPresentation> presentations = pdisk.getPresentations();
                if ( !presentations.isEmpty() ) {
                    VPresentation presentation = getPresentation( presentations );
                    WWN arrayPort = presentation.getArrayPortWWN();
                    long lunNumber = presentation.getLUNNumber();
                    WWN hostPort = presentation.getHostPortWWN();
                    VHostBusAdapterType type = presentation.getHostPortType();
                    boolean arrayDiskMissing = false;
                    switch ( type ) {
                        case FIBRE_CHANNEL:
                        case FCOE: {

                            if ( arrayPort != null ) {
                                ArrayDisk disk = getArrayDisk( arrayPort, lunNumber, hostPort );
                                if ( disk != null ) {
                                    if ( disks.contains( disk ) ) {
                                        continue;
                                    }
                                    disks.add( disk );
                                } else {
                                    Array array = getArrayByPort( arrayPort );
                                    if ( array != null ) {
                                        arrayDiskMissing = true;
                                    }
                                }
                                StorageDiskQuery sdq = new StorageDiskQuery( identifier, pdisk, disk, arrayDiskMissing, pool, type );
                                sdq.start();
                                threads.add( sdq );

                            } else {
                                LocalDiskQuery ldq = new LocalDiskQuery( identifier, pdisk, pool );
                                ldq.start();
                                threads.add( ldq );
                            }
                            break;
                        }
                        default: {
                            StorageDiskQuery sdq = null;
                            if ( arrayPort != null ) {
                                ArrayDisk disk = getArrayDisk( arrayPort, lunNumber, hostPort );
                                if ( disk != null ) {
                                    if ( !disks.contains( disk ) ) {
                                        disks.add( disk );
                                        sdq = new StorageDiskQuery( identifier, pdisk, disk, arrayDiskMissing, pool, type );
                                        sdq.start();
                                        threads.add( sdq );
                                    }
                                    continue;
                                } else {
                                    Array array = getArrayByPort( arrayPort );
                                    if ( array != null ) {
                                        arrayDiskMissing = true;
                                    }
                                }
                            }
                            sdq = new StorageDiskQuery( identifier, pdisk, null, arrayDiskMissing, pool, type );
                            sdq.start();
                            threads.add( sdq );
                            break;
                        }
                    }
                } else {

                    StorageDiskQuery sdq = new StorageDiskQuery( identifier, pdisk, null, false, pool, null );
                    sdq.start();
                    threads.add( sdq );
                }
            }

            for ( QueryThread query : threads ) {
                while ( query.isAlive() ) {
                    try {
                        query.join();
                    } catch ( InterruptedException ex ) {
                    }
                }
            }

            pool.waitForCompletion();

            return waitForSDThreads( threads );

        } finally {
            pool.cancel();
            pool.shutdown();
        }
    }

    private List<StorageDiskViewImpl> getDSStorageViews( VDatastore ds ) throws VNoLongerExistsException, VConnectionFailureException, CfgException {
        String dsID = ds.getIdentifier();
        return getStorageDiskViews( dsID, ds.getPhysicalDisks() );

    }

    @Override
    public List<PathViewImpl> getDSPaths( String sessionKey, String vCenterName, String dsID ) throws CfgException, NotAuthenticatedException {
        String requestingUser = validateUser( sessionKey );
        String requestId = generateRequestId();
        String[] parameterNames = new String[]{"VCenter Name", "Datastore ID"};
        String parameterDescription = generateParameterDescription( parameterNames, vCenterName, dsID );
        String request = new StringBuilder( String.valueOf( requestId ) ).append( ": User \"" ).append( requestingUser ).append( "\" requested to query for Datastore Paths" ).toString();
        String startMessage = new StringBuilder( "Starting " ).append( request ).toString();
        LoggingHelper.log( Severity.INFORMATION, startMessage, parameterDescription, null );
        Thread.currentThread().setName( requestId );
        List<PathViewImpl> resultList = null;
        String title = new StringBuilder( "Failed to obtain path views for datastore " ).append( dsID ).append( " on VCenter " ).append( vCenterName ).toString();
        List<PathQuery> pathThreads = new ArrayList<>();
        FixedThreadPool pool = new FixedThreadPool();

        try {
            VDatastore ds = FA.getVmFactory().getVDatastore( vCenterName, dsID );
            for ( VPhysicalDisk vpd : ds.getPhysicalDisks() ) {
                for ( VPresentation vp : vpd.getPresentations() ) {
                    WWN arrayPort = vp.getArrayPortWWN();
                    if ( arrayPort == null ) {
                        PathQuery pq = new PathQuery( null, vp, pool );
                        pq.start();
                        pathThreads.add( pq );
                    } else {
                        WWN hostPort = vp.getHostPortWWN();
                        long lunNumber = vp.getLUNNumber();
                        Array array = getArrayByPort( arrayPort );
                        if ( array == null ) {
                            PathQuery pq = new PathQuery( null, vp, pool );
                            pq.start();
                            pathThreads.add( pq );
                            continue;
                        }
                        ArrayDiskPresentationPath adp = array.getPath( arrayPort, hostPort, lunNumber );
                        if ( adp == null ) {
                            PathQuery pq = new PathQuery( null, vp, pool );
                            pq.start();
                            pathThreads.add( pq );
                            continue;
                        }

                        PathQuery pq = new PathQuery( adp, vp, pool );
                        pq.start();
                        pathThreads.add( pq );
                    }
                }
            }

            for ( PathQuery query : pathThreads ) {
                while ( query.isAlive() ) {
                    try {
                        query.join();
                    } catch ( InterruptedException ex ) {
                    }
                }
            }

            pool.waitForCompletion();

            resultList = getPathViews( pathThreads );

        } catch ( VInvalidNameException e ) {
            LoggingHelper.logException( title, e );
            throw new CfgException( e.getMessage() );
        } catch ( VNoLongerExistsException e ) {
            LoggingHelper.logException( title, e );
            throw new CfgException( e.getMessage() );
        } catch ( VConnectionFailureException e ) {
            LoggingHelper.logException( title, e );
            throw new CfgException( e.getMessage() );
        } catch ( CfgException e ) {
            LoggingHelper.logException( title, e );
            throw e;
        } catch ( ArrayCommunicationException e ) {
            LoggingHelper.logException( title, e );
            throw new CfgException( e.getMessage() );
        } catch ( java.lang.RuntimeException e ) {
            LoggingHelper.logException( title, e );
            throw new CfgException( e.getMessage() );
        } catch ( java.lang.Error e ) {
            LoggingHelper.logError( title, e );
            throw new CfgException( e.getMessage() );
        } finally {
            pool.cancel();
            pool.shutdown();
        }
        String completionMessage = new StringBuilder( "Completing " ).append( request ).toString();
        String resultDescription = generateParameterDescription( new String[]{"Result"}, resultList );
        LoggingHelper.log( Severity.INFORMATION, completionMessage, resultDescription, null );
        return resultList;
    }

    @Override
    public List<VirtualDiskViewImpl> getDSVirtualDisks( String sessionKey, String vCenterName, String dsID ) throws CfgException, NotAuthenticatedException {
        String requestingUser = validateUser( sessionKey );
        String requestId = generateRequestId();
        String[] parameterNames = new String[]{"VCenter Name", "Datastore ID"};
        String parameterDescription = generateParameterDescription( parameterNames, vCenterName, dsID );
        String request = new StringBuilder( String.valueOf( requestId ) ).append( ": User \"" ).append( requestingUser ).append( "\" requested to query for Datastore Virtual Disks" ).toString();
        String startMessage = new StringBuilder( "Starting " ).append( request ).toString();
        LoggingHelper.log( Severity.INFORMATION, startMessage, parameterDescription, null );
        Thread.currentThread().setName( requestId );
        List<VirtualDiskViewImpl> resultList = null;
        String title = new StringBuilder( "Failed to obtain virtual disk views for datastore " ).append( dsID ).append( " on VCenter " ).append( vCenterName ).toString();
        try {
            VDatastore ds = FA.getVmFactory().getVDatastore( vCenterName, dsID );
            resultList = getDSVirtualDiskViews( ds );

        } catch ( VInvalidNameException e ) {
            LoggingHelper.logException( title, e );
            throw new CfgException( e.getMessage() );
        } catch ( VConnectionFailureException e ) {
            LoggingHelper.logException( title, e );
            throw new CfgException( e.getMessage() );
        } catch ( CfgException e ) {
            LoggingHelper.logException( title, e );
            throw e;
        } catch ( java.lang.RuntimeException e ) {
            LoggingHelper.logException( title, e );
            throw new CfgException( e.getMessage() );
        } catch ( java.lang.Error e ) {
            LoggingHelper.logError( title, e );
            throw new CfgException( e.getMessage() );
        }
        String completionMessage = new StringBuilder( "Completing " ).append( request ).toString();
        String resultDescription = generateParameterDescription( new String[]{"Result"}, resultList );
        LoggingHelper.log( Severity.INFORMATION, completionMessage, resultDescription, null );
        return resultList;
    }

    private List<VirtualDiskViewImpl> getDSVirtualDiskViews(final VDatastore ds) throws VNoLongerExistsException, VConnectionFailureException, CfgException {
        final ArrayList<VMVDQuery> vdThreads = new ArrayList<VMVDQuery>();
        final FixedThreadPool pool = new FixedThreadPool();

        try {

            for (VVirtualDisk vdisk : ds.getVirtualDisks()) {
                final VMVDQuery vdQuery = new VMVDQuery(vdisk);
                pool.addTask(vdQuery);
                vdThreads.add(vdQuery);
            }

            pool.waitForCompletion();

            return waitForVDThreads(vdThreads);
        } finally {
            pool.cancel();
            pool.shutdown();
        }

    }

    private List<ReplicaQuery> startReplicaQuery(final List<? extends VPhysicalDisk> pDisks, final FixedThreadPool pool) throws VNoLongerExistsException, VConnectionFailureException,
            CfgException, ArrayCommunicationException {

        Map<VPhysicalDisk, List<ArrayDiskReplica>> replicas = new HashMap<VPhysicalDisk, List<ArrayDiskReplica>>();
        List<ReplicaQuery> replicaThreads = new ArrayList<ReplicaQuery>();

        List<ArrayDisk> disks = new ArrayList<>();

        for (final VPhysicalDisk vpd : pDisks) {
            for (final VPresentation vp : vpd.getPresentations()) {
                final WWN arrayPort = vp.getArrayPortWWN();
                if (arrayPort == null) {
                    continue;
                }

                final WWN hostPort = vp.getHostPortWWN();
                final long lunNumber = vp.getLUNNumber();
                final Array array = getArrayByPort(arrayPort);

                if (array == null) {
                    // has path info, but array not registered.
                    continue;
                }

                final ArrayDiskPresentationPath adp = array.getPath(arrayPort, hostPort, lunNumber);
                if (adp == null) {
                    continue;
                }

                final ArrayDisk disk = adp.getArrayDisk();
                if (disk == null) {
                    continue;
                }

                if (disks.contains(disk)) {
                    // more than one physical disk maps to the same array disk
                    break;
                } else {
                    disks.add(disk);
                }

                List<ArrayDiskReplica> diskReplicas = new ArrayList<ArrayDiskReplica>();
                try {
                    diskReplicas.addAll(disk.getReplications());
                } catch (final UnsupportedOperationException e) {
                    // replication not supported by this array; keep going.
                }

                if (!diskReplicas.isEmpty()) {
                    replicas.put(vpd, new ArrayList<ArrayDiskReplica>(diskReplicas));
                }
                break;
            }
        }

        for (final VPhysicalDisk vpd : replicas.keySet()) {

            final ReplicaQuery rq = new ReplicaQuery(vpd, replicas.get(vpd), pool);
            rq.start();
            replicaThreads.add(rq);
        }
        return replicaThreads;
    }

    @Override
    public List<ReplicationViewImpl> getDSReplicas(final String sessionKey, final String vCenterName, final String dsID) throws CfgException, NotAuthenticatedException {
        final String requestingUser = validateUser(sessionKey);

        final String requestId = generateRequestId();

        final String[] parameterNames = { "VCenter Name", "Datastore ID" };
        final String parameterDescription = generateParameterDescription(parameterNames, vCenterName, dsID);
        String request = requestId + ": User \"" + requestingUser + "\" requested to query for Datastore Replicas";

        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

        // Name the current thread after the request.
        Thread.currentThread().setName(requestId);

        // Try to get the data from the data store.
        List<ReplicationViewImpl> resultList = null;

        Map<VPhysicalDisk, List<ArrayDiskReplica>> replicas = new HashMap<VPhysicalDisk, List<ArrayDiskReplica>>();
        String title = "Failed to obtain replication views for datastore " + dsID + " on VCenter " + vCenterName;
        List<ReplicaQuery> replicaThreads = new ArrayList<ReplicaQuery>();
        final FixedThreadPool pool = new FixedThreadPool();
        try {

            VDatastore ds = FA.getVmFactory().getVDatastore(vCenterName, dsID);

            List<ArrayDisk> disks = new ArrayList<>();

            for (final VPhysicalDisk vpd : getPhysicalDisks(ds.getVirtualDisks())) {
                for (final VPresentation vp : vpd.getPresentations()) {
                    final WWN arrayPort = vp.getArrayPortWWN();
                    if (arrayPort == null) {
                        continue;
                    }

                    final WWN hostPort = vp.getHostPortWWN();
                    final long lunNumber = vp.getLUNNumber();
                    final Array array = getArrayByPort(arrayPort);

                    if (array == null) {
                        // has path info, but array not registered.
                        continue;
                    }

                    final ArrayDiskPresentationPath adp = array.getPath(arrayPort, hostPort, lunNumber);
                    if (adp == null) {
                        continue;
                    }

                    final ArrayDisk disk = adp.getArrayDisk();
                    if (disk == null) {
                        continue;
                    }

                    if (disks.contains(disk)) {
                        // more than one physical disk maps to the same array disk
                        break;
                    } else {
                        disks.add(disk);
                    }

                    List<ArrayDiskReplica> diskReplicas = new ArrayList<>();
                    try {
                        diskReplicas.addAll(disk.getReplications());
                    } catch (final UnsupportedOperationException e) {
                        // replication not supported by this array; keep going.
                    }

                    if (!diskReplicas.isEmpty()) {
                        replicas.put(vpd, new ArrayList<ArrayDiskReplica>(diskReplicas));
                    }
                    break;
                }
            }

            for (final VPhysicalDisk vpd : replicas.keySet()) {

                final ReplicaQuery rq = new ReplicaQuery(vpd, replicas.get(vpd), pool);
                rq.start();
                replicaThreads.add(rq);
            }

            // wait for threads
            for (ReplicaQuery query : replicaThreads) {
                while (query.isAlive()) {
                    try {
                        query.join();
                    } catch (InterruptedException e) {
                        // proceed and wait for the others
                    }
                }
            }

            pool.waitForCompletion();

            resultList = getReplicaViews(replicaThreads);
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (CfgException e) {
            LoggingHelper.logException(title, e);
            throw e;
        } catch (ArrayCommunicationException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (RuntimeException rte) {
            LoggingHelper.logException(title, rte);
            throw new CfgException(rte.getMessage());
        } catch (Error error) {
            LoggingHelper.logError(title, error);
            throw new CfgException(error.getMessage());
        } finally {
            pool.cancel();
            pool.shutdown();
        }

        // Log and return the result
        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(new String[] { "Result" }, resultList);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

        return resultList;
    }

    @Override
    public List<StorageDiskViewImpl> getHostStorageDisks(final String sessionKey, final String vCenterName, final String hostID) throws CfgException, NotAuthenticatedException {
        final String requestingUser = validateUser(sessionKey);

        final String requestId = generateRequestId();

        final String[] parameterNames = { "VCenter Name", "Host ID" };
        final String parameterDescription = generateParameterDescription(parameterNames, vCenterName, hostID);
        String request = requestId + ": User \"" + requestingUser + "\" requested to query for Host Storage Disks";

        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

        // Name the current thread after the request.
        Thread.currentThread().setName(requestId);

        // Try to get the data from the data store.
        List<StorageDiskViewImpl> resultList = null;
        String title = "Failed to obtain storage disk views for host " + hostID + " on VCenter " + vCenterName;
        try {
            final VHost host = FA.getVmFactory().getVHost(vCenterName, hostID);
            resultList = getHostStrorageDiskViews(host);
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (CfgException e) {
            LoggingHelper.logException(title, e);
            throw e;
        } catch (RuntimeException rte) {
            LoggingHelper.logException(title, rte);
            throw new CfgException(rte.getMessage());
        } catch (Error error) {
            LoggingHelper.logError(title, error);
            throw new CfgException(error.getMessage());
        }

        // Log and return the result
        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(new String[] { "Result" }, resultList);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

        return resultList;
    }

    private List<StorageDiskViewImpl> getHostStrorageDiskViews(VHost host) throws VNoLongerExistsException, VConnectionFailureException, CfgException {
        String hostID = host.getIdentifier();
        return getStorageDiskViews(hostID, host.getAllPhysicalDisks());
    }

    private List<VPhysicalDisk> getFilteredPhysicalDisk(final List<? extends VPhysicalDisk> unfilteredDisks) {
        Set<VPhysicalDisk> disks = new HashSet<VPhysicalDisk>();

        for (VPhysicalDisk aDisk : unfilteredDisks) {
            disks.add(aDisk);
        }

        return new ArrayList<>(disks);
    }

    private VPresentation getPresentation(final List<? extends VPresentation> presentations) throws VNoLongerExistsException, VConnectionFailureException {
        VPresentation checkedPresentation = null;

        for (VPresentation presentation : presentations) {
            WWN arrayPort = presentation.getArrayPortWWN();
            long lunNumber = presentation.getLUNNumber();
            WWN hostPort = presentation.getHostPortWWN();

            if (arrayPort == null || lunNumber < 0 || hostPort == null) {
                checkedPresentation = presentation;
            } else {
                checkedPresentation = presentation;
                break;
            }
        }

        return checkedPresentation;
    }

    @Override
    public List<PathViewImpl> getHostPaths(final String sessionKey, final String vCenterName, final String hostID) throws CfgException, NotAuthenticatedException {
        final String requestingUser = validateUser(sessionKey);

        final String requestId = generateRequestId();

        final String[] parameterNames = { "VCenter Name", "Host ID" };
        final String parameterDescription = generateParameterDescription(parameterNames, vCenterName, hostID);
        String request = requestId + ": User \"" + requestingUser + "\" requested to query for Host Paths";

        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

        // Name the current thread after the request.
        Thread.currentThread().setName(requestId);

        // Try to get the data from the data store.
        List<PathViewImpl> resultList = null;
        String title = "Failed to obtain path views for host " + hostID + " on VCenter " + vCenterName;
        List<PathQuery> pathThreads = new ArrayList<PathQuery>();
        final FixedThreadPool pool = new FixedThreadPool();
        try {
            final VHost host = FA.getVmFactory().getVHost(vCenterName, hostID);

            for (final VPhysicalDisk vpd : host.getAllPhysicalDisks()) {
                for (final VPresentation vp : vpd.getPresentations()) {
                    final WWN arrayPort = vp.getArrayPortWWN();
                    if (arrayPort == null) {
                        PathQuery pq = new PathQuery(null, vp, pool);
                        pq.start();
                        pathThreads.add(pq);
                        continue;
                    }

                    final WWN hostPort = vp.getHostPortWWN();
                    final long lunNumber = vp.getLUNNumber();
                    final Array array = getArrayByPort(arrayPort);

                    if (array == null) {
                        // has path info, but array not registered.
                        PathQuery pq = new PathQuery(null, vp, pool);
                        pq.start();
                        pathThreads.add(pq);
                        continue;
                    }

                    final ArrayDiskPresentationPath adp = array.getPath(arrayPort, hostPort, lunNumber);
                    if (adp == null) {
                        PathQuery pq = new PathQuery(null, vp, pool);
                        pq.start();
                        pathThreads.add(pq);
                        continue;
                    }

                    PathQuery pq = new PathQuery(adp, vp, pool);
                    pq.start();
                    pathThreads.add(pq);
                }
            }

            // wait for threads
            for (PathQuery query : pathThreads) {
                while (query.isAlive()) {
                    try {
                        query.join();
                    } catch (InterruptedException e) {
                        // proceed and wait for others.
                    }
                }
            }

            pool.waitForCompletion();

            resultList = getPathViews(pathThreads);
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (ArrayCommunicationException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (CfgException e) {
            LoggingHelper.logException(title, e);
            throw e;
        } catch (RuntimeException rte) {
            LoggingHelper.logException(title, rte);
            throw new CfgException(rte.getMessage());
        } catch (Error error) {
            LoggingHelper.logError(title, error);
            throw new CfgException(error.getMessage());
        } finally {
            pool.cancel();
            pool.shutdown();
        }

        // Log and return the result
        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(new String[] { "Result" }, resultList);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

        return resultList;
    }

    @Override
    public List<ReplicationViewImpl> getHostReplicas(final String sessionKey, final String vCenterName, final String hostID) throws CfgException, NotAuthenticatedException {
        final String requestingUser = validateUser(sessionKey);

        final String requestId = generateRequestId();

        final String[] parameterNames = { "VCenter Name", "Host ID" };
        final String parameterDescription = generateParameterDescription(parameterNames, vCenterName, hostID);
        String request = requestId + ": User \"" + requestingUser + "\" requested to query for Host Replicas";

        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

        // Name the current thread after the request.
        Thread.currentThread().setName(requestId);

        // Try to get the data from the data store.
        List<ReplicationViewImpl> resultList = null;
        String title = "Failed to obtain replication views for host " + hostID + " on VCenter " + vCenterName;
        final FixedThreadPool pool = new FixedThreadPool();
        try {
            final VHost host = FA.getVmFactory().getVHost(vCenterName, hostID);

            List<ReplicaQuery> replicaThreads = startReplicaQuery(host.getAllPhysicalDisks(), pool);

            // wait for threads
            for (ReplicaQuery query : replicaThreads) {
                while (query.isAlive()) {
                    try {
                        query.join();
                    } catch (InterruptedException e) {
                        // proceed and wait for others
                    }
                }
            }

            pool.waitForCompletion();

            resultList = getReplicaViews(replicaThreads);
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (ArrayCommunicationException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (CfgException e) {
            LoggingHelper.logException(title, e);
            throw e;
        } catch (RuntimeException rte) {
            LoggingHelper.logException(title, rte);
            throw new CfgException(rte.getMessage());
        } catch (Error error) {
            LoggingHelper.logError(title, error);
            throw new CfgException(error.getMessage());
        } finally {
            pool.cancel();
            pool.shutdown();
        }

        // Log and return the result
        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(new String[] { "Result" }, resultList);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

        return resultList;
    }

    @Override
    public VMViewImpl getVMInfo(final String sessionKey, final String vCenterName, final String vmID) throws CfgException, NotAuthenticatedException {
        final String requestingUser = validateUser(sessionKey);

        final String requestId = generateRequestId();

        final String[] parameterNames = { "VCenter Name", "VM ID" };
        final String parameterDescription = generateParameterDescription(parameterNames, vCenterName, vmID);
        String request = requestId + ": User \"" + requestingUser + "\" requested to query for VM Info";

        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

        // Name the current thread after the request.
        Thread.currentThread().setName(requestId);

        // Try to get the data from the data store.
        VMViewImpl result = null;
        String title = "Failed to obtain information for virtual machine " + vmID + " on VCenter " + vCenterName;
        try {
            final VGuest guest = FA.getVmFactory().getVGuest(vCenterName, vmID);
            result = getVMViews(Collections.singletonList(guest)).get(0);

        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (ArrayCommunicationException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (RuntimeException rte) {
            LoggingHelper.logException(title, rte);
            throw new CfgException(rte.getMessage());
        } catch (Error error) {
            LoggingHelper.logError(title, error);
            throw new CfgException(error.getMessage());
        }

        // Log and return the result
        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(new String[] { "Result" }, result);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

        return result;
    }

    @Override
    public DSViewImpl getDSInfo(String sessionKey, final String vCenterName, final String dsID) throws CfgException, NotAuthenticatedException {
        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        String[] parameterNames = {"VCenter Name", "Datastore ID"};
        String parameterDescription = generateParameterDescription(parameterNames, vCenterName, dsID);
        String request = requestId + ": User \"" + requestingUser + "\" requested to query for Datastore Info";
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);
        Thread.currentThread().setName(requestId);
        DSViewImpl result = null;
        List<DSViewImpl> dsViews = new ArrayList<>();
        String title = "Failed to obtain information for datastore " + dsID + " on VCenter " + vCenterName;
        try {
            VDatastore ds = FA.getVmFactory().getVDatastore(vCenterName, dsID);
            dsViews = createDatastoreViews(Collections.singletonList(ds));
        } catch (VInvalidNameException ex) {
            LoggingHelper.logException(title, ex);
            throw new CfgException(ex.getMessage());
        } catch (VNoLongerExistsException ex) {
            LoggingHelper.logException(title, ex);
            throw new CfgException(ex.getMessage());
        } catch (VConnectionFailureException ex) {
            LoggingHelper.logException(title, ex);
            throw new CfgException(ex.getMessage());
        } catch (ArrayCommunicationException ex) {
            LoggingHelper.logException(title, ex);
            throw new CfgException(ex.getMessage());
        } catch (RuntimeException ex) {
            LoggingHelper.logException(title, ex);
            throw new CfgException(ex.getMessage());
        } catch (Error er) {
            LoggingHelper.logError(title, er);
            throw new CfgException(er.getMessage());
        }

        if (dsViews.isEmpty()) {
            return null;
        } else {
            result = dsViews.get(0);
        }

        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(new String[]{"Result"}, result);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);
        return result;
    }

    @Override
    public List<DSViewImpl> getVMDatastores(String sessionKey, final String vCenterName, final String vmID) throws CfgException, NotAuthenticatedException {
        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        String[] parameterNames = {"VCenter Name", "VM ID"};
        String parameterDescription = generateParameterDescription(parameterNames, vCenterName, vmID);
        String request = requestId + ": User \"" + requestingUser + "\" requested to query for VM Datastores";
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);
        Thread.currentThread().setName(requestId);
        List<DSViewImpl> dsViews = new ArrayList<DSViewImpl>();
        String title = "Failed to obtain datastores for virtual machine " + vmID + " on VCenter " + vCenterName;
        try {
            VGuest guest = FA.getVmFactory().getVGuest(vCenterName, vmID);
            Set<VDatastore> guestDS = new HashSet<>();
            for (VVirtualDisk vdisk : guest.getVirtualDisks()) {
                guestDS.add(vdisk.getDatastore());
            }
            dsViews.addAll(createDatastoreViews(new ArrayList<>(guestDS)));
        } catch (VInvalidNameException ex) {
            LoggingHelper.logException(title, ex);
            throw new CfgException(ex.getMessage());
        } catch (VNoLongerExistsException ex) {
            LoggingHelper.logException(title, ex);
            throw new CfgException(ex.getMessage());
        } catch (VConnectionFailureException ex) {
            LoggingHelper.logException(title, ex);
            throw new CfgException(ex.getMessage());
        } catch (ArrayCommunicationException ex) {
            LoggingHelper.logException(title, ex);
            throw new CfgException(ex.getMessage());
        } catch (RuntimeException ex) {
            LoggingHelper.logException(title, ex);
            throw new CfgException(ex.getMessage());
        } catch (Error er) {
            LoggingHelper.logError(title, er);
            throw new CfgException(er.getMessage());
        }
        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(new String[]{"Result"}, dsViews);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);
        return dsViews;
    }

    private List<DSViewImpl> createDatastoreViews(List<? extends VDatastore> datastores)
            throws VNoLongerExistsException, VConnectionFailureException, CfgException, ArrayCommunicationException {
        List<DSInfoQuery> dsThreads = new ArrayList<>();
        FixedThreadPool pool = new FixedThreadPool();
        try {
            for (VDatastore datastore : datastores) {
                DSInfoQuery diq = new DSInfoQuery(datastore, pool);
                diq.start();
                dsThreads.add(diq);
            }
            for (DSInfoQuery query : dsThreads) {
                while (query.isAlive()) {
                    try {
                        query.join();
                    } catch (InterruptedException ex) {
                    }
                }
            }
            pool.waitForCompletion();
            return getDSViews(dsThreads);
        } catch (Exception e) {
            throw new CfgException(e);
        } finally {
            pool.cancel();
            pool.shutdown();
        }
    }

    private List<DSViewImpl> getDSViews(List<DSInfoQuery> threads) throws CfgException {
        List<DSViewImpl> dsViews = new ArrayList<>();
        for (DSInfoQuery diq : threads) {
            if (diq.getException() != null) {
                throw new CfgException(diq.getException());
            }
            dsViews.add(diq.getDSView());
        }
        return dsViews;
    }

    private void setDSVMInfo(VDatastore ds, DSViewImpl dsView)
            throws VNoLongerExistsException, VConnectionFailureException {
        List<VDatastoreAttribute> attributes = new ArrayList<VDatastoreAttribute>();
        attributes.add(VDatastoreAttribute.DATASTORENAME);
        attributes.add(VDatastoreAttribute.CAPACITY);
        attributes.add(VDatastoreAttribute.FREESPACE);
        attributes.add(VDatastoreAttribute.USEDSPACE);
        Map<VDatastoreAttribute, List<String>> dsAtt = ds.getAttributes(attributes);
        for (VDatastoreAttribute vda : dsAtt.keySet()) {
            List<String> result = dsAtt.get(vda);
            if (result.isEmpty()) {
                continue;
            }
            switch (vda) {
                case DATASTORENAME:
                    dsView.setDSName(result.get(0));
                    break;
                case CAPACITY:
                    dsView.setVMTotalCapacity(result.get(0));
                    break;
                case FREESPACE:
                    dsView.setDatastoreFreeCapacity(result.get(0));
                    break;
                case USEDSPACE:
                    dsView.setDatastoreUsedCapacity(result.get(0));
                    break;
                default:
                    break;
            }
        }
        Map<VVirtualDiskAttribute, String> vmdkAttributes = getVmdkCapacities(ds.getVirtualDisks());
        dsView.setVmdkProvisionedCapacity(vmdkAttributes.get(VVirtualDiskAttribute.PROVISIONED_SIZE));
        dsView.setVmdkUsedCapacity(vmdkAttributes.get(VVirtualDiskAttribute.ALLOCATED_SIZE));
    }

    private Map<VVirtualDiskAttribute, String> getVmdkCapacities(List<? extends VVirtualDisk> virtualDisks)
            throws VNoLongerExistsException, VConnectionFailureException {
        long vDiskProvisionedSize = 0;
        long vDiskUsedSize = 0;
        Map<VVirtualDiskAttribute, String> capacityMap = new HashMap<>();
        List<VVirtualDiskAttribute> attributes = new ArrayList<VVirtualDiskAttribute>();
        attributes.add(VVirtualDiskAttribute.PROVISIONED_SIZE);
        attributes.add(VVirtualDiskAttribute.ALLOCATED_SIZE);
        for (final VVirtualDisk disk : virtualDisks) {
            final Map<VVirtualDiskAttribute, List<String>> attMap = disk.getAttributes(attributes);
            final List<String> provisionedSize = attMap.get(VVirtualDiskAttribute.PROVISIONED_SIZE);
            final List<String> allocatedSize = attMap.get(VVirtualDiskAttribute.ALLOCATED_SIZE);
            if (!provisionedSize.isEmpty()) {
                try {
                    vDiskProvisionedSize += Long.parseLong(provisionedSize.get(0));
                } catch (NumberFormatException e) {
                    String title = "Failed to convert provisioned size " + provisionedSize.get(0) + " to long representation.";
                    LoggingHelper.logException(title, e);
                }
            }
            if (!allocatedSize.isEmpty()) {
                try {
                    vDiskUsedSize += Long.parseLong(allocatedSize.get(0));
                } catch (NumberFormatException e) {
                    String title = "Failed to convert allocated capacity " + allocatedSize.get(0) + " to long representation.";
                    LoggingHelper.logException(title, e);
                }
            }
        }
        capacityMap.put(VVirtualDiskAttribute.PROVISIONED_SIZE, Long.toString(vDiskProvisionedSize));
        capacityMap.put(VVirtualDiskAttribute.ALLOCATED_SIZE, Long.toString(vDiskUsedSize));
        return capacityMap;
    }

    private void setDSStorageInfo(VDatastore ds, DSViewImpl dsView)
            throws VNoLongerExistsException, VConnectionFailureException, CfgException, ArrayCommunicationException {
        List<? extends VPresentation> presentations = getPresentations(ds.getPhysicalDisks());

        List<ArrayDisk> storageDisks = getStorageDiskFromPath(presentations);
        Map<ArrayDiskAttribute, String> capacityMap = getStorageCapacity(storageDisks);
        Map<ArrayStoragePoolAttribute, String> poolCapacityMap = getStoragePoolCapacities(storageDisks);
        dsView.setStorageAllocatedCapacity(capacityMap.get(ArrayDiskAttribute.USED_CAPACITY));
        dsView.setStorageProvisionedCapacity(capacityMap.get(ArrayDiskAttribute.TOTAL_CAPACITY));
        dsView.setStoragePoolCapacity(poolCapacityMap.get(ArrayStoragePoolAttribute.AVAILABLE_CAPACITY_RAW));
        List<Array> arrays = getArraysFromDisks(storageDisks);
        dsView.setStorageArrays(createStorageArrayView(arrays));
    }

    private List<? extends VPhysicalDisk> getRawPhysicalDisks(List<? extends VRawDisk> rawDisks)
            throws VNoLongerExistsException, VConnectionFailureException {
        List<VPhysicalDisk> disks = new ArrayList<VPhysicalDisk>();
        for (VRawDisk rDisk : rawDisks) {
            disks.add(rDisk.getPhysicalDisk());
        }
        return disks;
    }

    private List<? extends VPresentation> getPresentations(List<? extends VPhysicalDisk> disks)
            throws VNoLongerExistsException, VConnectionFailureException {
        List<VPresentation> presentations = new ArrayList<VPresentation>();
        for (VPhysicalDisk disk : disks) {
            presentations.addAll(disk.getPresentations());
        }
        return presentations;
    }

    private List<ArrayDisk> getStorageDiskFromPath(List<? extends VPresentation> presentations)
            throws VConnectionFailureException, VNoLongerExistsException, CfgException {

        Set<ArrayDisk> disks = new HashSet<ArrayDisk>();
        Map<VPresentationAttribute, List<String>> attributes;
        List<VPresentationAttribute> pathStateAttr = Collections.singletonList(VPresentationAttribute.PATH_STATE);
        for (VPresentation vp : presentations) {
            attributes = vp.getAttributes(pathStateAttr);
            List<String> pathState = attributes.get(VPresentationAttribute.PATH_STATE);
            if (VPathState.ACTIVE_IO.toString().equals(pathState.get(0))
                    || VPathState.ACTIVE.toString().equals(pathState.get(0))
                    || VPathState.STANDBY.toString().equals(pathState.get(0))) {
                WWN arrayPort = vp.getArrayPortWWN();
                WWN hostPort = vp.getHostPortWWN();
                long lunNumber = vp.getLUNNumber();
                if (arrayPort == null) {
                    continue;
                }
                ArrayDisk disk = getArrayDisk(arrayPort, lunNumber, hostPort);
                if (disk != null) {
                    disks.add(disk);
                }
            }
        }
        return new ArrayList<ArrayDisk>(disks);
    }

    private Map<ArrayStoragePoolAttribute, String> getStoragePoolCapacities(List<ArrayDisk> disks) {
        Map<ArrayStoragePoolAttribute, String> capacityMap = new HashMap<>();
        Set<Array> arrays = new HashSet<Array>();
        for (ArrayDisk disk : disks) {
            arrays.add(disk.getArray());
        }
        Double totalPoolCapacity = 0.0;
        for (Array array : arrays) {
            try {
                totalPoolCapacity += getArrayStoragePoolCapacity(array);
            } catch (Throwable e) {
                String message = "Failed to get storage pool capacities for array " + array.getName();
                LoggingHelper.logThrowable(message, e);
            }

        }
        capacityMap.put(ArrayStoragePoolAttribute.AVAILABLE_CAPACITY_RAW, totalPoolCapacity.toString());
        return capacityMap;
    }

    private Double getArrayStoragePoolCapacity(Array array)
            throws ArrayCommunicationException, LicenseValidationException {
        Double totalCapacity = 0.0;
        List<ArrayStoragePoolAttribute> attributes = Collections.singletonList(ArrayStoragePoolAttribute.AVAILABLE_CAPACITY_RAW);
        for (ArrayStoragePool pool : array.getAllStoragePools()) {
            Map<ArrayStoragePoolAttribute, List<String>> attMap = pool.queryAttributes(attributes);
            String capacityString = attMap.get(ArrayStoragePoolAttribute.AVAILABLE_CAPACITY_RAW).get(0);
            if (capacityString != null && !capacityString.isEmpty()) {
                try {
                    totalCapacity += Double.parseDouble(capacityString);
                } catch (NumberFormatException e) {
                    String title = "Failed to format pool capacity string " + capacityString
                            + " for storage pool " + pool.getIdentifier();
                    LoggingHelper.logException(title, e);
                }
            }
        }
        return totalCapacity;
    }

    private Map<ArrayDiskAttribute, String> getStorageCapacity(List<ArrayDisk> disks) throws ArrayCommunicationException {
        Map<ArrayDiskAttribute, String> capacityMap = new HashMap<>();
        List<ArrayDiskAttribute> attributes = new ArrayList<ArrayDiskAttribute>();
        double allocated = 0.0;
        double requested = 0.0;

        for (ArrayDisk disk : disks) {
            attributes.clear();
            List<ArrayDiskAttribute> supported = disk.getSupportedAttributes();
            if (supported.contains(ArrayDiskAttribute.USED_CAPACITY)) {
                attributes.add(ArrayDiskAttribute.USED_CAPACITY);
            }
            if (supported.contains(ArrayDiskAttribute.TOTAL_CAPACITY)) {
                attributes.add(ArrayDiskAttribute.TOTAL_CAPACITY);
            }
            Map<ArrayDiskAttribute, List<String>> diskAtt = null;
            try {
                diskAtt = disk.queryAttributes(attributes);
            } catch (ArrayCommunicationException ex) {
                continue;
            }
            if (diskAtt == null) {
                continue;
            }
            for (Map.Entry<ArrayDiskAttribute, List<String>> entry : diskAtt.entrySet()) {
                switch (entry.getKey()) {
                    case USED_CAPACITY:
                        List<String> allocatedCap = diskAtt.get(ArrayDiskAttribute.USED_CAPACITY);
                        if (!allocatedCap.isEmpty()) {
                            try {
                                String capacityVal = allocatedCap.get(0);
                                if (capacityVal != null && !capacityVal.isEmpty()) {
                                    allocated += Double.parseDouble(capacityVal);
                                }
                            } catch (NumberFormatException e) {
                                String title = "Failed to format allocated capacity string " + allocatedCap
                                        + " for array disk " + disk.getDiskIdentifier();
                                LoggingHelper.logException(title, e);
                            }
                        }
                        break;
                    case TOTAL_CAPACITY:
                        List<String> totalCap = diskAtt.get(ArrayDiskAttribute.TOTAL_CAPACITY);
                        if (!totalCap.isEmpty()) {
                            try {
                                String capacityVal = totalCap.get(0);
                                if (capacityVal != null && !capacityVal.isEmpty()) {
                                    requested += Double.parseDouble(capacityVal);
                                }
                            } catch (NumberFormatException e) {
                                String title = "Failed to format total capacity string " + totalCap
                                        + " for array disk " + disk.getDiskIdentifier();
                                LoggingHelper.logException(title, e);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

        }
        capacityMap.put(ArrayDiskAttribute.USED_CAPACITY, Double.toString(allocated));
        capacityMap.put(ArrayDiskAttribute.TOTAL_CAPACITY, Double.toString(requested));
        return capacityMap;
    }

    private List<Array> getArraysFromDisks(List<ArrayDisk> disks) throws ArrayCommunicationException {
        Set<Array> arrays = new HashSet<Array>();
        for (ArrayDisk disk : disks) {
            arrays.add(disk.getArray());
        }
        return new ArrayList<Array>(arrays);
    }

    private List<StorageArrayViewImpl> createStorageArrayView(List<Array> arrays) throws CfgException {
        List<StorageArrayViewImpl> sav = new ArrayList<>();
        final List<ArrayQuery> arrayThreads = new ArrayList<>();
        final FixedThreadPool pool = new FixedThreadPool();
        try {
            for (Array array : arrays) {
                ArrayQuery aq = new ArrayQuery(array);
                pool.addTask(aq);
                arrayThreads.add(aq);
            }
            pool.waitForCompletion();
            sav.addAll(getArrayViews(arrayThreads));
            return sav;
        } catch (Exception e) {
            throw new CfgException(e);
        } finally {
            pool.cancel();
            pool.shutdown();
        }
    }

    private List<StorageArrayViewImpl> getArrayViews(List<ArrayQuery> threads) throws CfgException
     {
        List<StorageArrayViewImpl> sav = new ArrayList<StorageArrayViewImpl>();
        for (ArrayQuery aq : threads) {
            if (aq.getException() != null)
                continue;
            StorageArrayViewImpl arrayView = aq.getArrayView();
            if (arrayView != null)
                sav.add(arrayView);
        }
        
        return sav;
    }

    private void setStorageArrayAttributes(
            Map<ArrayAttribute, List<String>> attMap, StorageArrayViewImpl sav)
     {
        for (ArrayAttribute att : attMap.keySet()) {
            List<String> results = attMap.get(att);
            if (results.isEmpty()) {
                continue;
            }

            switch (att) {
            case OVERALL_HEALTH_STATUS:
                sav.setArrayHealth(results.get(0));
                break;
            case NAME:
                sav.setArrayName(results.get(0));
                break;
            case PEER_PERSISTENT_TARGET_ARRAYS:
                sav.setPeerPersistentTargetArrays(results);
                break;
            case TYPE:
                sav.setArrayType(results.get(0));
                break;
            case IDENTIFIER:
                sav.setArrayId(results.get(0));
            }
        }

        
    }

    private List<ManagementServerView> getArrayManagementServers(Array array)
            throws ArrayCommunicationException
     {
        List<ManagementServerView> servers = new ArrayList<>();

        for (ArrayManagementServer ams : array.getActiveManagementServers()) {
            List<ArrayManagementServerAttribute> attributes =
                    ams.getSupportedAttributes();
            ManagementServerViewImpl msv = new ManagementServerViewImpl();
            msv.setServerStatus(ArrayManagementType.ACTIVE.toString());

            Map<ArrayManagementServerAttribute, List<String>> attMap;
            try {
                attMap = ams.queryAttributes(attributes);
            } catch (ArrayCommunicationException e) {
                // Fall back to the host name as the server name
                attMap = new HashMap<>();
                String serverName = ams.getServerName();
                attMap.put(ArrayManagementServerAttribute.NAME,
                        Collections.singletonList(serverName));
                String title =
                        "Exception thrown while retrieving management server attributes";
                String description =
                        "Will instead return hostname as management server name and null for the URL.";
                LoggingHelper.logThrowable(Severity.WARNING, title,
                        description, e);
            }

            setManagmentServerView(attMap, msv);
            servers.add(msv);
        }

        for (ArrayManagementServer ams : array.getPassiveManagementServers()) {
            List<ArrayManagementServerAttribute> attributes =
                    ams.getSupportedAttributes();
            ManagementServerViewImpl msv = new ManagementServerViewImpl();
            msv.setServerStatus(ArrayManagementType.PASSIVE.toString());

            Map<ArrayManagementServerAttribute, List<String>> attMap;
            try {
                attMap = ams.queryAttributes(attributes);
            } catch (ArrayCommunicationException e) {
                // Fall back to the host name as the server name
                attMap = new HashMap<>();
                String serverName = ams.getServerName();
                attMap.put(ArrayManagementServerAttribute.NAME,
                        Collections.singletonList(serverName));
                String title =
                        "Exception thrown while retrieving management server attributes";
                String description =
                        "Will instead return hostname as management server name and null for the URL.";
                LoggingHelper.logThrowable(Severity.WARNING, title,
                        description, e);
            }

            setManagmentServerView(attMap, msv);
            servers.add(msv);
        }

        return servers;
    }
    
    private List<StoragePoolView> getArrayStoragePoolViews(
            StorageArrayViewImpl sav, Array array) throws CfgException
     {
        List<StoragePoolView> spv = new ArrayList<>();
        
        List<StoragePoolQuery> poolThreads = new ArrayList<>();
        FixedThreadPool pool = new FixedThreadPool();
        
        try {
            for (ArrayStoragePool asp : array.getAllStoragePools()) {
                StoragePoolQuery spq = new StoragePoolQuery(sav, asp);
                pool.addTask(spq);
                poolThreads.add(spq);
            }
            
            pool.waitForCompletion();
            spv.addAll(getStoragePoolViews(poolThreads));
        } catch (Exception e) {
            throw new CfgException(e);
        } finally {
            pool.cancel();
            pool.shutdown();
        }

        return spv;
    }
    
    private List<StoragePoolViewImpl> getStoragePoolViews(
            List<StoragePoolQuery> threads) throws CfgException
     {
        List<StoragePoolViewImpl> spv = new ArrayList<>();
            
            for (StoragePoolQuery thread : threads) {
                if (thread.getException() != null)
                    throw new CfgException(thread.getException());
                    
                spv.add(thread.getStoragePoolView());
            }
            
            return spv;
    }
    
    private void setManagmentServerView(
            Map<ArrayManagementServerAttribute, List<String>> attMap,
            ManagementServerViewImpl msv)
     {
        for (ArrayManagementServerAttribute amsa : attMap.keySet()) {
            List<String> results = attMap.get(amsa);
            if (results.isEmpty())
                continue;

            switch (amsa) {
            case NAME:
                msv.setServerName(results.get(0));
                break;
            case URL:
                msv.setServerURL(results.get(0));
                break;
            }

        }
    }

    @Override
    public List<HostViewImpl> getDatastoreHosts(String sessionKey, String vCenterName,
            String dsID) throws CfgException,
            NotAuthenticatedException
     {
        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        String[] parameterNames = new String[] { "VCenter Name",
                "Datastore ID" };
        String parameterDescription =
                generateParameterDescription(parameterNames, vCenterName, dsID);
        String request =
                requestId + ": User \"" + requestingUser
                        + "\" requested to query for Datastore Hosts ";
        LoggingHelper.log(Severity.INFORMATION, "Starting " + request,
                parameterDescription, null);
        Thread.currentThread().setName(requestId);

        List<HostViewImpl> resultList = new ArrayList<HostViewImpl>();
        String title =
                "Failed to get host views for datastore " + dsID + " on VCenter "
                        + vCenterName;
        try {
            
            VDatastore vds = FA.getVmFactory().getVDatastore(vCenterName, dsID);
            
            List<? extends VHost> vhosts = vds.getHosts();
            
            Map<VHost, HostViewImpl> hostViewMap = getHostViews(vCenterName, vhosts);
            
            resultList = new ArrayList<HostViewImpl>(hostViewMap.values());
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
        }

        title = "Completing " + request;
        String resultDescription =
                generateParameterDescription(new String[] { "Result" },
                        resultList);
        LoggingHelper.log(Severity.INFORMATION, title, resultDescription, null);
        return resultList;
    }
    
    private Map<VHost, HostViewImpl> getHostViews(String vCenterName, List<? extends VHost> vhosts)
            throws VNoLongerExistsException, VConnectionFailureException,
            CfgException
     {
        Map<VHost, HostViewImpl> hvMap = new HashMap<>();
        
        Map<VHost, HostQuery> hostQueryMap = new HashMap<>();
        FixedThreadPool pool = new FixedThreadPool();
        try {
            for (VHost vhost : vhosts) {
                HostQuery hiq = new HostQuery(vhost, pool);

                hiq.start();

                hostQueryMap.put(vhost, hiq);
            }
            
            for (HostQuery hq : hostQueryMap.values()) {
                while (hq.isAlive()) {
                    try {
                        hq.join();
                    } catch (InterruptedException ie) {

                    }
                }
            }
            
            pool.waitForCompletion();
            
            checkHostThreads(hostQueryMap);
            
            for (VHost vhost : hostQueryMap.keySet())
             {
                HostQuery hostQuery = hostQueryMap.get(vhost);
                
                HostViewImpl hv = hostQuery.getHostView();
                
                hvMap.put(vhost, hv);
            }
    
        } catch (Exception e) {
            throw new CfgException(e);
        } finally {
            pool.cancel();
            pool.shutdown();
        }
        
        return hvMap;
    }
    
    private Map<VCluster, ClusterViewImpl> getClusterViews(String vCenterName, List<? extends VCluster> clusters) throws CfgException
     {
        Map<VCluster, ClusterViewImpl> cvMap = new HashMap<>();
        
        Map<VCluster, ClusterQuery> clusterQueryMap = new HashMap<>();
        
        FixedThreadPool pool = new FixedThreadPool();
        Map<VCluster, List<HostViewImpl>> clusterHostMap = new HashMap<>();
        try {
            for (VCluster cluster : clusters) {
                ClusterQuery query = new ClusterQuery(cluster, pool);
                query.start();
                clusterQueryMap.put(cluster, query);
            }
            
            for (VCluster cluster : clusters) {
                Map<VHost, HostViewImpl> hostViews =
                        getHostViews(vCenterName, cluster.getHosts());
                
                clusterHostMap.put(cluster,
                        new ArrayList<HostViewImpl>(hostViews.values()));
            }
            
            for (ClusterQuery cq: clusterQueryMap.values())
            {
                while (cq.isAlive())
                {
                    try {
                        cq.join();
                    } catch(InterruptedException e)
                    {
                        
                    }
                }
            }
            
            pool.waitForCompletion();
            checkClusterThreads(clusterQueryMap);
            
            for (VCluster vCluster: clusterQueryMap.keySet())
             {
                ClusterQuery clusterQuery = clusterQueryMap.get(vCluster);
                List<HostViewImpl> hostViews = clusterHostMap.get(vCluster);
                
                ClusterViewImpl cv = clusterQuery.getClusterView();
                cv.setClusterHosts(hostViews);
                cvMap.put(vCluster, cv);
            }
        } catch (Exception e) {
            throw new CfgException(e);
        } finally {
            pool.cancel();
            pool.shutdown();
        }
        
        return cvMap;
    }

    private void checkHostThreads(Map<VHost, HostQuery> hostQueryMap) throws CfgException
     {
        for (HostQuery thread : hostQueryMap.values()) {
            if (thread.getException() != null)
                throw new CfgException(thread.getException());
        }
    }
    
    private void checkClusterThreads(
            Map<VCluster, ClusterQuery> clusterQueryMap) throws CfgException
     {
        for (ClusterQuery thread : clusterQueryMap.values())
         {
            if (thread.getException() != null)
                throw new CfgException(thread.getException());
        }
    }
    
    private void cancelQueries(Collection<? extends QueryThread> values)
     {
        for (QueryThread thread : values)
            thread.cancel();

    }
    
    private void setClusterVMInfo(VCluster cluster, ClusterViewImpl clusterView)
            throws VNoLongerExistsException, VConnectionFailureException
     {
        Set<VPhysicalDisk> clusterDisks = new HashSet<VPhysicalDisk>();
        Set<VGuest> clusterGuests = new HashSet<VGuest>();
        for (VHost host : cluster.getHosts())
         {
            clusterDisks.addAll(host.getAllPhysicalDisks());
            clusterGuests.addAll(host.getGuests());
        }
        List<VGuest> guests = new ArrayList<>(clusterGuests);
        String totalCapacity =
                getTotalCapacity(new ArrayList<VPhysicalDisk>(clusterDisks));
        String usedCapacity = getUsedHostCapacity(guests);
        Long freeCapacity =
                Long.parseLong(totalCapacity) - Long.parseLong(usedCapacity);
        clusterView.setClusterFreeCapacity(freeCapacity.toString());
        clusterView.setClusterUsedCapacity(usedCapacity);
        clusterView.setClusterTotalCapacity(totalCapacity);

        Map<VGuestAttribute, String> vmdkRdmCapacityMap =
                getVMDK_RDMCapacities(guests);
        String vmdk_rdm_provisioned =
                vmdkRdmCapacityMap.get(VGuestAttribute.PROVISIONED_SPACE);
        String vmdk_rdm_used =
                vmdkRdmCapacityMap.get(VGuestAttribute.ALLOCATED_SPACE);
        clusterView.setVmdk_rdm_provisioned(vmdk_rdm_provisioned);
        clusterView.setVmdk_rdm_used(vmdk_rdm_used);
    }
    
    private void setClusterStorageInfo(VCluster cluster,
            ClusterViewImpl clusterView) throws VNoLongerExistsException,
            VConnectionFailureException, CfgException,
            ArrayCommunicationException
     {
        Set<ArrayDisk> clusterDisks = new HashSet<>();
        for (VHost host : cluster.getHosts())
         {
            List<? extends VPresentation> presentations =
                    getHostPresentations(host);

            List<ArrayDisk> hostDisks = getStorageDiskFromPath(presentations);
            
            clusterDisks.addAll(hostDisks);
        }
        
        ArrayList<ArrayDisk> diskList = new ArrayList<>(clusterDisks);
        Map<ArrayDiskAttribute, String> capacityMap =
                getStorageCapacity(diskList);
        
        Map<ArrayStoragePoolAttribute, String> poolCapacityMap =
                getStoragePoolCapacities(diskList);
        clusterView.setStorageAllocatedCapacity(capacityMap
                .get(ArrayDiskAttribute.USED_CAPACITY));
        clusterView.setStorageProvisionedCapacity(capacityMap
                .get(ArrayDiskAttribute.TOTAL_CAPACITY));
        clusterView.setStoragePoolCapacity(poolCapacityMap
                .get(ArrayStoragePoolAttribute.AVAILABLE_CAPACITY_RAW));
    }

    private List<? extends VPresentation>
            getHostPresentations(VHost host)
                    throws VNoLongerExistsException,
                    VConnectionFailureException
     {
        List<VPresentation> hostPresentations = new ArrayList<>();
        for (VPhysicalDisk disk : host.getAllPhysicalDisks())
            hostPresentations.addAll(disk.getPresentations());
        
        return hostPresentations;
    }
    
    private void setHostVMInfo(VHost host, HostViewImpl hostView)
            throws VNoLongerExistsException, VConnectionFailureException
     {
        List<VHostAttribute> hostAttributes = new ArrayList<>();
        hostAttributes.add(VHostAttribute.HOSTNAME);
        Map<VHostAttribute, List<String>> attMap =
                host.getAttributes(hostAttributes);

        hostView.setName(attMap.get(VHostAttribute.HOSTNAME).get(0));
        String totalCapacity = getTotalCapacity(host.getAllPhysicalDisks());
        String usedCapacity = getUsedHostCapacity(host.getGuests());
        Long freeCapacity =
                Long.parseLong(totalCapacity) - Long.parseLong(usedCapacity);

        hostView.sethostFreeCapacity(freeCapacity.toString());
        hostView.setHostUsedCapacity(usedCapacity);
        hostView.setHostTotalCapacity(totalCapacity);

        Map<VGuestAttribute, String> vmdkRdmCapacityMap =
                getVMDK_RDMCapacities(host.getGuests());
        String vmdk_rdm_provisioned =
                vmdkRdmCapacityMap.get(VGuestAttribute.PROVISIONED_SPACE);
        String vmdk_rdm_used =
                vmdkRdmCapacityMap.get(VGuestAttribute.ALLOCATED_SPACE);
        hostView.setVmdk_rdm_provisioned(vmdk_rdm_provisioned);
        hostView.setVmdk_rdm_used(vmdk_rdm_used);
    }
    
    private String getUsedHostCapacity(List<? extends VGuest> guests)
            throws VConnectionFailureException, VNoLongerExistsException
     {
        List<VGuestAttribute> attributes =
                Collections.singletonList(VGuestAttribute.ALLOCATED_SPACE);

        long vmAllocatedSpace = 0;
        for (VGuest guest : guests)
         {
            Map<VGuestAttribute, List<String>> attMap =
                    guest.getAttributes(attributes);

            List<String> allocatedSpace =
                    attMap.get(VGuestAttribute.ALLOCATED_SPACE);
            if (!allocatedSpace.isEmpty())
             {
                try {
                    vmAllocatedSpace += Long.parseLong(allocatedSpace.get(0));
                } catch (NumberFormatException e) {
                    String title =
                            "Failed to convert allocated capacity "
                                    + allocatedSpace.get(0)
                                    + " to long representation.";
                    LoggingHelper.logException(title, e);
                }
            }
        }

        return Long.toString(vmAllocatedSpace);
    }

    private String getTotalCapacity(List<? extends VPhysicalDisk> disks) throws
            VNoLongerExistsException, VConnectionFailureException {
        List<VPhysicalDiskAttribute> attributes =
                new ArrayList<VPhysicalDiskAttribute>();
        attributes.add(VPhysicalDiskAttribute.TOTALCAPACITY);
        long totalDisksCapacity = 0;
        for (VPhysicalDisk disk : disks) {
            Map<VPhysicalDiskAttribute, List<String>> attMap = disk.
                    getAttributes(attributes);
            List<String> results =
                    attMap.get(VPhysicalDiskAttribute.TOTALCAPACITY);
            if ((results != null) && !results.isEmpty()) {
                try {
                    long capacity = Long.parseLong(results.get(0));
                    totalDisksCapacity += capacity;
                } catch (NumberFormatException e) {
                    String title = new StringBuilder(
                            "Failed to convert datastore capacity ").append(
                            results.get(0)).append(
                            " to long representation.").toString();
                    LoggingHelper.logException(title, e);
                }
            }
        }
        return Long.toString(totalDisksCapacity);
    }

    private Map<VGuestAttribute, String> getVMDK_RDMCapacities(
            List<? extends VGuest> guests) throws VConnectionFailureException,
            VNoLongerExistsException {
        Map<VGuestAttribute, String> vmCapacityMap
                = new HashMap<VGuestAttribute, String>();
        List<VVirtualDiskAttribute> attributes =
                new ArrayList<VVirtualDiskAttribute>();
        attributes.add(VVirtualDiskAttribute.PROVISIONED_SIZE);
        attributes.add(VVirtualDiskAttribute.ALLOCATED_SIZE);
        List<VVirtualDisk> virtualDisks = new ArrayList<VVirtualDisk>();
        List<VRawDisk> rawDisks = new ArrayList<VRawDisk>();
        for (VGuest guest : guests) {
            virtualDisks.addAll(guest.getVirtualDisks());
            rawDisks.addAll(guest.getRawDisks());
        }
        long rawDisksCapacity = getRawDisksTotalCapacity(rawDisks);
        long vmProvisionedSpace = rawDisksCapacity;
        long vmAllocatedSpace = rawDisksCapacity;
        for (VVirtualDisk disk : virtualDisks) {
            Map<VVirtualDiskAttribute, List<String>> attMap = disk.
                    getAttributes(attributes);
            List<String> provisionedSize = attMap.get(
                    VVirtualDiskAttribute.PROVISIONED_SIZE);
            List<String> allocatedSize = attMap.get(
                    VVirtualDiskAttribute.ALLOCATED_SIZE);
            if (!provisionedSize.isEmpty()) {
                try {
                    vmProvisionedSpace += Long.parseLong(provisionedSize.get(0));
                } catch (NumberFormatException e) {
                    String title = new StringBuilder(
                            "Failed to convert allocated capacity ").append(
                            provisionedSize.get(0)).append(
                            " to long representation.").toString();
                    LoggingHelper.logException(title, e);
                }
            }
            if (!allocatedSize.isEmpty()) {
                try {
                    vmAllocatedSpace += Long.parseLong(allocatedSize.get(0));
                } catch (NumberFormatException e) {
                    String title = new StringBuilder(
                            "Failed to convert allocated capacity ").append(
                            allocatedSize.get(0)).append(
                            " to long representation.").toString();
                    LoggingHelper.logException(title, e);
                }
            }
        }
        vmCapacityMap.put(VGuestAttribute.PROVISIONED_SPACE,
                Long.toString(vmProvisionedSpace));
        vmCapacityMap.put(VGuestAttribute.ALLOCATED_SPACE,
                Long.toString(vmAllocatedSpace));
        return vmCapacityMap;
    }

    private long getRawDisksTotalCapacity(List<VRawDisk> rawDisks)
            throws VNoLongerExistsException, VConnectionFailureException {
        long totalRawDisksSize = 0;
        List<VRawDiskAttribute> attributes = Collections.
                singletonList(VRawDiskAttribute.SIZE);
        for (VRawDisk disk : rawDisks) {
            Map<VRawDiskAttribute, List<String>> attMap = disk.
                    getAttributes(attributes);
            List<String> size = attMap.get(VRawDiskAttribute.SIZE);
            if (!size.isEmpty()) {
                totalRawDisksSize += Long.parseLong(size.get(0));
            }
        }
        return totalRawDisksSize;
    }

    private void setHostStorageInfo(VHost host, HostViewImpl hostView)
            throws VNoLongerExistsException, VConnectionFailureException,
            CfgException, ArrayCommunicationException {
        List<? extends VPresentation> presentations =
                getHostPresentations(host);
        List<ArrayDisk> storageDisks =
                getStorageDiskFromPath(presentations);
        Map<ArrayDiskAttribute, String> capacityMap =
                getStorageCapacity(storageDisks);
        Map<ArrayStoragePoolAttribute, String> poolCapacityMap =
                getStoragePoolCapacities(storageDisks);
        hostView.setStorageAllocatedCapacity(
                capacityMap.get(ArrayDiskAttribute.USED_CAPACITY));
        hostView.setStorageProvisionedCapacity(
                capacityMap.get(ArrayDiskAttribute.TOTAL_CAPACITY));
        hostView.setStoragePoolCapacity(
                poolCapacityMap.get(
                ArrayStoragePoolAttribute.AVAILABLE_CAPACITY_RAW));
        List<Array> arrays = getArraysFromDisks(storageDisks);
        hostView.setStorageArrays(createStorageArrayView(arrays));
    }

    @Override
    public List<VMViewImpl> getHostVMs(
            String sessionKey, String vCenterName, String hostID)
            throws CfgException, NotAuthenticatedException {

        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        String[] parameterNames = {"VCenter Name", "Host ID"};
        String parameterDescription = generateParameterDescription(
                parameterNames, vCenterName, hostID);
        String request = new StringBuilder(String.valueOf(requestId)).append(
                ": User \"").append(requestingUser).append(
                "\" requested to query for Host VMs").toString();
        String startMessage = new StringBuilder(
                "Starting ").append(request).toString();
        LoggingHelper.log(
                Severity.INFORMATION, startMessage, parameterDescription, null);

        Thread.currentThread().setName(requestId);
		List<VMViewImpl> resultList = null;
		String title = new StringBuilder(
        	"Failed to get virtual machine views for host ").append(
            hostID).append(" on VCenter ").append(vCenterName).toString();
        try {
            VHost host = FA.getVmFactory().getVHost(vCenterName, hostID);
            resultList = getVMViews(
                    host.getGuests());
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (ArrayCommunicationException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
		} 
        String completionMessage = new StringBuilder(
                "Completing ").append(request).toString();
        String resultDescription
                = generateParameterDescription(new String[] {"Result"},
                        resultList);
        LoggingHelper.log(Severity.INFORMATION,
                completionMessage, resultDescription, null);
        return resultList;
    }

    private List<VMViewImpl> getVMViews(
            List<? extends VGuest> guests) throws VNoLongerExistsException,
            VConnectionFailureException, CfgException,
            ArrayCommunicationException {
        List<VMInfoQuery> vmThreads = new ArrayList<VMInfoQuery>();
        FixedThreadPool pool = new FixedThreadPool();
        try {
            for (VGuest guest : guests) {
                VMInfoQuery viq = new VMInfoQuery(guest, pool);
                viq.start();
                vmThreads.add(viq);
            }
            for (VMInfoQuery query : vmThreads) {
                while (query.isAlive()) {
                    try {
                        query.join();
                    } catch (InterruptedException e) {
                        // Keep waiting until the query thread has finished.
                    }
                }
            }
            pool.waitForCompletion();
            return getVMViewsFromThreads(vmThreads);
        } catch (Exception e) {
            throw new CfgException(e);
        } finally {
            pool.cancel();
            pool.shutdown();
        }
    }

    private List<VMViewImpl> getVMViewsFromThreads(List<VMInfoQuery> threads)
            throws CfgException {
        List<VMViewImpl> vmViews = new ArrayList<VMViewImpl>();
        for (VMInfoQuery viq : threads) {
            if (viq.getException() != null) {
                Exception e = viq.getException();
                if (e instanceof VNoLongerExistsException) {
                    String title = new StringBuilder(
                            "Error occured while retrieving information on VM ").append(
                            viq.guest.getName()).toString();
                    LoggingHelper.logException(title, e);
                    return Collections.emptyList();
                } else {
                    throw new CfgException(e.getMessage());
                }
            }
            vmViews.add(viq.getVMView());
        }
        return vmViews;
    }

    private void createVMView (Map<VGuestAttribute, List<String>> attMap,
            VMViewImpl vmv) {
        for (VGuestAttribute att: attMap.keySet()){
            List<String> results = attMap.get(att);
            if (results.isEmpty()){
                continue;
            }
            switch (att){
                case PROVISIONED_SPACE:
                    vmv.setVM_ProvisionedCapacity(results.get(0));
                    break;
                case ALLOCATED_SPACE:
                    vmv.setVmUsedCapacity(results.get(0));
                    break;
                case IS_TEMPLATE:
                    vmv.setIsTemplate(Boolean.valueOf(results.get(0)));
                    break;
                case GUESTNAME:
                    vmv.setName(results.get(0));
                    break;
            }
        }
    }

    @Override
    public HostViewImpl getHostInfo(String sessionKey, String vCenterName,
            String hostID)
            throws CfgException, NotAuthenticatedException {
        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        String[] parameterNames = {"VCenter Name", "Host ID"};
        String parameterDescription = generateParameterDescription(
                parameterNames, vCenterName, hostID);
        String request = new StringBuilder(String.valueOf(requestId)).append(
                ": User \"").append(requestingUser).append(
                "\" requested to query for Host Info").toString();
        String startMessage = new StringBuilder(
                "Starting ").append(request).toString();
        LoggingHelper.log(
                Severity.INFORMATION, startMessage, parameterDescription, null);

        Thread.currentThread().setName(requestId);
		HostViewImpl result = null;
        String title = new StringBuilder(
                "Failed to obtain host view for host ").append(
                hostID).append(" on VCenter ").append(vCenterName).toString();
        try {
            VHost host = FA.getVmFactory().
                    getVHost(vCenterName, hostID);
            Map<VHost, HostViewImpl> hostViewMap = getHostViews(vCenterName,
                    Collections.singletonList(host));
            result = hostViewMap.get(host);
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
		} 
        String completionMessage = new StringBuilder(
                "Completing ").append(request).toString();
        String resultDescription
                = generateParameterDescription(new String[] {"Result"}, result);
        LoggingHelper.log(Severity.INFORMATION,
                completionMessage, resultDescription, null);
        return result;
    }

    @Override
    public List<DSViewImpl> getHostDatastores(String sessionKey,
            String vCenterName, String hostID)
            throws CfgException, NotAuthenticatedException {
        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        String[] parameterNames = {"VCenter Name", "Host ID"};
        String parameterDescription = generateParameterDescription(
                parameterNames, vCenterName, hostID);
        String request = new StringBuilder(String.valueOf(requestId)).append(
                ": User \"").append(requestingUser).append(
                "\" requested to query for Host Datastores").toString();
        String startMessage = new StringBuilder(
                "Starting ").append(request).toString();
        LoggingHelper.log(
                Severity.INFORMATION, startMessage, parameterDescription, null);

        Thread.currentThread().setName(requestId);
		String title = new StringBuilder(
                "Failed to obtain datastore views for host ").append(
                hostID).append(" on VCenter ").append(vCenterName).toString();
        try {
            VHost host = FA.getVmFactory().
                    getVHost(vCenterName, hostID);

            List<DSViewImpl> resultList
                    = createDatastoreViews(
                    host.getDatastores());
            String completionMessage = new StringBuilder(
                    "Completing ").append(request).toString();
            String resultDescription
                    = generateParameterDescription(
                    new String[] {"Result"}, resultList);
            LoggingHelper.log(Severity.INFORMATION,
                    completionMessage, resultDescription, null);
            return resultList;
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (ArrayCommunicationException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
        }
    }

    @Override
    public List<VMViewImpl> getDatastoreVMs(String sessionKey,
            String vCenterName, String dsID)
            throws CfgException, NotAuthenticatedException {
        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        String[] parameterNames = {"VCenter Name", "Datastore ID"};
        String parameterDescription = generateParameterDescription(
                parameterNames, vCenterName, dsID);
        String request = new StringBuilder(String.valueOf(requestId)).append(
                ": User \"").append(requestingUser).append(
                "\" requested to query for Datastore VMs").toString();
        String startMessage = new StringBuilder(
                "Starting ").append(request).toString();
        LoggingHelper.log(
                Severity.INFORMATION, startMessage, parameterDescription, null);

        Thread.currentThread().setName(requestId);
        List<VMViewImpl> resultList = null;
        String title = new StringBuilder(
                "Failed to obtain virtual machine views for datastore ").append(
                dsID).append(" on VCenter ").append(vCenterName).toString();
        try {
            VDatastore ds = FA.getVmFactory().
                    getVDatastore(vCenterName, dsID);
            resultList = getVMViews(ds.getVMs());
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (ArrayCommunicationException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
		} 
        String completionMessage = new StringBuilder(
                "Completing ").append(request).toString();
        String resultDescription
                = generateParameterDescription(new String[] {"Result"},
                        resultList);
        LoggingHelper.log(Severity.INFORMATION,
                completionMessage, resultDescription, null);
        return resultList;
    }

    @Override
    public void refresh(String sessionKey) throws NotAuthenticatedException {
        //This method is not implemented for the application
    }

    @Override
    public List<StorageArrayViewImpl> getDatastoreArrays(String sessionKey,
            String vCenterName,
            String dsID) throws CfgException, NotAuthenticatedException {
        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        String[] parameterNames = {"VCenter Name", "Datastore ID"};
        String parameterDescription = generateParameterDescription(
                parameterNames, vCenterName, dsID);
        String request = new StringBuilder(String.valueOf(requestId)).append(
                ": User \"").append(requestingUser).append(
                "\" requested to query for Datastore Arrays").toString();
        String startMessage = new StringBuilder(
                "Starting ").append(request).toString();
        LoggingHelper.log(
                Severity.INFORMATION, startMessage, parameterDescription, null);

        Thread.currentThread().setName(requestId);
		List<StorageArrayViewImpl> resultList = null;
		String title = new StringBuilder(
			"Failed to obtain storage array views for datastore ").append(
			dsID).append(" on VCenter ").append(vCenterName).toString();		
        try {
            VDatastore vds = FA.getVmFactory().
                    getVDatastore(vCenterName, dsID);
            List<? extends VPresentation> presentations = getPresentations(
                    vds.getPhysicalDisks());
            List<ArrayDisk> disks
                    = getStorageDiskFromPath(presentations);
            List<Array> arrays = getArraysFromDisks(disks);
            resultList = createStorageArrayView(arrays);
        } catch (VInvalidNameException e) {
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            throw new CfgException(e.getMessage());
        } catch (ArrayCommunicationException e) {
            throw new CfgException(e.getMessage());
        } catch (RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (Error e) {
        	LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
		} 
        String completionMessage = new StringBuilder(
                "Completing ").append(request).toString();
        String resultDescription
                = generateParameterDescription(new String[] {"Result"},
                        resultList);
        LoggingHelper.log(Severity.INFORMATION,
                completionMessage, resultDescription, null);
        return resultList;
    }

	public List<StorageArrayViewImpl> getHostArrays(final String sessionKey,
													final String vCenterName,
													final String hostID) throws CfgException,
																		NotAuthenticatedException
	{
		final String requestingUser = validateUser(sessionKey);

		String requestId = generateRequestId();

		String[] parameterNames = { "VCenter Name", "Host ID" }; //$NON-NLS-1$ //$NON-NLS-2$
		String parameterDescription = generateParameterDescription(parameterNames, vCenterName, hostID);

		String request = new StringBuilder()
			.append(requestId)
			.append(": User \"") //$NON-NLS-1$
			.append(requestingUser)
			.append("\" requested to query for Host Arrays") //$NON-NLS-1$
			.toString();

		String startMessage = new StringBuilder()
			.append("Starting ") //$NON-NLS-1$
			.append(request)
			.toString();

		LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

		Thread.currentThread().setName(requestId);

		List<StorageArrayViewImpl> resultList = null;

		String title = new StringBuilder()
				.append("Failed to obtain storage array views for host ") //$NON-NLS-1$
				.append(hostID)
				.append(" on VCenter ") //$NON-NLS-1$
				.append(vCenterName)
				.toString();

		try
		{
			VHost host = FA.getVmFactory().getVHost(vCenterName, hostID);
			List<? extends VPresentation> presentations = getPresentations(host.getAllPhysicalDisks());

			List<ArrayDisk> disks = getStorageDiskFromPath(presentations);

			List<Array> arrays = getArraysFromDisks(disks);

			resultList = createStorageArrayView(arrays);
		}
		catch (VInvalidNameException e)
		{
			throw new CfgException(e.getMessage());
		}
		catch (VConnectionFailureException  e)
		{
			throw new CfgException(e.getMessage());
		}
		catch (ArrayCommunicationException e)
		{
			throw new CfgException(e.getMessage());
		}
		catch (RuntimeException e)
		{
			LoggingHelper.logException(title, e);
			throw new CfgException(e.getMessage());
		}
		catch (Error e)
		{
			LoggingHelper.logError(title, e);
			throw new CfgException(e.getMessage());
		}

		String completionMessage = new StringBuilder()
				.append("Completing ") //$NON-NLS-1$
				.append(request)
				.toString();

		String resultDescription = generateParameterDescription(new String[] { "Result" }, resultList); //$NON-NLS-1$

		LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

		return resultList;
	}

	public List<StorageArrayViewImpl> getVMArrays(final String sessionKey,
												  final String vCenterName,
												  final String vmID) throws CfgException,
																		NotAuthenticatedException
	{
		final String requestingUser = validateUser(sessionKey);

		String requestId = generateRequestId();

		String[] parameterNames = { "VCenter Name", "VM ID" }; //$NON-NLS-1$ //$NON-NLS-2$
		String parameterDescription = generateParameterDescription(parameterNames, vCenterName, vmID);

		String request = new StringBuilder()
			.append(requestId)
			.append(": User \"") //$NON-NLS-1$
			.append(requestingUser)
			.append("\" requested to query for VM Arrays") //$NON-NLS-1$
			.toString();

		String startMessage = new StringBuilder()
			.append("Starting ") //$NON-NLS-1$
			.append(request)
			.toString();

		LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

		Thread.currentThread().setName(requestId);

		List<StorageArrayViewImpl> resultList = null;

		String title = new StringBuilder()
				.append("Failed to obtain storage array views for VM ") //$NON-NLS-1$
				.append(vmID)
				.append(" on VCenter ") //$NON-NLS-1$
				.append(vCenterName)
				.toString();

		List<VPhysicalDisk> physicalDisks = new ArrayList<VPhysicalDisk>();

		try
		{
			VGuest guest = FA.getVmFactory().getVGuest(vCenterName, vmID);
			physicalDisks.addAll(getRawPhysicalDisks(guest.getRawDisks()));
			physicalDisks.addAll(getPhysicalDisks(guest.getVirtualDisks()));

			List<? extends VPresentation> presentations = getPresentations(physicalDisks);

			List<ArrayDisk> disks = getStorageDiskFromPath(presentations);

			List<Array> arrays = getArraysFromDisks(disks);

			resultList = createStorageArrayView(arrays);
		}
		catch (VInvalidNameException e)
		{
			throw new CfgException(e.getMessage());
		}
		catch (VConnectionFailureException  e)
		{
			throw new CfgException(e.getMessage());
		}
		catch (ArrayCommunicationException e)
		{
			throw new CfgException(e.getMessage());
		}
		catch (RuntimeException e)
		{
			LoggingHelper.logException(title, e);
			throw new CfgException(e.getMessage());
		}
		catch (Error e)
		{
			LoggingHelper.logError(title, e);
			throw new CfgException(e.getMessage());
		}

		String completionMessage = new StringBuilder()
				.append("Completing ") //$NON-NLS-1$
				.append(request)
				.toString();

		String resultDescription = generateParameterDescription(new String[] { "Result" }, resultList); //$NON-NLS-1$

		LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

		return resultList;
	}

	/* cancelPopulate cancels a running populate when a populate implementation
	 * is configured. An unexpected failure while canceling is rethrown as an Error.
	 */
	public void cancelPopulate(final String sessionKey) throws NotAuthenticatedException, RemoteException
	{
		final String requestingUser = validateUser(sessionKey);

		String requestId = generateRequestId();

		String[] parameterNames = {  };
		String parameterDescription = generateParameterDescription(parameterNames);

		String request = new StringBuilder()
			.append(requestId)
			.append(": User \"") //$NON-NLS-1$
			.append(requestingUser)
			.append("\" requested to cancel populate") //$NON-NLS-1$
			.toString();

		String startMessage = new StringBuilder()
			.append("Starting ") //$NON-NLS-1$
			.append(request)
			.toString();

		LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

		Thread.currentThread().setName(requestId);

		PopulateHelper populate = FactoryAccess.getInstance().getCachePopulateHelper();
		if (populate == null)
		{
			final String noImplTitle = "Cancel populate is not necessary"; //$NON-NLS-1$
			final String noImplDescription = "No populate implementation is configured"; //$NON-NLS-1$

			LoggingHelper.log(Severity.INFORMATION, noImplTitle, noImplDescription, null);
		}
		else
		{
			try
			{
				populate.cancelPopulate();
			}
			catch (RuntimeException e)
			{
				String msgTitle = new StringBuilder()
						.append("Unexpected problem occurred for ") //$NON-NLS-1$
						.append(request)
						.toString();
				LoggingHelper.logException(msgTitle, e);

				String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_AddConfigError,
																		e.getMessage());
				throw new Error(msg);
			}
			catch (Error e)
			{
				String msgTitle = new StringBuilder()
						.append("Unexpected problem occurred for ") //$NON-NLS-1$
						.append(request)
						.toString();
				LoggingHelper.logError(msgTitle, e);

				String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_AddConfigError,
																		e.getMessage());
				throw new Error(msg);
			}
		}

		String completionMessage = new StringBuilder()
				.append("Completing ") //$NON-NLS-1$
				.append(request)
				.toString();

		LoggingHelper.log(Severity.INFORMATION, completionMessage, null, null);
	}

	/* clearCache cancels any running populate and then repopulates every cached
	 * array factory and the cached VM factory.
	 */
	public void clearCache(final String sessionKey) throws NotAuthenticatedException, RemoteException
	{
		final String requestingUser = validateUser(sessionKey);

		String requestId = generateRequestId();

		String[] parameterNames = {  };
		String parameterDescription = generateParameterDescription(parameterNames);

		String request = new StringBuilder()
			.append(requestId)
			.append(": User \"") //$NON-NLS-1$
			.append(requestingUser)
			.append("\" requested to clear the cache") //$NON-NLS-1$
			.toString();

		String startMessage = new StringBuilder()
			.append("Starting ") //$NON-NLS-1$
			.append(request)
			.toString();

		LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

		Thread.currentThread().setName(requestId);

		PopulateHelper populate = FactoryAccess.getInstance().getCachePopulateHelper();
		try
		{
			if (populate != null)
			{
				populate.cancelPopulate();
			}

			List<CachedArrayFactoryImpl> afs = getCachedArrayFactories();
			for (CachedArrayFactoryImpl af : afs)
			{
				af.startRepopulate();
				af.commitRepopulate();
			}

			List<CachedVFactoryImpl> vfs = getCachedVFactories();
			for (CachedVFactoryImpl vf : vfs)
			{
				vf.startRepopulate();
				vf.commitRepopulate();
			}
		}
		catch (RuntimeException e)
		{
			String msgTitle = new StringBuilder()
					.append("Unexpected problem occurred for ") //$NON-NLS-1$
					.append(request)
					.toString();
			LoggingHelper.logException(msgTitle, e);

			String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_ClearCacheError,
																	e.getMessage());
			throw new Error(msg);
		}
		catch (Error e)
		{
			String msgTitle = new StringBuilder()
					.append("Unexpected problem occurred for ") //$NON-NLS-1$
					.append(request)
					.toString();
			LoggingHelper.logError(msgTitle, e);

			String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_ClearCacheError,
																	e.getMessage());
			throw new Error(msg);
		}

		String completionMessage = new StringBuilder()
				.append("Completing ") //$NON-NLS-1$
				.append(request)
				.toString();

		LoggingHelper.log(Severity.INFORMATION, completionMessage, null, null);
	}

	private List<CachedArrayFactoryImpl> getCachedArrayFactories()
	{
		FactoryAccess fa = FactoryAccess.getInstance();
		List<CachedArrayFactoryImpl> cachedFactories = new ArrayList<CachedArrayFactoryImpl>();
		for (ArrayFactory af : fa.getArrayFactories())
		{
			if (af instanceof CachedArrayFactoryImpl)
			{
				cachedFactories.add((CachedArrayFactoryImpl) af);
			}
		}

		return cachedFactories;
	}

	private List<CachedVFactoryImpl> getCachedVFactories()
	{
		FactoryAccess fa = FactoryAccess.getInstance();
		List<CachedVFactoryImpl> cachedVFactories = new ArrayList<CachedVFactoryImpl>();
		VFactory vf = fa.getVmFactory();
		if (vf instanceof CachedVFactoryImpl)
		{
			cachedVFactories.add((CachedVFactoryImpl) vf);
		}

		return cachedVFactories;
	}

	/* repopulate starts a repopulate of the caches and returns its result.
	 * It returns false when no populate implementation is configured.
	 */
	public boolean repopulate(final String sessionKey) throws NotAuthenticatedException, RemoteException
	{
		final String requestingUser = validateUser(sessionKey);

		String requestId = generateRequestId();

		String[] parameterNames = {  };
		String parameterDescription = generateParameterDescription(parameterNames);

		String request = new StringBuilder()
			.append(requestId)
			.append(": User \"") //$NON-NLS-1$
			.append(requestingUser)
			.append("\" requested to repopulate") //$NON-NLS-1$
			.toString();

		String startMessage = new StringBuilder()
			.append("Starting ") //$NON-NLS-1$
			.append(request)
			.toString();

		LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

		Thread.currentThread().setName(requestId);

		boolean result;
		PopulateHelper populate = FactoryAccess.getInstance().getCachePopulateHelper();
		if (populate == null)
		{
			final String noImplTitle = "Repopulate is not supported"; //$NON-NLS-1$
			final String noImplDescription = "No populate implementation is configured"; //$NON-NLS-1$

			LoggingHelper.log(Severity.INFORMATION, noImplTitle, noImplDescription, null);

			result = false;
		}
		else
		{
			try
			{
				result = populate.startRepopulate();
			}
			catch (RuntimeException e)
			{
				String msgTitle = new StringBuilder()
						.append("Unexpected problem occurred for ") //$NON-NLS-1$
						.append(request)
						.toString();
				LoggingHelper.logException(msgTitle, e);

				String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_PopulateError,
																		e.getMessage());
				throw new Error(msg);
			}
			catch (Error e)
			{
				String msgTitle = new StringBuilder()
						.append("Unexpected problem occurred for ") //$NON-NLS-1$
						.append(request)
						.toString();
				LoggingHelper.logError(msgTitle, e);

				String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_PopulateError,
																		e.getMessage());
				throw new Error(msg);
			}
		}

		String completionMessage = new StringBuilder()
				.append("Completing ") //$NON-NLS-1$
				.append(request)
				.toString();

		String resultDescription = generateParameterDescription(new String[] { "Result" }, result); //$NON-NLS-1$

		LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

		return result;
	}

	/* restartRepopulate restarts the populate and returns its result.
	 * It returns false when no populate implementation is configured.
	 */
	public boolean restartRepopulate(final String sessionKey) throws NotAuthenticatedException, RemoteException
	{
		final String requestingUser = validateUser(sessionKey);

		String requestId = generateRequestId();

		String[] parameterNames = {  };
		String parameterDescription = generateParameterDescription(parameterNames);

		String request = new StringBuilder()
			.append(requestId)
			.append(": User \"") //$NON-NLS-1$
			.append(requestingUser)
			.append("\" requested to restart populate") //$NON-NLS-1$
			.toString();

		String startMessage = new StringBuilder()
			.append("Starting ") //$NON-NLS-1$
			.append(request)
			.toString();

		LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

		Thread.currentThread().setName(requestId);

		boolean result;
		PopulateHelper populate = FactoryAccess.getInstance().getCachePopulateHelper();
		if (populate == null)
		{
			final String noImplTitle = "Restart repopulate is not supported"; //$NON-NLS-1$
			final String noImplDescription = "No populate implementation is configured"; //$NON-NLS-1$

			LoggingHelper.log(Severity.INFORMATION, noImplTitle, noImplDescription, null);

			result = false;
		}
		else
		{
			try
			{
				result = populate.restartPopulate();
			}
			catch (RuntimeException e)
			{
				String msgTitle = new StringBuilder()
						.append("Unexpected problem occurred for ") //$NON-NLS-1$
						.append(request)
						.toString();
				LoggingHelper.logException(msgTitle, e);

				String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_PopulateRestartError,
																		e.getMessage());
				throw new Error(msg);
			}
			catch (Error e)
			{
				String msgTitle = new StringBuilder()
						.append("Unexpected problem occurred for ") //$NON-NLS-1$
						.append(request)
						.toString();
				LoggingHelper.logError(msgTitle, e);

				String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_PopulateRestartError,
																		e.getMessage());
				throw new Error(msg);
			}
		}

		String completionMessage = new StringBuilder()
				.append("Completing ") //$NON-NLS-1$
				.append(request)
				.toString();

		String resultDescription = generateParameterDescription(new String[] { "Result" }, result); //$NON-NLS-1$

		LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

		return result;
	}

	@Override
	public PopulateInfo getPopulateInfo(final String sessionKey) throws NotAuthenticatedException, RemoteException
	{
		final String requestingUser = validateUser(sessionKey);

		String requestId = generateRequestId();

		String[] parameterNames = {  };
		String parameterDescription = generateParameterDescription(parameterNames);

		String request = new StringBuilder()
			.append(requestId)
			.append(": User \"") //$NON-NLS-1$
			.append(requestingUser)
			.append("\" requested to get the populate info") //$NON-NLS-1$
			.toString();

		String startMessage = new StringBuilder()
			.append("Starting ") //$NON-NLS-1$
			.append(request)
			.toString();

		LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

		Thread.currentThread().setName(requestId);

		PopulateInfo result;
		PopulateHelper populate = FactoryAccess.getInstance().getCachePopulateHelper();
		if (populate == null)
		{
			final String noImplTitle = "No populate can be in progress"; //$NON-NLS-1$
			final String noImplDescription = "No populate implementation is configured"; //$NON-NLS-1$

			LoggingHelper.log(Severity.INFORMATION, noImplTitle, noImplDescription, null);

			result = new PopulateInfo(false, false, -1L, -1L, -1L, null, PopulateHelper.getRefreshCounter());
		}
		else
		{
			try
			{
				result = populate.getPopulateInfo();
			}
			catch (RuntimeException e)
			{
				String msgTitle = new StringBuilder()
						.append("Unexpected problem occurred for ") //$NON-NLS-1$
						.append(request)
						.toString();
				LoggingHelper.logException(msgTitle, e);

				String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_EstPopulateTimeError,
																		e.getMessage());
				throw new Error(msg);
			}
			catch (Error e)
			{
				String msgTitle = new StringBuilder()
						.append("Unexpected problem occurred for ") //$NON-NLS-1$
						.append(request)
						.toString();
				LoggingHelper.logError(msgTitle, e);

				String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_EstPopulateTimeError,
																		e.getMessage());
				throw new Error(msg);
			}
		}

		String completionMessage = new StringBuilder()
				.append("Completing ") //$NON-NLS-1$
				.append(request)
				.toString();

		String resultDescription = generateParameterDescription(new String[] { "Result" }, result); //$NON-NLS-1$

		LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

		return result;
	}

	private static int getThreadSize()
	{
		int count = Integer.parseInt(ApplicationConfiguration.getProperty(THREADCOUNT, DEFAULT_THREADCOUNT));
		if (count <= 0)
		{
			return 10;
		}
		else
		{
			return count;
		}
	}

	/*
	 * getVCenterHostsAndGuests maps the name of each host of a VCenter to a map of the
	 * names of its guest virtual machines to their identifiers
	 */
	public Map<String,Map<String,String>> getVCenterHostsAndGuests(final String sessionKey, final String vCenterName)
			throws NotAuthenticatedException, CfgException, RemoteException
	{
		final String requestingUser = validateUser(sessionKey);

		String requestId = generateRequestId();

		String[] parameterNames = {"VCenter Name"}; //$NON-NLS-1$
		String parameterDescription = generateParameterDescription(parameterNames, vCenterName);

		String request = new StringBuilder()
			.append(requestId)
			.append(": User \"") //$NON-NLS-1$
			.append(requestingUser)
			.append("\" requested to query for VCenter Hosts and guests") //$NON-NLS-1$
			.toString();

		String startMessage = new StringBuilder()
			.append("Starting ") //$NON-NLS-1$
			.append(request)
			.toString();

		LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

		Thread.currentThread().setName(requestId);

		Map<String,Map<String,String>> hostsAndGuests = new HashMap<String,Map<String,String>>();
		List<VHost> vHosts;

		String errMsg = new StringBuilder()
			.append("Error occured while retrieving hosts and guests from VCenter ") //$NON-NLS-1$
			.append(vCenterName)
			.toString();

		vHosts = getVCenterVHosts(vCenterName);

		for (VHost host : vHosts)
		{
			String hostName = host.getName();
			Map<String,String> guestNamesAndIdentifiers = new HashMap<String,String> ();
			try
			{
				List<? extends VGuest> guests = host.getGuests();
				for (VGuest guest : guests)
				{
					String guestId = guest.getIdentifier();
					String guestName = guest.getName();
					guestNamesAndIdentifiers.put(guestName, guestId);
				}
				hostsAndGuests.put(hostName, guestNamesAndIdentifiers);
			}
			catch (VNoLongerExistsException e)
			{
				LoggingHelper.logException(errMsg, e);
				throw new CfgException(e.getMessage());
			}
			catch (VConnectionFailureException e)
			{
				LoggingHelper.logException(errMsg, e);
				throw new CfgException(e.getMessage());
			}
		}
		String completionMessage = new StringBuilder()
				.append("Completing ") //$NON-NLS-1$
				.append(request)
				.toString();

		LoggingHelper.log(Severity.INFORMATION, completionMessage, null, null);

		return hostsAndGuests;
	}

	private List<VHost> getVCenterVHosts(String vCenterName)
			throws NotAuthenticatedException, CfgException, RemoteException
	{
		String title = new StringBuilder()
				.append("Failed to obtain all hosts on VCenter ") //$NON-NLS-1$
				.append(vCenterName)
				.toString();

		List<VHost> vHosts = new ArrayList<VHost>();

		try
		{
			VCenter vc = getVCenter(vCenterName);
			for (VDatacenter dc : vc.getDatacenters())
			{
				vHosts.addAll(dc.getHosts());
			}
		}
		catch (VInvalidNameException e)
		{
			LoggingHelper.logException(title, e);
			throw new CfgException(e.getMessage());
		}
		catch (VConnectionFailureException e)
		{
			throw new CfgException(e.getMessage());
		}

		return vHosts;
	}

	public List<HostViewImpl> getVCenterHosts(final String sessionKey,
			final String vCenterName) throws NotAuthenticatedException, CfgException, RemoteException
	{
		final String requestingUser = validateUser(sessionKey);

		String requestId = generateRequestId();

		String[] parameterNames = { "VCenter Name" }; //$NON-NLS-1$
		String parameterDescription = generateParameterDescription(parameterNames, vCenterName);

		String request = new StringBuilder()
			.append(requestId)
			.append(": User \"") //$NON-NLS-1$
			.append(requestingUser)
			.append("\" requested to query for VCenter Hosts") //$NON-NLS-1$
			.toString();

		String startMessage = new StringBuilder()
			.append("Starting ") //$NON-NLS-1$
			.append(request)
			.toString();

		LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

		Thread.currentThread().setName(requestId);

		List<HostViewImpl> hostViews = new ArrayList<HostViewImpl>();
		List<VHost> vCenterHosts;

		String title = new StringBuilder()
				.append("Failed to obtain all host views on VCenter ") //$NON-NLS-1$
				.append(vCenterName)
				.toString();

		try
		{
			vCenterHosts = getVCenterVHosts(vCenterName);
			Map<VHost,HostViewImpl> hostMap = getHostViews(vCenterName, vCenterHosts);
			hostViews.addAll(hostMap.values());
			String completionMessage = new StringBuilder()
					.append("Completing ") //$NON-NLS-1$
					.append(request)
					.toString();

			LoggingHelper.log(Severity.INFORMATION, completionMessage, null, null);

			return hostViews;
		}
		catch (VInvalidNameException e)
		{
			LoggingHelper.logException(title, e);
			throw new CfgException(e.getMessage());
		}
		catch (VConnectionFailureException e)
		{
			throw new CfgException(e.getMessage());
		}
	}
    
    /**
     * get all hosts in VCenter.
     * @param vCenterName
     * @return a list of host id
     * @throws CfgException
     */
    public List<String> getAllHostIDs(String vCenterName) throws CfgException {
        List<String> hostIDs = new ArrayList<String>();
        try {
            VCenter vc = this.getVCenter(vCenterName);
            for(VDatacenter dc : vc.getDatacenters()) {
                for(VHost host : dc.getHosts()) {
                    hostIDs.add(host.getIdentifier());
                }
            }
        } catch(VInvalidNameException e) {
            throw new CfgException(e.getMessage());
        } catch(VNoLongerExistsException e) {
            throw new CfgException(e.getMessage());
        } catch(VConnectionFailureException e) {
            throw new CfgException(e.getMessage());
        }
        
        return hostIDs;
    }

    @Override
    public List<ClusterViewImpl> getVCenterClusters(String sessionKey,
            String vCenterName) throws NotAuthenticatedException,
            CfgException, RemoteException {

        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        // parameter information.
        String[] parameterNames = new String[] { "VCenter Name" };
        String parameterDescription = generateParameterDescription(
                parameterNames, vCenterName);

        String request = requestId + ": User \"" + requestingUser + 
                            "\" requested to query for VCenter Clusters";
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

        Thread.currentThread().setName(requestId);

        List<ClusterViewImpl> clusterViews = new ArrayList<ClusterViewImpl>();
        String title = "Failed to obtain all cluster views on VCenter "
                + vCenterName;
        try {
            VCenter vc = this.getVCenter(vCenterName);
            for (VDatacenter dc : vc.getDatacenters()) {
                Map<VCluster, ClusterViewImpl> clusterMap = getClusterViews(vCenterName, dc.getClusters());
                clusterViews.addAll(clusterMap.values());
            }
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            throw new CfgException(e.getMessage());
        }

        String completionMessage = "Completing " + request;
        LoggingHelper.log(Severity.INFORMATION, completionMessage, null, null);

        return clusterViews;
    }

    @Override
    public List<String> getVCustomizationSpecs(String sessionKey,
            String vCenterName) throws NotAuthenticatedException,
            CfgException, RemoteException {
        validateUser(sessionKey);
        String title = "Error occured while retrieving the configuration specs on VCenter "
                + vCenterName;
        List<String> custSpecList = new ArrayList<String>();
        String msg = InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_CfgSpecsAccessError, vCenterName);
        try {
            custSpecList = FactoryAccess.getInstance().getVmFactory().getCustomizationSpecNames(vCenterName);
        } catch(VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(msg + " " + e.getMessage());
        } catch(RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(msg + " " + e.getMessage());
        } catch(Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(msg + " " + e.getMessage());
        }
        
        return custSpecList;
    }

    @Override
    public ClusterViewImpl getClusterInfo(String sessionKey, String vCenterName,
            String clusterID) throws NotAuthenticatedException,
            CfgException {

        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        // parameter information.
        String[] parameterNames = new String[] { "VCenter Name",
                "Cluster ID" };
        String parameterDescription = generateParameterDescription(
                parameterNames, vCenterName, clusterID);

        String request = requestId + ": User \"" + requestingUser + 
                            "\" requested to query for Cluster Info";
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

        Thread.currentThread().setName(requestId);

        ClusterViewImpl result = null;
        String title = "Failed to obtain cluster view for cluster " + clusterID
                + " on VCenter " + vCenterName;
        try {
            VCluster cluster = FA.getVmFactory().getVCluster(vCenterName, clusterID);
            Map<VCluster, ClusterViewImpl> clusterViewMap = getClusterViews(
                    vCenterName, Collections.singletonList(cluster));
            result = clusterViewMap.get(cluster);
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch(RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch(Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
        }

        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(
                new String[] { "Result" }, result);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

        return result;
    }

    @Override
    public List<VMViewImpl> getVTemplates(String sessionKey, String vCenterName)
            throws NotAuthenticatedException, CfgException, RemoteException {
        // parameter validation.
        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        // parameter information.
        String[] parameterNames = new String[] { "VCenter Name" };
        String parameterDescription = generateParameterDescription(
                parameterNames, vCenterName);

        String request = requestId + ": User \"" + requestingUser + 
                            "\" requested to query for VM Templates";
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

        Thread.currentThread().setName(requestId);
        String title = "Error occured while retrieving the Templates on VCenter "
                + vCenterName;
        List<VGuest> templates = new ArrayList<VGuest>();
        String msg = InternationalHelper.getInternationalString(
                InternationalStringConstants.CfgFactoryImpl_TemplateAccessError, vCenterName);
        try {
            templates = FA.getVmFactory().getVTemplates(vCenterName);
            List<VMViewImpl> views = getVMViews(templates);
            String completionMessage = "Completing " + request;
            String resultDescription = generateParameterDescription(
                    new String[] { "Result" }, views);
            LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);
            return views;
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(msg + " " + e.getMessage());
        } catch (ArrayCommunicationException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(msg + " " + e.getMessage());
        } catch(RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(msg + " " + e.getMessage());
        } catch(Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(msg + " " + e.getMessage());
        }
    }

    @Override
    public boolean checkVAuthorizationPrivileges(String sessionKey, String vCenterName,
            Map<String, String> objectsMap) throws NotAuthenticatedException,
            CfgException, VInvalidParameterException {
        
        validateUser(sessionKey);
        
        String title = "Error occurred while checking the Authorization privileges for the session user in VCenter "
                + vCenterName;
        String msg = InternationalHelper.getInternationalString(
                        "CfgFactoryImpl_CheckAuthorizationError", vCenterName);
        
        boolean result = false;
        
        List<VObject> objectsList = new ArrayList<VObject>();
        
        for(Map.Entry<String, String> objEntry : objectsMap.entrySet()) {
            
            VObject obj = null;
            
            try {
            
            if(objEntry.getKey().equals("VGuest")) {
                obj = FA.getVmFactory().getVGuest(vCenterName, objEntry.getValue());
            }else if(objEntry.getKey().equals("VHost")) {
                obj = FA.getVmFactory().getVHost(vCenterName, objEntry.getValue());
            }else if(objEntry.getKey().equals("VCluster")) {
                obj = FA.getVmFactory().getVCluster(vCenterName, objEntry.getValue());
            }else if(objEntry.getKey().equals("VDatastore")) {
                obj = FA.getVmFactory().getVDatastore(vCenterName, objEntry.getValue());
            }else if(objEntry.getKey().equals("VDisk")) {
                obj = findOwnerType(vCenterName,objEntry.getValue());
            }else {
                String message = "Invalid Parameter.";
                String description = "Invalid object type is provided.";
                String debugInfo = "Please verify the object type.";
                LoggingHelper.log(Severity.ERROR, message, description,
                        debugInfo);
                
                throw new VInvalidParameterException();
                
            }
            
            if(obj!=null)
                objectsList.add(obj);
            
            } catch (VInvalidNameException e) {
                LoggingHelper.logException(title, e);
                throw new CfgException(msg + " " + e.getMessage());
            } catch(VConnectionFailureException e) {
                LoggingHelper.logException(title, e);
                throw new CfgException(msg + " " + e.getMessage());
            }
        }
        
        try {
        result =  FA.getVmFactory().checkAuthorizationPrivileges(vCenterName, sessionKey, objectsList);
        } catch(VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(msg + " " + e.getMessage());
        } catch(RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(msg + " " + e.getMessage());
        } catch(Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(msg + " " + e.getMessage());
        }
        
        return result;
    }
    
    private VObject findOwnerType(String vCenterName, String diskId) throws VNoLongerExistsException,
                                                                    VConnectionFailureException, CfgException {
        VObject obj = null;
        VCenter vCenter = null;
        
        List<VHost> allHosts= new ArrayList<VHost>() ;
        
        try {
            vCenter = getVCenter(vCenterName);
        }catch(CfgException e) {
            throw e;
        }
        
        if (vCenter == null) {
            String msg = InternationalHelper.getInternationalString("CfgFactoryImpl_VCenterError", vCenterName);
            throw new VNoLongerExistsException(msg);
          }
        
        List<? extends VDatacenter> vDatacenters = null;
        try {
        vDatacenters = vCenter.getDatacenters();
        }catch(VConnectionFailureException e) {
            String title = "Caught exception while attempting to fetch the datacenters for the vCenter server: "
                        + vCenter.getName() + " in finding the owner for the object : " + diskId;
            LoggingHelper.logException(title, e);
        }
        
        // datacenters could not be fetched; no owner can be found
        if (vDatacenters == null) {
            return obj;
        }
        
        for(VDatacenter vDatacenter: vDatacenters) {
            List<? extends VHost> vHosts = null;
            try {
            vHosts = vDatacenter.getHosts();
            }catch(VConnectionFailureException e) {
                String title = "Caught exception while attempting to fetch the hosts for the datacenter: "
                            + vDatacenter.getName() + " in finding the owner for the object : " + diskId;
                LoggingHelper.logException(title, e);
            }
            if (vHosts == null) {
                continue;
            }
            for(VHost vHost:vHosts) {
                
                VPhysicalDisk foundDisk = null;
                try {
                foundDisk = vHost.getPhysicalDisk(diskId);
                }catch(VInvalidNameException e) {
                    continue;
                }catch(VConnectionFailureException e) {
                    String title = "Caught exception while attempting to fetch physical disk for the host: "
                                + vHost.getName() + " in finding the owner for the object : " + diskId;
                    LoggingHelper.logException(title, e);
                }
                
                if(foundDisk!=null && !allHosts.contains(vHost))
                    allHosts.add(vHost);
            }
        }
        
        if(allHosts.size() == 1) {
            obj = allHosts.get(0);
        }else if(allHosts.size() == 0){
            return obj;
        } else {
         // the disk is shared by several hosts: owner is the host's cluster, or its datacenter
         for(VHost host:allHosts) {
             obj = host.getVDatacenter();
             for(VCluster cluster:((VDatacenter)obj).getClusters()) {
                 for(VHost vh:cluster.getHosts()){
                     if(host.equals(vh))
                         obj = cluster;
                 } 
             }
         }
        }
        
        return obj;
    }
    
    private String getInternationalizedSessionKeyErrorString() {
        return InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_SessionKeyError);
    }

    @Override
    public List<VMToVolumeViewImpl> getHostVMToVolumeInfo(String sessionKey,
            String vCenterName, String hostID) throws CfgException,
            NotAuthenticatedException, RemoteException {

        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        // parameter information.
        String[] parameterNames = new String[] { "VCenter Name",
                "Host ID" };
        String parameterDescription = generateParameterDescription(
                parameterNames, vCenterName, hostID);

        String request = requestId + ": User \"" + requestingUser + 
                            "\" requested to query for VMs To Volumes Info for Host: " + hostID;
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

        Thread.currentThread().setName(requestId);

        List<VMToVolumeViewImpl> result = new ArrayList<VMToVolumeViewImpl>();
        String title = "Failed to obtain information for Host " + hostID
                + " on VCenter " + vCenterName;
        try {
            VHost host = FA.getVmFactory().getVHost(vCenterName, hostID);
            result = getHostVMToVolumeViews(sessionKey, vCenterName, host);
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (ArrayCommunicationException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch(RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch(Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
        }

        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(
                new String[] { "Result" }, result);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

        return result;
    }

    private List<VMToVolumeViewImpl> getHostVMToVolumeViews(String sessionKey,
            String vCenterName, VHost host) throws VNoLongerExistsException,
            VConnectionFailureException, CfgException,
            ArrayCommunicationException {

        List<VMToVolumeQuery> vmThreads = new ArrayList<VMToVolumeQuery>();
        FixedThreadPool pool = new FixedThreadPool();

        
        List<? extends VGuest> guests = host.getGuests();
        String vCenterUrl = host.getVCenter().getUrl();

        try {
            for(VGuest guest : guests) {
                VMToVolumeQuery vqHelper = new VMToVolumeQuery(
                        sessionKey, vCenterUrl, guest);
                vqHelper.start();
                vmThreads.add(vqHelper);
            }
            for (VMToVolumeQuery query : vmThreads) {
                while (query.isAlive()) {
                    try {
                        query.join();
                    } catch (InterruptedException ignore) {
                    }
                }
            }
            pool.waitForCompletion();
            List<VMToVolumeViewImpl> vmToVolumeViews = new ArrayList<VMToVolumeViewImpl>();

            for (VMToVolumeQuery query : vmThreads) {
                if (query.getException() != null) {
                    throw new CfgException(query.getException());
                }
                vmToVolumeViews.addAll(query.getVMToVolViews()); 
            }
            return vmToVolumeViews;
        } catch (Exception e) {
            throw new CfgException(e);
        } finally {
            pool.cancel();
            pool.shutdown();
        }
    }

    @Override
    public List<VMToVolumeViewImpl> getClusterVMToVolumeInfo(
            String sessionKey, String vCenterName, String clusterID)
            throws CfgException, NotAuthenticatedException, RemoteException {
        
        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        // parameter information.
        String[] parameterNames = new String[] { "VCenter Name",
                "Cluster ID" };
        String parameterDescription = generateParameterDescription(
                parameterNames, vCenterName, clusterID);

        String request = requestId + ": User \"" + requestingUser + 
                            "\" requested to query for VMs To Volumes Info for Cluster: " + clusterID;
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);

        Thread.currentThread().setName(requestId);

        List<VMToVolumeViewImpl> result = new ArrayList<VMToVolumeViewImpl>();
        String title = "Failed to obtain information for Cluster " + clusterID
                + " on VCenter " + vCenterName;
        try {
            VCluster cluster = FA.getVmFactory().getVCluster(vCenterName, clusterID);
            result = getClusterVMToVolumeViews(sessionKey, vCenterName, cluster);
        } catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch (ArrayCommunicationException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch(RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        } catch(Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
        }

        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(
                new String[] { "Result" }, result);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayPoolAccess getStorageArrayPoolAccess(final String sessionKey,
            final String arrayId,
            final String storagePoolName) throws CfgException, NotAuthenticatedException,
            RemoteException {
        String msg = InternationalHelper.getInternationalString("CfgFactoryImpl_GetArrayPoolAccessError",storagePoolName, arrayId);
        validateUser(sessionKey);

        ArrayPoolAccess access = null;

        access = RepositoryHelper.getStorageArrayPoolAccess(arrayId, storagePoolName);

        if (access == null || (!access.equals(ArrayPoolAccess.READ_ONLY) && !access.equals(ArrayPoolAccess.READ_WRITE))) {
            throw new CfgException(msg);
        }

        return access;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStorageArrayPoolAccess(final String sessionKey,
            final String arrayId,
            final String storagePoolName,
            final ArrayPoolAccess acL) throws NotAuthenticatedException, CfgException,
            RemoteException {
        String msg = InternationalHelper.getInternationalString(
                "CfgFactoryImpl_SetStorageArrayPoolAccessError", storagePoolName);
        validateUser(sessionKey);

        if (arrayId == null || arrayId.isEmpty()) {
            throw new CfgException(msg);
        }
        if ((storagePoolName != null) && (!storagePoolName.isEmpty()) && (acL != null)
                && (acL.equals(ArrayPoolAccess.READ_ONLY) || acL.equals(ArrayPoolAccess.READ_WRITE))) {
            RepositoryHelper.setStorageArrayPoolAccess(arrayId, storagePoolName, acL);
        }


    }

    /**
     * Find the managed array from configured arrays of supported array types.
     *
     * @param arrayId
     *            array's identifier to find {@link ManagedArray}
     * @return {@link ManagedArray} if it is found, <code>null</code> otherwise
     */
    private ManagedArray findManagedConfiguredArray(final String arrayId) {
        /*
         * Find the managed array from configured arrays of supported array
         * types.
         */
        RepositoryEntity arrayEntity = RepositoryHelper.getArrayEntity(arrayId);
        String arrayType = RepositoryHelper.getParameterValue(arrayEntity, "Array Type");
        ArrayType type = ArrayType.valueOf(arrayType);

        List<ManagedArray> configuredManagedArrays = new ArrayList<ManagedArray>();
        for (ArrayFactory af : FA.getArrayFactories()) {
            if (af.getSupportedArrayTypes().contains(type)) {
                try {
                    configuredManagedArrays.addAll(af.getConfiguredManagedArrays());
                    break;
                } catch (ArrayCommunicationException e) {
                    String title = "Error occured while retrieving the managed array with the identifier "
                            + arrayId;
                    LoggingHelper.logException(title, e);
                }
            }
        }

        ManagedArray mArray = null;

        for (ManagedArray ma : configuredManagedArrays) {
            if (arrayId.equals(ma.getArrayIdentifier())) {
                mArray = ma;
                break;
            }
        }

        return mArray;
    }


 
    /**
     * {@inheritDoc}
     */
    @Override
    public List<CfgStoragePool> getStorageArrayPoolAccess(final String sessionKey,
            final String arrayId) throws CfgException, NotAuthenticatedException, RemoteException {

        String requestingUser = validateUser(sessionKey);

        /*
         * Logging the start of the operation
         */
        String requestId = generateRequestId();
        String[] parameterNames = { "Array ID" };
        String parameterDescription = generateParameterDescription(parameterNames, arrayId);

        String request = requestId + ": User \"" + requestingUser
                + "\" requested to query for storage pools of array: " + arrayId;

        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);
        Thread.currentThread().setName(requestId);

        /*
         * Find the managed array from configured arrays of supported array
         * types.
         */
        ManagedArray managedArray = findManagedConfiguredArray(arrayId);

        /*
         * Get pool id and pool name mapping from managed array if it is found.
         */
        Map<String, String> storagePoolIdsAndNames = null;
        if (managedArray != null) {
            storagePoolIdsAndNames = managedArray.getStoragePoolIdsAndNames();
        }

        /*
         * Get array pool access information for the specified array from the
         * repository.
         */
        Map<String, ArrayPoolAccess> storageAccessMap = getStoragePoolAccessFromRepository(arrayId);

        List<CfgStoragePool> cfgStoragePools = new ArrayList<CfgStoragePool>();

        /*
         * For each storage pool we'll try to find the appropriate information
         * in order to create a CfgStoragePool instance.
         */
        if (storagePoolIdsAndNames != null && storageAccessMap != null) {
            for (Map.Entry<String, String> entry : storagePoolIdsAndNames.entrySet()) {
                String poolId = entry.getKey();
                String poolName = entry.getValue();
                ArrayPoolAccess access = storageAccessMap.get(poolId);

                /*
                 * If there is no info for this pool id, this means that access
                 * is read only
                 */
                if (access == null) {
                    access = ArrayPoolAccess.READ_ONLY;
                }

                cfgStoragePools.add(new CfgStoragePool(poolId, poolName, access));
            }
        }
        return cfgStoragePools;
    }

    /**
     * Get storage pool access from Repository.
     *
     * @param arrayId
     *            array id to get access for.
     * @return a map which contains pool id and its access: read/write or
     *         read-only; may be <code>null</code>
     */
    private Map<String, ArrayPoolAccess> getStoragePoolAccessFromRepository(final String arrayId) {

        Map<String, ArrayPoolAccess> storageAccessMap = RepositoryHelper.getStorageArrayPoolAccess(arrayId);
        return storageAccessMap;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, ArrayPoolAccess> getStoragePoolAccessFromRepository(final String sessionKey,
            final String arrayId) throws CfgException, NotAuthenticatedException {
        validateUser(sessionKey);

        /*
         * Get storage pool access map from repository for the specified array.
         */
        Map<String, ArrayPoolAccess> storagePoolAccessMap = getStoragePoolAccessFromRepository(arrayId);

        /*
         * If no storage pool access map is available for the specified array,
         * an empty map is returned.
         */
        if (storagePoolAccessMap == null) {
            storagePoolAccessMap = Collections.<String, ArrayPoolAccess> emptyMap();
        }
        return storagePoolAccessMap;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<StoragePoolView> getAllProvisionableStoragePools(final String sessionKey, final String vCenterURL)
            throws CfgException {

        Set<StoragePoolView> storagePoolViews = new HashSet<StoragePoolView>();

        Map<Array, List<ArrayStoragePool>> provisionableArrays = getProvisionableArrayStoragePools();

        List<StorageArrayViewImpl> storageArrayViews;
        StorageArrayViewImpl storageArrayView;

        for (Map.Entry<Array, List<ArrayStoragePool>> arrayEntry : provisionableArrays.entrySet()) {
            Array array = arrayEntry.getKey();
            storageArrayViews = createStorageArrayView(Collections.singletonList(array));
            if (!storageArrayViews.isEmpty()) {
                storageArrayView = storageArrayViews.get(0);
                storagePoolViews.addAll(storageArrayView.getStoragePools());
            }
        }
        return storagePoolViews;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<? extends StoragePoolView> getProvisionableStoragePools(final String sessionKey,
            final String vCenterURL,
            final String ownerId) throws CfgException, NotAuthenticatedException {

        String requestingUser = validateUser(sessionKey);

        String requestId = generateRequestId();

        String[] parameterNames = { "vCenterURL", "ownerId" };

        String parameterDescription = generateParameterDescription(parameterNames, vCenterURL, ownerId);

        String request = requestId + ": User \"" + requestingUser
                + "\" requested a list of provisionable storage pools.";
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);
        Thread.currentThread().setName(requestId);

        /*
         * preemptive filling up the attribute list
         */
        Map<String, StorageArrayViewImpl> arrayViews = new HashMap<String, StorageArrayViewImpl>();
        List<ArrayStoragePoolAttribute> requestedAttributes = Arrays.asList(ArrayStoragePoolAttribute
                .values());
        /*
         * actual call
         */
        List<Map<ArrayStoragePoolAttribute, List<String>>> provisionableStoragePools = getProvisionableStoragePools(
                sessionKey, vCenterURL, ownerId, requestedAttributes);

        List<StoragePoolView> storagePools = new ArrayList<StoragePoolView>();
        /*
         * create the list of the returned storage pool views for the user
         */
        for (Map<ArrayStoragePoolAttribute, List<String>> values : provisionableStoragePools) {
            String arrayId = values.get(ArrayStoragePoolAttribute.ARRAY_ID).get(0);
            String poolId = values.get(ArrayStoragePoolAttribute.ID).get(0);
            /*
             * open up the array
             */
            Array array;
            array = getArrayByIdentifier(arrayId);
            StorageArrayViewImpl arrayView = null;
            /*
             * check if this array was processed yet
             */
            arrayView = arrayViews.get(arrayId);
            if (arrayView == null) {
                List<StorageArrayViewImpl> views = createStorageArrayView(Collections
                        .singletonList(array));
                if (views != null && !views.isEmpty()) {
                    arrayView = views.get(0);
                    arrayViews.put(arrayId, arrayView);
                }
            }
            for (StoragePoolView pool : arrayView.getStoragePools()) {
                if (pool.getPoolID().equals(poolId)) {
                    storagePools.add(pool);
                    break;
                }
            }
        }
        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(new String[] { "Result" },
                storagePools);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

        return storagePools;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Map<ArrayStoragePoolAttribute, List<String>>> getProvisionableStoragePools(final String sessionKey,
            final String vCenterURL,
            final String ownerId,
            final List<ArrayStoragePoolAttribute> requestedAttributes) throws CfgException, NotAuthenticatedException {
        String requestingUser = validateUser(sessionKey);

        /*
         * Logging
         */
        String requestId = generateRequestId();

        String[] parameterNames = { "vCenterURL", "ownerId", "requestedAttributes" };

        String parameterDescription = generateParameterDescription(parameterNames, vCenterURL, ownerId,
                requestedAttributes);

        String request = requestId + ": User \"" + requestingUser
                + "\" requested a list of provisionable storage pools.";
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);
        Thread.currentThread().setName(requestId);

        /*
         * prepare the result list
         */
        List<Map<ArrayStoragePoolAttribute, List<String>>> results = new ArrayList<Map<ArrayStoragePoolAttribute, List<String>>>();
        /*
         * get the list of hosts for the owner
         */
        Collection<? extends VHost> hosts = null;
        try {
            hosts = getHosts(vCenterURL, ownerId);
        } catch (VConnectionFailureException e) {
            /*
             * log exception as a real one but no rethrow
             */
            String title = InternationalHelper.getInternationalString("CfgFactoryImpl_getProvisionableStoragePools_RESOLVE_HOSTS_ERROR");
            String description = InternationalHelper.getInternationalString(
                    "CfgFactoryImpl_getProvisionableStoragePools_RESOLVE_HOSTS_ERROR_DESCRIPTION",
                    vCenterURL, ownerId);
            LoggingHelper.logThrowable(Severity.ERROR, title, description, e);
        }
        if (hosts == null) {
        	String completionMessage = "Completing " + request;
            String resultDescription = generateParameterDescription(new String[] { "Result" }, results);
            LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

            return results;
        }
        /*
         * extract the wwns
         */
        List<WWN> allHostWWNs = new ArrayList<WWN>();
        Map<VHost, List<WWN>> wwnsByHost = new HashMap<VHost, List<WWN>>();
        try {
			for (VHost host : hosts) {
				List<WWN> hostWWNs = new ArrayList<WWN>();
				hostWWNs.addAll(host.getAllHostPorts());
				allHostWWNs.addAll(hostWWNs);
				wwnsByHost.put(host, hostWWNs);
			}
		} catch (VConnectionFailureException e) {
			String title = InternationalHelper.getInternationalString("CfgFactoryImpl_getProvisionableStoragePools_GET_HOST_WWNS_ERROR");
            String description = InternationalHelper.getInternationalString(
                    "CfgFactoryImpl_getProvisionableStoragePools_GET_HOST_WWNS_ERROR_DESCRIPTION",
                    vCenterURL, ownerId);
            LoggingHelper.logThrowable(Severity.ERROR, title, description, e);
            String completionMessage = "Completing " + request;
            String resultDescription = generateParameterDescription(new String[] { "Result" }, results);
            LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);
            return results;
        }
        /*
         * retrieve the list of configured arrays managed by the server
         */
        Map<Array, List<ArrayStoragePool>> provisionableArrayPools = getProvisionableArrayStoragePools();

        /*
         * iterate and check the intersection of the array's wwn list with the host's wwn list
         */
        results = getMatchingProvisionableArrayStoragePools(provisionableArrayPools, allHostWWNs, wwnsByHost, requestedAttributes, vCenterURL,
                ownerId);

        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(new String[] { "Result" }, results);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);

        return results;
    }

    /**
     * @param provisionableArrayPools the provisionable storage pools per array
     * @param hostWWNs the WWNs of all hosts
     * @param wwnsByHost the WWNs of each host
     * @param requestedAttributes the storage pool attributes to query
     * @param vCenterURL the vCenter URL, used for logging
     * @param ownerId the owner id, used for logging
     * @return the queried attributes of the storage pools on arrays that are addressable to all hosts
     */
    private List<Map<ArrayStoragePoolAttribute, List<String>>> getMatchingProvisionableArrayStoragePools(
    		Map<Array, List<ArrayStoragePool>> provisionableArrayPools,
			List<WWN> hostWWNs,
			Map<VHost, List<WWN>> wwnsByHost,
			List<ArrayStoragePoolAttribute> requestedAttributes, String vCenterURL, String ownerId) {

        List<Array> retval = new ArrayList<Array>();
        List<VHost> allHosts = new ArrayList<VHost>();
        List<Map<ArrayStoragePoolAttribute, List<String>>> results = new ArrayList<Map<ArrayStoragePoolAttribute, List<String>>>();
        ISCSIConnectionHandler iSCSIConnetionHelper = new ISCSIConnectionHandler();
        allHosts.addAll(wwnsByHost.keySet());
        for (Map.Entry<Array, List<ArrayStoragePool>> entry : provisionableArrayPools.entrySet()) {
            Array array = entry.getKey();
            ArrayType arrayType = array.getType();
            try {
                Collection<WWN> foundWWNs = getConfiguredWWNs(array, hostWWNs);

                /*
                 * Set of host domains referenced by the configured hosts on the array
                 * This information will be used to verify which storage pools on an array can be provisioned for a given host.
                 */
                Set<String> hostDomains = new HashSet<String>();

                if (ArrayType.HP_P10000.equals(arrayType)) {
                    List<? extends ArrayHostGroup> arrayHostGroups = array.getHostGroupsByWWNs(new ArrayList<WWN>(foundWWNs));
                    for (ArrayHostGroup ahg : arrayHostGroups) {
                        if (ahg != null) {
                            Map<ArrayHostGroupAttribute, List<String>> ahgAttributes = ahg.queryAttributes(ahg.getSupportedAttributes());
                            hostDomains.addAll(ahgAttributes.get(ArrayHostGroupAttribute.HOST_GROUP_DOMAIN));
                        }
                    }
                }
                boolean containsAllHosts = true;

                containsAllHosts = isHostSetWWNAddressableToArray(wwnsByHost, foundWWNs);
                if (containsAllHosts == false) {
                    containsAllHosts = true;
                    if (iSCSIConnetionHelper.supportsISCSIProvisioning(entry.getKey())
                            && !(iSCSIConnetionHelper.isHostSetAddressableToArray(allHosts, entry.getKey()))) {
                        containsAllHosts = false;
                    }
                }
                /*
                 * at this stage we already checked that all of the hosts in the cluster are addressable to the array
                 */
                if (containsAllHosts) {
                    for (ArrayStoragePool pool : entry.getValue()) {
                        /*
                         * query attributes
                         */
                        List<ArrayStoragePoolAttribute> validRequestedAttributes = new ArrayList<ArrayStoragePoolAttribute>(
                                requestedAttributes);
                        validRequestedAttributes.retainAll(pool.getSupportedAttributes());
                        Map<ArrayStoragePoolAttribute, List<String>> queryAttributes = pool
                                .queryAttributes(validRequestedAttributes);
                        if (ArrayType.HP_P10000.equals(arrayType)) {
                            /*
                             * Filter the pools for P10000 arrays based on whether the storage pool domain of the pool is included in
                             * the set of host domains referenced by the configured hosts on the array
                             */
                            List<String> poolDomain = queryAttributes.get(ArrayStoragePoolAttribute.POOL_DOMAIN_NAME);
                            if (!poolDomain.isEmpty() && hostDomains.contains(poolDomain.get(0))) {
                                results.add(queryAttributes);
                                retval.add(entry.getKey());
                            }
                        } else {
                            results.add(queryAttributes);
                            retval.add(entry.getKey());
                        }
                    }
                }
            } catch (ArrayCommunicationException e) {
                String title = InternationalHelper.getInternationalString(
                        "CfgFactoryImpl_getProvisionableStoragePools_CHECK_ARRAYS_ERROR");
                String description = InternationalHelper.getInternationalString(
                        "CfgFactoryImpl_getProvisionableStoragePools_CHECK_ARRAYS_ERROR_DESCRIPTION", vCenterURL, ownerId);
                LoggingHelper.logThrowable(Severity.ERROR, title, description, e);
            } catch (LicenseValidationException e) {
                String title = InternationalHelper.getInternationalString(
                        "CfgFactoryImpl_getProvisionableStoragePools_ARRAY_LICENSE_ERROR");
                String description = InternationalHelper.getInternationalString(
                        "CfgFactoryImpl_getProvisionableStoragePools_ARRAY_LICENSE_ERROR_DESCRIPTION", array.getName());
                LoggingHelper.logThrowable(Severity.ERROR, title, description, e);
            } catch (Throwable e) {
                String title = "Error occured while getting information on array " + array.getDisplayName();
                LoggingHelper.logThrowable(title, e);
            }
        }
        return results;
    }



	/**
	 * Checks that every host in the wwnsByHost is addressable to the array represented by foundWWNs
	 * @param wwnsByHost the WWNs of each host
	 * @param foundWWNs the host WWNs configured on the array
	 * @return <code>true</code> if every host in wwnsByHost is addressable to the array.
	 */
	private boolean isHostSetWWNAddressableToArray(Map<VHost, List<WWN>> wwnsByHost, Collection<WWN> foundWWNs) {
		boolean containsAllHosts = true;
		Collection<WWN> hostWWNs;
		for (Map.Entry<VHost, List<WWN>> hostEntry : wwnsByHost.entrySet()) {
			hostWWNs = hostEntry.getValue();
			if (Collections.disjoint(foundWWNs, hostWWNs)) {
				containsAllHosts = false;
				break;
			}
		}
		return containsAllHosts;
	}

    /**
     * Queries the VM to volume views of all guests of the cluster, one query thread per guest.
     */
    private List<VMToVolumeViewImpl> getClusterVMToVolumeViews(final String sessionKey, final String vCenterUrl,
            final VCluster cluster) throws VNoLongerExistsException, VConnectionFailureException, CfgException,
            ArrayCommunicationException {
        List<VMToVolumeQuery> vmThreads = new ArrayList<VMToVolumeQuery>();
        FixedThreadPool pool = new FixedThreadPool();
        List<? extends VGuest> guests = cluster.getGuests();
        try {
            for (VGuest guest : guests) {
                VMToVolumeQuery vqHelper = new VMToVolumeQuery(sessionKey, vCenterUrl, guest);
                vqHelper.start();
                vmThreads.add(vqHelper);
            }
            /*
             * wait for all query threads to finish
             */
            for (VMToVolumeQuery query : vmThreads) {
                while (query.isAlive()) {
                    try {
                        query.join();
                    } catch (InterruptedException e) {

                    }
                }
            }
            pool.waitForCompletion();
            List<VMToVolumeViewImpl> vmToVolumeViews = new ArrayList<VMToVolumeViewImpl>();
            for (VMToVolumeQuery query : vmThreads) {
                if (query.getException() != null) {
                    throw new CfgException(query.getException());
                }
                vmToVolumeViews.addAll(query.getVMToVolViews());
            }
            return vmToVolumeViews;
        } catch (Exception e) {
            throw new CfgException(e);
        } finally {
            pool.cancel();
            pool.shutdown();
        }
    }

    /**
     * Gets the map of arrays to provisionable pools discovered on the arrays.
     * Only pools with read-write access are included.
     * 
     * @return the map of arrays to their provisionable pools
     */
    private Map<Array, List<ArrayStoragePool>> getProvisionableArrayStoragePools() {
        Map<Array, List<ArrayStoragePool>> results = new HashMap<Array, List<ArrayStoragePool>>();

        FactoryAccess fa = FactoryAccess.getInstance();

        for (ArrayFactory arrayFactory : fa.getArrayFactories()) {
            try {

                for (Array array : arrayFactory.getArrays()) {

                    try {
                        List<ArrayStoragePool> provisionablePools = new ArrayList<ArrayStoragePool>();

                        for (ArrayStoragePool pool : array.getAllStoragePools()) {
                            if (pool.getStoragePoolAccess() == ArrayPoolAccess.READ_WRITE) {
                                provisionablePools.add(pool);
                            }
                        }

                        if (provisionablePools.size() > 0) {
                            results.put(array, provisionablePools);
                        }

                    }

                    catch (Exception e) {
                        String title = InternationalHelper
                                .getInternationalString("CfgFactoryImpl_getProvisionableStoragePools_GET_ARRAYS_ERROR"); //$NON-NLS-1$
                        LoggingHelper.logException(title, e);
                    }
                }
            }

            catch (ArrayCommunicationException e) {
                String title = InternationalHelper
                        .getInternationalString("CfgFactoryImpl_getProvisionableStoragePools_GET_ARRAYS_ERROR"); //$NON-NLS-1$
                LoggingHelper.logException(title, e);
            }

            catch (LicenseValidationException e) {
                String title = InternationalHelper
                        .getInternationalString("CfgFactoryImpl_getProvisionableStoragePools_ARRAY_LICENSE_ERROR"); //$NON-NLS-1$
                LoggingHelper.logException(title, e);
            }
        }

        return results;
    }

    /**
     * Gets the hosts for the specified host or cluster.
     * 
     * @param vCenterURL
     *            the webservices URL of the vCenter root
     * @param ownerId
     *            the id of the owner
     * @return the collection of hosts for an owner, <code>null</code> if the
     *         owner is not found
     * @throws VConnectionFailureException
     *             thrown if unable to connect to the vCenter
     * @throws CfgException
     *             if a failure occurs
     */
    private Collection<? extends VHost> getHosts(String vCenterURL, String ownerId) throws VConnectionFailureException,
            CfgException {
        // Get Host or clusters for Owner
        VOwner owner = this.getOwner(vCenterURL, ownerId);

        // We currently support only Hosts and Cluster
        if (owner == null) {
            return null;

        }

        else if (owner instanceof VHost) {
            return Collections.singleton((VHost)owner);
        }

        VCluster cluster = (VCluster)owner;
        return cluster.getHosts();
    }

    /**
     * Gets the configured wwns. If the array cannot list its host port WWNs,
     * the host groups of the given WWNs are queried instead.
     * 
     * @param array
     *            the array to query
     * @param hostPortWWNs
     *            the host port wwns to check for configuration
     * @return the configured wwns
     * @throws ArrayCommunicationException
     *             thrown if communication fails with the array
     */
    private Collection<WWN> getConfiguredWWNs(Array array, List<WWN> hostPortWWNs) throws ArrayCommunicationException {
        SortedSet<WWN> configuredWWNs = new TreeSet<WWN>(hostPortWWNs);
        try {
            configuredWWNs.retainAll(array.getHostPortWWNs());
            return configuredWWNs;
        }

        catch (UnsupportedOperationException e) {
            List<ArrayHostGroupAttribute> portOnlyAttributes = Collections
                    .singletonList(ArrayHostGroupAttribute.PORT_WWNS);
            Map<WWN, List<Map<ArrayHostGroupAttribute, List<String>>>> arrayHostGroupAttributes = array
                    .getArrayHostGroupAttributes(hostPortWWNs, portOnlyAttributes);

            if (arrayHostGroupAttributes == null) {
                return Collections.emptyList();
            }

            else {
                for (WWN hostWWN : hostPortWWNs) {
                    List<Map<ArrayHostGroupAttribute, List<String>>> hostGroups = arrayHostGroupAttributes.get(
                            hostWWN);

                    if ((hostGroups != null) && !hostGroups.isEmpty()) {
                        configuredWWNs.add(hostWWN);
                    }
                }
                return configuredWWNs;
            }
        }
    }

    /**
     * Gets the owner with the specified ownerId and vCenter URL.
     * 
     * @param vCenterURL
     *            the webservices URL of the vCenter root
     * @param ownerId
     *            the id of the owner
     * @return the owner if one is found, null otherwise
     * @throws VConnectionFailureException
     *             thrown if unable to connect to the vCenter
     * @throws CfgException
     *             the cfg exception
     */
    private VOwner getOwner(String vCenterURL, String ownerId) throws VConnectionFailureException, CfgException {

        if ((vCenterURL == null) || (ownerId == null)) {
            return null;
        }

        VCenter vc = this.getVCenter(vCenterURL);

        if (vc != null) {
            // Get hosts or cluster
            Collection<? extends VDatacenter> datacenters = vc.getDatacenters();
            for (VDatacenter dc : datacenters) {
                // Check the hosts of the datacenter
                for (VHost host : dc.getHosts()) {
                    if (ownerId.equals(host.getIdentifier())) {
                        return host;
                    }

                }

                // Check the clusters of the datacenter
                for (VCluster cluster : dc.getClusters()) {

                    if (ownerId.equals(cluster.getIdentifier()))

                    {
                        return cluster;

                    }

                }
            }
        }

        return null;
    }

    /* (non-Javadoc)
     * @see com.hp.asi.core.api.config.CfgFactory#logDebugInformation(java.lang.String)
     */
    @Override
    public void logDebugInformation(String sessionKey) throws RemoteException, NotAuthenticatedException {
        EnvironmentLoggingThread.logEnvironment();
    }

    @Override
    public StorageAdministratorType getStorageAdministratorType(String sessionKey) throws CfgException,
            NotAuthenticatedException, RemoteException {
        // Validate session key
        validateUser(sessionKey);
        String title;

        title = InternationalHelper.getInternationalString("CfgFactoryImpl_getStorageAdministratorType_ERROR"); //$NON-NLS-1$

        try {
            final StorageAdministratorType authType = ApplicationStoragePortal.getAuthenticationCredentialType();
            if (authType == null) {
                throw new CfgException(title);
            }
            return authType;
        }

        // Convert any unexpected throwable to a configuration exception
        catch (Throwable e) {
            LoggingHelper.logThrowable(title, e);
            throw new CfgException(title);
        }
    }

    @Override
    public List<String> getStorageAdministratorUsers(String sessionKey) throws CfgException, NotAuthenticatedException,
            RemoteException {
        // Validate session key
        validateUser(sessionKey);
        final StorageAdministratorType authType = getStorageAdministratorType(sessionKey);
        final List<String> users = new ArrayList<String>();

        if (StorageAdministratorType.ALL_VSPHERE_USERS.equals(authType)) {
            // All users are allowed to perform the configuration operation
            return users;
        }

        final List<String> portalUsers = ApplicationStoragePortal.getStoragePortalUsers();
        return portalUsers;
    }

    @Override
    public boolean validateStorageAdministratorUser(String sessionKey) throws CfgException, NotAuthenticatedException,
            RemoteException {

        final String requestingUser = validateUser(sessionKey);

        if (!requiresStorageAdministrator) {
            // Management server storage privileges are not enforced
            return true;
        }

        final StorageAdministratorType authType = getStorageAdministratorType(sessionKey);
        String sessionKeyPrefix = null;
        final FactoryAccess fa = FactoryAccess.getInstance();
        final Authentication authentication = fa.getAuthentication();
        if (authentication instanceof MultipleAuthentication) {
            final MultipleAuthentication multiAuth = (MultipleAuthentication)authentication;
            sessionKeyPrefix = multiAuth.getPrefix(sessionKey);
        }
        final List<String> storageUsers = getStorageAdministratorUsers(sessionKey);
        switch (authType) {
            case ALL_VSPHERE_USERS:
                if (sessionKeyPrefix == null) {
                    return true;
                }
                return false;
            case SINGLE_VSPHERE_USER:
                if (sessionKeyPrefix == null) {
                    for (final String configuredUser : storageUsers) {
                        if (configuredUser.toLowerCase().equals(requestingUser.toLowerCase())) {
                            // Found a match
                            return true;
                        }
                    }
                }
                return false;
            case STORAGE_ADMINISTRATOR_USER:
                if ((sessionKeyPrefix != null) && (sessionKeyPrefix.equals(ApplicationStoragePortal.STORAGE_PORTAL_PREFIX))) {
                    return true;
                }
                return false;
            default:
                // Unexpected
                return false;
        }
    }

    /**
     * Sets that the user needs storage administrator rights to function.
     * 
     * @param required
     *            <code>true</code> if the user needs storage administrator
     *            rights, <code>false</code> otherwise
     */
    public void setRequiresStorageAdministrator(boolean required) {
        this.requiresStorageAdministrator = required;
        entityHandler.setRequiresSAP(required);
    }

    @Override
    public List<? extends DSView> getClusterDatastores(String sessionKey, String vCenterName, String clusterID)
            throws NotAuthenticatedException, CfgException, RemoteException {
        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        String[] parameterNames = { "VCenter Name", "Cluster ID" };
        String parameterDescription = generateParameterDescription(parameterNames, vCenterName, clusterID);
        String request = requestId + ": User \"" + requestingUser + "\" requested to query for Cluster Datastores";
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);
        Thread.currentThread().setName(requestId);
        List<HostViewImpl> result = new ArrayList<HostViewImpl>();

        String title = "Failed to obtain datastore views for cluster " + clusterID + " on VCenter " + vCenterName;
        Set<DSViewImpl> clusterDatastores = new HashSet<DSViewImpl>();

        try {
            VCluster cluster = FA.getVmFactory().getVCluster(vCenterName, clusterID);

            // For each Host in the cluster get the datastores from the host and put them in the list
            for (VHost host : cluster.getHosts()) {
                String hostId = host.getIdentifier();
                clusterDatastores.addAll(getHostDatastores(sessionKey, vCenterName, hostId));
            }
        }

        catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        }

        catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        }

        catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        }

        catch (RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        }

        catch (Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
        }

        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(new String[] { "Result" }, result);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);
        return new ArrayList<DSViewImpl>(clusterDatastores);
    }

    @Override
    public List<? extends HostView> getClusterHosts(String sessionKey, String vCenterName, String clusterID)
            throws NotAuthenticatedException, CfgException, RemoteException {
        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        String[] parameterNames = { "VCenter Name", "Cluster ID" };
        String parameterDescription = generateParameterDescription(parameterNames, vCenterName, clusterID);
        String request = requestId + ": User \"" + requestingUser + "\" requested to query for Cluster Hosts";
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);
        Thread.currentThread().setName(requestId);
        List<HostViewImpl> result = new ArrayList<HostViewImpl>();

        String title = "Failed to obtain host views for cluster " + clusterID + " on VCenter " + vCenterName;

        try {
            VCluster cluster = FA.getVmFactory().getVCluster(vCenterName, clusterID);
            Map<VHost, HostViewImpl> hostMap = getHostViews(vCenterName, cluster.getHosts());
            result.addAll(hostMap.values());
        }

        catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        }

        catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        }

        catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        }

        catch (RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        }

        catch (Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
        }

        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(new String[] { "Result" }, result);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);
        return result;
    }

    @Override
    public List<? extends VMView> getClusterVMs(String sessionKey, String vCenterName, String clusterID)
            throws NotAuthenticatedException, CfgException, RemoteException {
        String requestingUser = validateUser(sessionKey);
        String requestId = generateRequestId();
        String[] parameterNames = { "VCenter Name", "Cluster ID" };
        String parameterDescription = generateParameterDescription(parameterNames, vCenterName, clusterID);
        String request = requestId + ": User \"" + requestingUser + "\" requested to query for Cluster VMs";
        String startMessage = "Starting " + request;
        LoggingHelper.log(Severity.INFORMATION, startMessage, parameterDescription, null);
        Thread.currentThread().setName(requestId);
        List<HostViewImpl> result = new ArrayList<HostViewImpl>();

        String title = "Failed to obtain vm views for cluster " + clusterID + " on VCenter " + vCenterName;
        Set<VMViewImpl> clusterVMs = new HashSet<VMViewImpl>();

        try {
            VCluster cluster = FA.getVmFactory().getVCluster(vCenterName, clusterID);

            // For each Host in the cluster get the VMs from the host and put them in the list
            for (VHost host : cluster.getHosts()) {
                String hostId = host.getIdentifier();
                clusterVMs.addAll(getHostVMs(sessionKey, vCenterName, hostId));
            }
        }

        catch (VInvalidNameException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        }

        catch (VNoLongerExistsException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        }

        catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        }

        catch (RuntimeException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        }

        catch (Error e) {
            LoggingHelper.logError(title, e);
            throw new CfgException(e.getMessage());
        }

        String completionMessage = "Completing " + request;
        String resultDescription = generateParameterDescription(new String[] { "Result" }, result);
        LoggingHelper.log(Severity.INFORMATION, completionMessage, resultDescription, null);
        return new ArrayList<VMViewImpl>(clusterVMs);
    }

    @Override
    public String getSessionUsername(String sessionKey) throws NotAuthenticatedException, RemoteException {
        String requestingUser = validateUser(sessionKey);

        return requestingUser;
    }

    @Override
    public boolean deleteVM(String sessionKey, String vCenterUrl, String guestId) throws NotAuthenticatedException,
            RemoteException, CfgException {

        final String title = "Failure occurred while deleting the guest object " + guestId
                + " on the vCenter server " + vCenterUrl;
        validateUser(sessionKey);

        try {
            if (FA.getVmFactory().deleteVM(vCenterUrl, guestId, sessionKey) == false) {
                return false;
            }
        }

        catch (VConnectionFailureException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        }

        catch (CannotDeleteVMException e) {
            LoggingHelper.logException(title, e);
            throw new CfgException(e.getMessage());
        }

        return true;
    }
	
	@Override
	public List<ArrayReplicationType> getApplicableReplicationTypes(String sessionKey, String vCenterUrl, String vmId)
	throws NotAuthenticatedException, RemoteException, CfgException {
		String title = new StringBuilder("Failure occurred while fetching all the applicable replication types for the given Virtual machine: ").append(vmId).toString(); 
		String iTitle = InternationalHelper.getInternationalString("CfgFactoryImpl_getApplicableReplicationTypes_Error",
				vmId, vCenterUrl);	
		// Validate the session key
		validateUser(sessionKey);
		
		//Initialize Parameters for query
		VGuest guest = null;
		List<? extends VVirtualDisk> vDisks = null;
		List<VPhysicalDisk> phyDisks = null;
		List<? extends VPresentation> presentations = null;
		Array array = null;

		Map<Array, List<ArrayDisk>> arrayToDisksMap = new HashMap<>();


		try{
			guest = FA.getVmFactory().getVGuest(vCenterUrl, vmId);
			if(guest == null)
				throw new CfgException(iTitle);
			
			vDisks = guest.getVirtualDisks();
			if(vDisks == null || vDisks.isEmpty())
				throw new CfgException(iTitle);

			phyDisks = getPhysicalDisks(vDisks);
			if(phyDisks == null || phyDisks.isEmpty())
				throw new CfgException(iTitle);
		
			presentations = getPresentations(phyDisks);
			if(presentations == null || presentations.isEmpty())
				throw new CfgException(iTitle);

			for(VPresentation presentation: presentations){
				WWN arrayPortWWN = presentation.getArrayPortWWN();
				array = getArrayByPort(arrayPortWWN);
				long lun = presentation.getLUNNumber();
				WWN hostPortWWN = presentation.getHostPortWWN();
				if(array == null || arrayPortWWN == null || hostPortWWN == null)
					throw new CfgException(iTitle);		

				ArrayDiskPresentationPath adpp = array.getPath(arrayPortWWN, hostPortWWN, lun);

				if( adpp == null) {
					continue;
				}
		

				List<ArrayDisk> arrayDisks = new ArrayList<>();
				arrayDisks.add(adpp.getArrayDisk());
				arrayToDisksMap.put(array, arrayDisks);
				// Only the first presentation with a path is used
				break;
			}

		}catch(VNoLongerExistsException e) {
			  LoggingHelper.logException(	
					  title, e);
			  throw new CfgException(e.getMessage());
		  }catch(VConnectionFailureException e){
			  LoggingHelper.logException(	
					  title, e);
			  throw new CfgException(e.getMessage());
		} catch (ArrayCommunicationException e) {
			  LoggingHelper.logException(	
					  title, e);
			  throw new CfgException(e.getMessage());
		}


		List<ArrayReplicationType> arrayReplicationTypes = new ArrayList<>();
		Map<ArrayReplicationType, Integer> arrayReplicationTypesMap = new HashMap<>();
		for (Map.Entry<Array, List<ArrayDisk>> entry : arrayToDisksMap.entrySet() ) {
			Array arrayKey = entry.getKey();
			List<ArrayDisk> arrayDisks =  new ArrayList<>();
			arrayDisks.addAll(entry.getValue());
			
			try {
				arrayReplicationTypesMap = arrayKey.getAvailableReplicationTypes(arrayDisks);
			} catch (UnsupportedOperationException e) {
				String msg = new StringBuilder("The disk(s) on the virtual machine ").append(vmId).append(" on the vCenter server ").append(vCenterUrl).append(" are from an array that does not support provisioning operations.").toString();
				LoggingHelper.logException(msg, e);
				String iMsg = InternationalHelper.getInternationalString("CfgFactoryImpl_UnsupportedOpException", vmId, vCenterUrl);
				throw new CfgException(iMsg);
			} catch (ArrayCommunicationException e) {
				LoggingHelper.logException(title, e);
				throw new CfgException(iTitle);
			} 

			for (Map.Entry<ArrayReplicationType, Integer> ent : arrayReplicationTypesMap.entrySet()) {
				ArrayReplicationType repType = ent.getKey();
				
				if(!arrayReplicationTypes.contains(repType)) {
					arrayReplicationTypes.add(repType);
				}
			}

		}

		LoggingHelper.log(Severity.INFORMATION, "Array Replication Types returning from CfgFactory: ", arrayReplicationTypes.toString(), null);

		return arrayReplicationTypes;
	}
	
	
	@Override
	public Integer getAllowableNumberOfReplications(String sessionKey, String vCenterUrl, String vmId, ArrayReplicationType replicationType) 
	throws NotAuthenticatedException, RemoteException, CfgException {
		String title = new StringBuilder("Failure occurred while fetching the allowed number of " +
				" replication for the given Virtual machine: ").append(vmId).toString(); 
		String iTitle = InternationalHelper.getInternationalString("CfgFactoryImpl_getAllowableNumberOfReplications_Error",
				vmId, vCenterUrl);	
		// Validate the session key
		validateUser(sessionKey);

		//Initialize Parameters for query
		VGuest guest = null;
		List<? extends VVirtualDisk> vDisks = null;
		List<VPhysicalDisk> phyDisks = null;
		List<? extends VPresentation> presentations = null;
		Array array = null;

		Map<Array, List<? extends ArrayDisk>> arrayToDisksMap = new HashMap<>();


		try{
			guest = FA.getVmFactory().getVGuest(vCenterUrl, vmId);
			if(guest == null)
				throw new CfgException(iTitle);
			
			vDisks = guest.getVirtualDisks();
			if(vDisks == null || vDisks.isEmpty())
				throw new CfgException(iTitle);

			phyDisks = getPhysicalDisks(vDisks);
			if(phyDisks == null || phyDisks.isEmpty())
				throw new CfgException(iTitle);
		
			presentations = getPresentations(phyDisks);
			if(presentations == null || presentations.isEmpty())
				throw new CfgException(iTitle);

			for(VPresentation presentation: presentations){
				WWN arrayPortWWN = presentation.getArrayPortWWN();
				array = getArrayByPort(arrayPortWWN);
				long lun = presentation.getLUNNumber();
				WWN hostPortWWN = presentation.getHostPortWWN();
				if(array == null || arrayPortWWN == null || hostPortWWN == null)
					throw new CfgException(iTitle);		

				ArrayDiskPresentationPath adpp = array.getPath(arrayPortWWN, hostPortWWN, lun);

				if( adpp == null) {
					continue;
				}
		

				List<ArrayDisk> arrayDisks = new ArrayList<>();
				arrayDisks.add(adpp.getArrayDisk());
				arrayToDisksMap.put(array, arrayDisks);
				// Only the first presentation with a path is used
				break;
			}

		}catch(VNoLongerExistsException e) {
			  LoggingHelper.logException(	
					  title, e);
			  throw new CfgException(e.getMessage());
		  }catch(VConnectionFailureException e){
			  LoggingHelper.logException(	
					  title, e);
			  throw new CfgException(e.getMessage());
		} catch (ArrayCommunicationException e) {
			  LoggingHelper.logException(	
					  title, e);
			  throw new CfgException(e.getMessage());
		}


		
		Map<ArrayReplicationType, Integer> arrayReplicationTypesMap = new HashMap<>();
		List<Integer> numberOfRepList = new ArrayList<>();
		for (Map.Entry<Array, List<? extends ArrayDisk>> entry : arrayToDisksMap.entrySet() ) {
			Array arrayKey = entry.getKey();
			List<ArrayDisk> arrayDisks =  new ArrayList<>();
			arrayDisks.addAll(entry.getValue());
			
			try {
				arrayReplicationTypesMap = arrayKey.getAvailableReplicationTypes(arrayDisks);
			} catch (UnsupportedOperationException e) {
				String msg = new StringBuilder("The disk(s) on the virtual machine ").append(vmId).append(" on the vCenter server ").append(vCenterUrl).append(" are from an array that does not support provisioning operations.").toString();
				LoggingHelper.logException(msg, e);
				String iMsg = InternationalHelper.getInternationalString("CfgFactoryImpl_UnsupportedOpException", vmId, vCenterUrl);
				throw new CfgException(iMsg);
			} catch (ArrayCommunicationException e) {
				LoggingHelper.logException(title, e);
				throw new CfgException(iTitle);
			} 
			
			Integer numberOfRep = arrayReplicationTypesMap.get(replicationType);
			numberOfRepList.add(numberOfRep);
		}
		
		return findMinInteger(numberOfRepList);
		
	}	
		
	private Integer findMinInteger(List<Integer> numberOfRepSet) {
		Integer min = numberOfRepSet.get(0);
		for(int i = 0; i<numberOfRepSet.size(); i++) {
			Integer num = numberOfRepSet.get(i);
			if(num < min) {
				min = num;
			}
		}
		return min;
	}
	
	@Override
	public List<? extends VMToVolumeView> getDSVMToVolumeInfo(String sessionKey, String vCenterName, String dsID)
	throws CfgException, NotAuthenticatedException, RemoteException  {
		//Validate the given token and obtain the user information to add to the
		//logging so that we can correlate a request to a user
		String requestingUser = validateUser(sessionKey);
		//Generate the request id to assign to this thread
		String requestId = generateRequestId();

		//Log the request
		String[] parameterNames = {"VCenter Name", "Cluster ID" };
		String parameterDescription = generateParameterDescription(
				parameterNames, vCenterName, dsID);		
		String request = new StringBuilder(String.valueOf(requestId)).append(": " +
				"User \"").append(requestingUser).append("\" requested to query for VMs To Volumes Info for "+ 
				"Datastore: ").append(dsID).toString();
		String startMessage = new StringBuilder("Starting "
				).append(request).toString();
		LoggingHelper.log(Severity.INFORMATION, startMessage,
				parameterDescription, null);

		//Set the thread for this request to the requestId
		Thread.currentThread().setName(requestId);
		
		List<VMToVolumeViewImpl> result = new ArrayList<VMToVolumeViewImpl>();

		String title = new StringBuilder("Failed to obtain information for Datastore ").append(dsID).append(" on VCenter ").append(vCenterName).toString(); 

		try {
			VDatastore datastore = FA.getVmFactory().getVDatastore(vCenterName, dsID);
			result = getDSVMToVolumeViews(sessionKey, vCenterName, datastore);
		

		} catch(VInvalidNameException e) {
			  LoggingHelper.logException(	
					  title, e);
			  throw new CfgException(e.getMessage());
		} catch(VNoLongerExistsException e) {
			  LoggingHelper.logException(	
					  title, e);
			  throw new CfgException(e.getMessage());
		}catch(VConnectionFailureException e){
			  LoggingHelper.logException(	
					  title, e);
			  throw new CfgException(e.getMessage());
		} catch (ArrayCommunicationException e) {
			  LoggingHelper.logException(	
					  title, e);
			  throw new CfgException(e.getMessage());
		} catch(RuntimeException e) {
			  LoggingHelper.logException(	
					  title, e);
			  throw new CfgException(e.getMessage());
		} catch(Error e) {
			  LoggingHelper.logError(	
					  title, e);
			  throw new CfgException(e.getMessage());
		}
				
		//Log that we are finished service the request
		String completionMessage = new StringBuilder("Completing "
				).append(request).toString();
		String resultDescription = generateParameterDescription(
				new String[] {"Result"}, result);
		LoggingHelper.log(Severity.INFORMATION, completionMessage,
				resultDescription, null);

		return result;
	}
	
	private List<VMToVolumeViewImpl> getDSVMToVolumeViews(String sessionKey, String vCenterUrl, VDatastore datastore) 
	throws VNoLongerExistsException, VConnectionFailureException, CfgException, ArrayCommunicationException {
		List<VMToVolumeQuery> vmThreads = new ArrayList<>();
		FixedThreadPool pool = new FixedThreadPool();
		List<? extends VGuest> guests = datastore.getVMs();
		
		try {
			for(VGuest guest : guests) {
				//Each query collects the volume views of one guest
				VMToVolumeQuery vqHelper = new VMToVolumeQuery(sessionKey, vCenterUrl, guest);
				vqHelper.start();
				vmThreads.add(vqHelper);
			}
			
			for(VMToVolumeQuery query : vmThreads) {
				while(query.isAlive()) {
					try {
						query.join();
					} catch(InterruptedException e) {
						//ignore
					}
				}
			}
			//Wait for the pool to terminate
			pool.waitForCompletion();			

			//Build the result list
			List<VMToVolumeViewImpl> vmToVolumeViews = new ArrayList<VMToVolumeViewImpl>();
			for(VMToVolumeQuery query : vmThreads) {
				if(query.getException() != null)
					throw new CfgException(query.getException());
				vmToVolumeViews.addAll(query.getVMToVolViews());
			}
			
			return vmToVolumeViews;
		} catch(Exception e) {
			throw new CfgException(e);
		} finally {
			pool.cancel();
			pool.shutdown();
		}
	}
	
	/**
	 * Test a RMI Connection to see if the call will succeed.
	 */
	@Override
	public void testRMIConnection() throws RemoteException{
		//Do nothing
		return;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getUIMHelpRoot() throws RemoteException {
		return FA.getVmFactory().getUIMHelpRoot();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getUIMAboutUrl() throws RemoteException {
		return FA.getVmFactory().getUIMAboutUrl();
	}
	
	private String validateUser(String sessionKey) throws NotAuthenticatedException {
		String requestingUser = null;
		
		//Get the user information so that way we can correlate a request to a user
		if (FA.getAuthentication() != null)
			requestingUser = FA.getAuthentication().validateToken(sessionKey);
		
		if (requestingUser == null) {
			throw new NotAuthenticatedException(
					getInternationalizedSessionKeyErrorString());
		}
		return requestingUser;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addCredentialStoreRelation(String sessionKey,
			String fromEntityIdentifier, String toEntityIdentifier,
			ArrayType arrayType) throws RemoteException, CfgException,
			NotAuthenticatedException {		
		entityHandler.addCredentialStoreRelation(sessionKey, fromEntityIdentifier, toEntityIdentifier, arrayType);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteCredentialStoreRelationship(String sessionKey,
			String fromIdentifier, String toIdentifier, ArrayType arrayType)
			throws RemoteException, CfgException, NotAuthenticatedException {
		entityHandler.deleteCredentialStoreRelationship(sessionKey, fromIdentifier, toIdentifier, arrayType);
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteCredentialStoreRelations(String sessionKey,
			String fromIdentifier, CfgQuery cfgQuery, ArrayType arrayType)
			throws RemoteException, CfgException, NotAuthenticatedException {
		entityHandler.deleteCredentialStoreRelations(sessionKey, fromIdentifier, cfgQuery, arrayType);
	}

	public boolean arrayCertificateChanged(ArrayType arrayType,
			ArrayConnectionObject aco, String identifier)
			throws OperationNotSupportedException, RemoteException {
		String arrayCertificate = getArrayCertificate(arrayType, aco);
		String csCertificate = entityHandler.getCredentialStoreCertificate(arrayType, identifier);

		boolean gotBothCertificates = true;
		boolean hasChanged = false;
		
		if (arrayCertificate == null) {
			String title = new StringBuilder("Could not retrieve certificate from array ").append(aco.getMgmtServerIP()).toString();
			LoggingHelper.log(Severity.ERROR, title, null, null);
			gotBothCertificates = false;
		}

		if (csCertificate == null) {
			String title = new StringBuilder("Could not retrieve stored certificate for ").append(aco.getMgmtServerIP()).toString();
			LoggingHelper.log(Severity.ERROR, title, null, null);
			gotBothCertificates = false;
		}
		
		if (gotBothCertificates) {
			hasChanged = !arrayCertificate.equals(csCertificate);
		}
		
		return hasChanged;
	}

	public String enableArrayCommunicationService(ArrayType arrayType,	ArrayConnectionObject aco)
			throws OperationNotSupportedException, RemoteException {
		for(ArrayFactory af : FA.getArrayFactories()) {
			if(af.getSupportedArrayTypes().contains(arrayType)) {
				try {
					af.enableCommunicationService(aco);
				} catch (ArrayCommunicationException e) {
					return e.getMessage();
				}
				break;
			}

		}
		
		return null;
	}


    private static class ArrayQuery extends QueryThread {
        private static String prefix = "Storage Array query thread";
        private final Array array;
        private StorageArrayViewImpl arrayView = null;
        private final String threadName;

        public ArrayQuery(Array array) {
            this.array = array;
            threadName = prefix + "-" + getId();
            setName(threadName);
        }

        @Override
        public void run() {
            String identifier = array.getName();
            String type = "storage array info";

            CfgHelper.logThreadStart(threadName, type, identifier);
            List<ArrayAttribute> supportedAttributes = array.getSupportedAttributes();
            List<ArrayAttribute> arrayAttributes;

            arrayAttributes = new ArrayList<ArrayAttribute>();
            if (supportedAttributes.contains(ArrayAttribute.IDENTIFIER))
                arrayAttributes.add(ArrayAttribute.IDENTIFIER);
            if (supportedAttributes.contains(ArrayAttribute.NAME))
                arrayAttributes.add(ArrayAttribute.NAME);
            if (supportedAttributes.contains(ArrayAttribute.TYPE))
                arrayAttributes.add(ArrayAttribute.TYPE);
            if (supportedAttributes.contains(ArrayAttribute.OVERALL_HEALTH_STATUS))
                arrayAttributes.add(ArrayAttribute.OVERALL_HEALTH_STATUS);
            if (supportedAttributes.contains(ArrayAttribute.SUPPORTED_CREATE_REPLICATION_TYPES))
                arrayAttributes.add(ArrayAttribute.SUPPORTED_CREATE_REPLICATION_TYPES);
            if (supportedAttributes.contains(ArrayAttribute.PEER_PERSISTENT_TARGET_ARRAYS))
                arrayAttributes.add(ArrayAttribute.PEER_PERSISTENT_TARGET_ARRAYS);

            if (isCancelled()) {
                CfgHelper.logThreadCancel(threadName, type, identifier);
                return;
            }

            try {
                Map<ArrayAttribute, List<String>> attMap = array.queryAttributes(arrayAttributes);

                arrayView = new StorageArrayViewImpl();
                cfg.setStorageArrayAttributes(attMap, arrayView);
                if (isCancelled()) {
                    CfgHelper.logThreadCancel(threadName, type, identifier);
                    return;
                }
                arrayView.setManagementServers(cfg.getArrayManagementServers(array));
            } catch (ArrayCommunicationException e) {
                CfgHelper.logThreadException(threadName, type,
                                             identifier, e);
                this.e = e;
                return;
            }

            if (isCancelled()) {
                CfgHelper.logThreadCancel(threadName, type, identifier);
                return;
            }

            try {
                arrayView.setStoragePools(cfg.getArrayStoragePoolViews(arrayView, array));
            } catch (CfgException e) {
                CfgHelper.logThreadException(threadName, type,
                                             identifier, e);
                this.e = e;
                return;
            }
            CfgHelper.logThreadCompletion(threadName, type, identifier);
        }

        /**
         * @return the arrayView
         */
        public StorageArrayViewImpl getArrayView() {
            return arrayView;
        }
    }

	private static class CheckHostMultiPath extends QueryThread {

		private static String prefix = "Host multipath query thread";

		private final HostViewImpl hv;
		private final List<? extends VPhysicalDisk> pDisks;
		private final String threadName;

		public CheckHostMultiPath(final List<? extends VPhysicalDisk> pDisks,
				final HostViewImpl hv) {
			this.hv = hv;
			this.pDisks = pDisks;
			this.threadName = prefix + "-" + this.getId();
			this.setName(this.threadName);
		}

		@Override
		public void run() {
			final String identifier = this.hv.getHostId();
			final String type = "host multipath info";

			CfgHelper.logThreadStart(this.threadName, type, identifier);

			if (this.isCancelled()) {
				CfgHelper.logThreadCancel(this.threadName, type, identifier);
				return;
			}

			try {
				this.hv.setMultiPathStatus(cfg.checkMultipath(this.pDisks));
			} catch (VNoLongerExistsException e) {
				this.e = e;
				CfgHelper
						.logThreadException(this.threadName, type, identifier, e);
				return;
			} catch (VConnectionFailureException e) {
				this.e = e;
				CfgHelper
						.logThreadException(this.threadName, type, identifier, e);
				return;
			} catch (ArrayCommunicationException e) {
				this.e = e;
				CfgHelper
						.logThreadException(this.threadName, type, identifier, e);
				return;
			}

			CfgHelper.logThreadCompletion(this.threadName, type, identifier);
		}
	}

	private static class ClusterQuery extends QueryThread {

		private static String prefix = "Cluster query thread";

		private final VCluster cluster;
		private final ClusterViewImpl cv = new ClusterViewImpl();
		private final FixedThreadPool pool;
		private final String threadName;

		public ClusterQuery(final VCluster cluster, final FixedThreadPool pool) {
			this.cluster = cluster;
			this.pool = pool;
			this.threadName = prefix + "-" + this.getId();
			this.setName(this.threadName);
		}

		@Override
		public void run() {
			final String identifier = this.cluster.getIdentifier();
			final String type = "cluster info";

			CfgHelper.logThreadStart(this.threadName, type, identifier);

			this.cv.setClusterId(identifier);
			this.cv.setClusterName(this.cluster.getName());

			final VMClusterQuery vcq = new VMClusterQuery(this.cluster,
					this.cv);
			final StorageClusterQuery scq = new StorageClusterQuery(
					this.cluster, this.cv);

			if (this.isCancelled()) {
				CfgHelper.logThreadCancel(this.threadName, type, identifier);
				return;
			}

			this.pool.addTask(vcq);
			this.pool.addTask(scq);

			if (this.isCancelled()) {
				vcq.cancel();
				scq.cancel();
				CfgHelper.logThreadCancel(this.threadName, type, identifier);
				return;
			}

			CfgHelper.logThreadCompletion(this.threadName, type, identifier);
		}

		public ClusterViewImpl getClusterView() {
			return this.cv;
		}
	}

	private static class DSInfoQuery extends QueryThread {

		private static String prefix = "Datastore query thread";

		private final VDatastore datastore;
		private final DSViewImpl dsv = new DSViewImpl();
		private final FixedThreadPool pool;
		private final String threadName;

		public DSInfoQuery(final VDatastore datastore, final FixedThreadPool pool) {
			this.datastore = datastore;
			this.pool = pool;
			this.threadName = prefix + "-" + this.getId();
			this.setName(this.threadName);
		}

		@Override
		public void run() {
			final String type = "datastore info";
			final String id = this.datastore.getIdentifier();
			
			CfgHelper.logThreadStart(this.threadName, type, id);

			this.dsv.setDatastoreId(this.datastore.getIdentifier());

			final VMDSQuery vdq = new VMDSQuery(this.datastore, this.dsv);
			final StorageDSQuery sdq = new StorageDSQuery(this.datastore,
					this.dsv);

			if (this.isCancelled()) {
				CfgHelper.logThreadCancel(this.threadName, type, id);
				return;
			}

			this.pool.addTask(vdq);
			this.pool.addTask(sdq);

			if (this.isCancelled()) {
				vdq.cancel();
				sdq.cancel();
				CfgHelper.logThreadCancel(this.threadName, type, id);
				return;
			}

			CfgHelper.logThreadCompletion(this.threadName, type, id);
		}

		public DSViewImpl getDSView() {
			return this.dsv;
		}
	}

	private static class HBAQuery extends QueryThread {

		private static String prefix = "HBA query thread";

		private final VHostBusAdapter hba;
		private final HBAViewImpl hbaView;
		private final String threadName;

		public HBAQuery(final VHostBusAdapter hba) {
			this.hba = hba;
			this.hbaView = new HBAViewImpl();
			this.threadName = prefix + "-" + this.getId();
			this.setName(this.threadName);
		}

		@Override
		public void run() {
			final String type = "hba info";
			final String id = this.hba.getName();
			
			CfgHelper.logThreadStart(this.threadName, type, id);

			if (this.isCancelled()) {
				CfgHelper.logThreadCancel(this.threadName, type, id);
				return;
			}

			try {
				cfg.setHBAView(this.hba, this.hbaView);
			} catch (final VNoLongerExistsException e) {
				this.e = e;
				CfgHelper
						.logThreadException(this.threadName, type, id, e);
				return;
			} catch (final VConnectionFailureException e) {
				this.e = e;
				CfgHelper
						.logThreadException(this.threadName, type, id, e);
				return;
			}

			CfgHelper.logThreadCompletion(this.threadName, type, id);
		}

		public HBAViewImpl getHBAView() {
			return this.hbaView;
		}
	}

	private static class HostQuery extends QueryThread {

		private static String prefix = "Host query thread";

		private final VHost host;
		private final HostViewImpl hv = new HostViewImpl();
		private final FixedThreadPool pool;
		private final String threadName;

		public HostQuery(final VHost host, final FixedThreadPool pool) {
			this.host = host;
			this.pool = pool;
			this.threadName = prefix + "-" + this.getId();
			this.setName(this.threadName);
		}

		@Override
		public void run() {
			final String identifier = this.host.getIdentifier();
			final String type = "host info";

			CfgHelper.logThreadStart(this.threadName, type, identifier);

			try {
				this.hv.setHostId(identifier);

				final List<? extends VPhysicalDisk> pDisks = this.host
						.getAllPhysicalDisks();

				final CheckHostMultiPath mpThread = new CheckHostMultiPath(
						pDisks, this.hv);
				final VMHostQuery vhq = new VMHostQuery(this.host, this.hv);
				final StorageHostQuery shq = new StorageHostQuery(this.host,
						this.hv);

				if (this.isCancelled()) {
					CfgHelper.logThreadCancel(this.threadName, type, identifier);
					return;
				}

				this.pool.addTask(vhq);
				this.pool.addTask(mpThread);
				this.pool.addTask(shq);

				if (this.isCancelled()) {
					vhq.cancel();
					mpThread.cancel();
					shq.cancel();
					CfgHelper.logThreadCancel(this.threadName, type, identifier);
					return;
				}
			} catch (final VNoLongerExistsException e) {
				this.e = e;
				CfgHelper.logThreadException(this.threadName, type,
						identifier, e);
				return;
			} catch (final VConnectionFailureException e) {
				this.e = e;
				CfgHelper.logThreadException(this.threadName, type,
						identifier, e);
				return;
			}

			CfgHelper.logThreadCompletion(this.threadName, type, identifier);
		}

		public HostViewImpl getHostView() {
			return this.hv;
		}
	}

	private static class LocalDiskQuery extends QueryThread {

		private static String prefix = "Local disk query thread";

		private final VPhysicalDisk pDisk;
		private final StorageDiskViewImpl sdv;
		private final String identifier;
		private final String threadName;
		private final FixedThreadPool pool;

		public LocalDiskQuery(final String identifier,
				final VPhysicalDisk pDisk, final FixedThreadPool pool) {
			this.pDisk = pDisk;
			this.identifier = identifier;
			this.sdv = new StorageDiskViewImpl();
			this.pool = pool;
			this.threadName = prefix + "-" + this.getId();
			this.setName(this.threadName);
		}

		@Override
		public void run() {
			final String type = "local disk";
			CfgHelper.logThreadStart(this.threadName, type, this.identifier);

			this.sdv.setStorageDiskName("Local Disk");
			final VMSDQuery vmQuery = new VMSDQuery(this.identifier, this.pDisk, this.sdv);

			if (this.isCancelled()) {
				CfgHelper.logThreadCancel(this.threadName, type, this.identifier);
				return;
			}

			this.pool.addTask(vmQuery);

			CfgHelper.logThreadCompletion(this.threadName, type, this.identifier);
		}

		public StorageDiskViewImpl getStorageDiskView() {
			return this.sdv;
		}
	}

	private static class PathQuery extends QueryThread {

		private static String prefix = "Path query thread";

		private final ArrayDiskPresentationPath adp;
		private final VPresentation vp;
		private final PathViewImpl pv = new PathViewImpl();
		private final FixedThreadPool pool;
		private final String threadName;

		public PathQuery(final ArrayDiskPresentationPath adp,
				final VPresentation vp, final FixedThreadPool pool) {
			this.adp = adp;
			this.vp = vp;
			this.pool = pool;
			this.threadName = prefix + "-" + this.getId();
			this.setName(this.threadName);
		}

		@Override
		public void run() {
			final String type = "path info";
			final String id = this.vp.getName();
			
			CfgHelper.logThreadStart(this.threadName, type, id);

			final VMPathQuery vpq = new VMPathQuery(this.vp, this.pv);
			StoragePathQuery spq = null;

			if (this.adp != null) {
				spq = new StoragePathQuery(this.adp, this.vp, this.pv);
			} else {
				// No array path: SAN ports mean an unmanaged disk, anything else a local one.
				try {
					final VHostBusAdapterType hbaType = this.vp
							.getHostPortType();

					if (VHostBusAdapterType.FIBRE_CHANNEL.equals(hbaType)
							|| VHostBusAdapterType.ISCSI.equals(hbaType)) {
						this.pv.setDiskID("Unmanaged Disk");
					} else {
						this.pv.setDiskID("Local Disk");
					}
				} catch (Exception e) {
					final String title = "Could not determine port type for path "
							+ id;
					final String debug = "Marking disk as local.";
					LoggingHelper.log(Severity.DEBUG, title, null, debug);
					this.pv.setDiskID("Local Disk");
				}
			}

			if (this.isCancelled()) {
				CfgHelper.logThreadCancel(this.threadName, type, id);
				return;
			}

			this.pool.addTask(vpq);

			if (spq != null) {
				this.pool.addTask(spq);
			}

			if (this.isCancelled()) {
				vpq.cancel();

				if (spq != null) {
					spq.cancel();
				}

				CfgHelper.logThreadCancel(this.threadName, type, id);
				return;
			}

			CfgHelper.logThreadCompletion(this.threadName, type, id);
		}

		public PathViewImpl getPathView() {
			return this.pv;
		}
	}

	private static class ReplicaQuery extends QueryThread {

		private static String prefix = "Replica query thread";

		private final VPhysicalDisk pDisk;
		private final List<ArrayDiskReplica> adrs;
		private final List<ReplicationViewImpl> rvs = new ArrayList<ReplicationViewImpl>();

		private final FixedThreadPool pool;
		private final String threadName;

		public ReplicaQuery(final VPhysicalDisk pDisk,
				final List<ArrayDiskReplica> adrs, final FixedThreadPool pool) {
			this.pDisk = pDisk;
			this.adrs = adrs;
			this.pool = pool;
			this.threadName = prefix + "-" + this.getId();
			this.setName(this.threadName);
		}

		@Override
		public void run() {
			final String type = "replica info";
			final String id = this.pDisk.getName();
			
			CfgHelper.logThreadStart(this.threadName, type, id);

			final List<StorageReplicaQuery> srqs = new ArrayList<StorageReplicaQuery>();
			if (this.isCancelled()) {
				CfgHelper.logThreadCancel(this.threadName, type, id);
				return;
			}

			for (final ArrayDiskReplica adr : this.adrs) {
				if (this.isCancelled()) {
					break;
				}

				final ReplicationViewImpl rv = new ReplicationViewImpl();
				final StorageReplicaQuery srq = new StorageReplicaQuery(id, adr, rv);

				this.pool.addTask(srq);
				this.rvs.add(rv);
				srqs.add(srq);
			}

			if (this.isCancelled()) {
				cancelQueries(srqs);
				CfgHelper.logThreadCancel(this.threadName, type, id);
				return;
			}

			final VMReplicaQuery vrq = new VMReplicaQuery(this.pDisk, this.rvs);
			this.pool.addTask(vrq);

			if (this.isCancelled()) {
				vrq.cancel();
				cancelQueries(srqs);
				CfgHelper.logThreadCancel(this.threadName, type, id);
				return;
			}

			CfgHelper.logThreadCompletion(this.threadName, type, id);
		}

		public List<ReplicationViewImpl> getReplicaViews() {
			return this.rvs;
		}

		private void cancelQueries(final List<StorageReplicaQuery> srqs) {
			for (final StorageReplicaQuery srq : srqs) {
				srq.cancel();
			}
		}
	}

	private static class StorageClusterQuery extends QueryThread {

		private static String prefix = "Cluster storage query thread";

		private final VCluster cluster;
		private final ClusterViewImpl clusterView;
		private final String threadName;

		public StorageClusterQuery(final VCluster cluster,
				final ClusterViewImpl clusterView) {
			this.cluster = cluster;
			this.clusterView = clusterView;
			this.threadName = prefix + "-" + this.getId();
			this.setName(this.threadName);
		}

		@Override
		public void run() {
			final String identifier = this.clusterView.getClusterId();
			final String type = "storage cluster info";

			CfgHelper.logThreadStart(this.threadName, type, identifier);

			if (this.isCancelled()) {
				CfgHelper.logThreadCancel(this.threadName, type, identifier);
				return;
			}

			try {
				cfg.setClusterStorageInfo(this.cluster, this.clusterView);
			} catch (final VNoLongerExistsException e) {
				this.e = e;
				CfgHelper
						.logThreadException(this.threadName, type, identifier, e);
				return;
			} catch (final VConnectionFailureException e) {
				this.e = e;
				CfgHelper
						.logThreadException(this.threadName, type, identifier, e);
				return;
			} catch (final CfgException e) {
				this.e = e;
				CfgHelper
						.logThreadException(this.threadName, type, identifier, e);
				return;
			} catch (final ArrayCommunicationException e) {
				this.e = e;
				CfgHelper
						.logThreadException(this.threadName, type, identifier, e);
				return;
			}

			CfgHelper.logThreadCompletion(this.threadName, type, identifier);
		}
	}

	private static class StorageDSQuery extends QueryThread {

		private static String prefix = "Storage datastore query thread";

		private final VDatastore datastore;
		private final DSViewImpl dsv;
		private final String threadName;

		public StorageDSQuery(final VDatastore datastore, final DSViewImpl dsv) {
			this.datastore = datastore;
			this.dsv = dsv;
			this.threadName = prefix + "-" + this.getId();
			this.setName(this.threadName);
		}

		@Override
		public void run() {
			final String type = "storage datastore info";
			final String id = this.datastore.getIdentifier();
			
			CfgHelper.logThreadStart(this.threadName, type, id);

			if (this.isCancelled()) {
				CfgHelper.logThreadCancel(this.threadName, type, id);
				return;
			}

			try {
				cfg.setDSStorageInfo(this.datastore, this.dsv);
			} catch (final VNoLongerExistsException e) {
				this.e = e;
				CfgHelper
						.logThreadException(this.threadName, type, id, e);
				return;
			} catch (final VConnectionFailureException e) {
				this.e = e;
				CfgHelper
						.logThreadException(this.threadName, type, id, e);
				return;
			} catch (final CfgException e) {
				this.e = e;
				CfgHelper
						.logThreadException(this.threadName, type, id, e);
				return;
			} catch (final ArrayCommunicationException e) {
				this.e = e;
				CfgHelper
						.logThreadException(this.threadName, type, id, e);
				return;
			}

			CfgHelper.logThreadCompletion(this.threadName, type, id);
		}
	}

	private static class StorageDiskQuery extends QueryThread {

		private static String prefix = "Storage disk query thread";

		private final VPhysicalDisk pDisk;
		private final ArrayDisk disk;
		private final StorageDiskViewImpl sdv;
		private final String identifier;
		private final FixedThreadPool pool;
		private final String threadName;
		private final boolean isMissingDisk;
		private final VHostBusAdapterType portType;

		public StorageDiskQuery(final String identifier,
				final VPhysicalDisk pDisk, final ArrayDisk disk,
				final boolean isMissingDisk, final FixedThreadPool pool,
				final VHostBusAdapterType portType) {
			this.identifier = identifier;
			this.pDisk = pDisk;
			this.disk = disk;
			this.isMissingDisk = isMissingDisk;
			this.pool = pool;
			this.portType = portType;
			this.sdv = new StorageDiskViewImpl();
			this.threadName = prefix + "-" + this.getId();
			this.setName(this.threadName);
		}

		@Override
		public void run() {
			final String type = "storage disks";
			CfgHelper.logThreadStart(this.threadName, type, this.identifier);

			StorageSDQuery sdQuery = null;
			final VMSDQuery vmQuery = new VMSDQuery(this.identifier,
					this.pDisk, this.sdv);

			if (this.isCancelled()) {
				CfgHelper.logThreadCancel(this.threadName, type, this.identifier);
				return;
			}

			this.pool.addTask(vmQuery);

			if (this.disk != null) {
				sdQuery = new StorageSDQuery(this.identifier, this.disk,
						this.sdv);

				if (this.isCancelled()) {
					vmQuery.cancel();
					CfgHelper.logThreadCancel(this.threadName, type, this.identifier);
					return;
				}

				this.pool.addTask(sdQuery);
			} else {
				if (this.isMissingDisk) {
					this.sdv.setStorageDiskName("Missing Disk");
				} else if (VHostBusAdapterType.BLOCK
						.equals(this.portType)) {
					this.sdv.setStorageDiskName("Local Disk");
				} else {
					this.sdv.setStorageDiskName("Unmanaged Disk");
				}
				
				this.sdv.setThinProvisioned(false);
			}

			CfgHelper.logThreadCompletion(this.threadName, type, this.identifier);
		}

		public StorageDiskViewImpl getStorageDiskView() {
			return this.sdv;
		}
	}
  private static class VMInfoQuery extends QueryThread
  {
    private final VGuest guest;
    private final VMViewImpl vmView = new VMViewImpl();
    private final FixedThreadPool pool;
    private static String prefix = "VM query thread";
    private final String threadName;
    
    public VMInfoQuery(VGuest guest, FixedThreadPool pool)
    {
      super();
      this.guest = guest;
      this.pool = pool;
      
      threadName = prefix + "-" + this.getId();
      this.setName(threadName);
    }
    
    @Override
    public
    void run()
    {
      List<VPhysicalDisk> pDisks;
      List<? extends VPresentation> presentations;
      List<ArrayDisk> disks;
      List<Array> arrays;
      VMQuery vq = null;
      StorageVMQuery svq = null;
      String identifier = guest.getIdentifier();
      String type       = "virtual machine info";
      
      CfgHelper.logThreadStart(threadName, type, identifier);
      
      if (isCancelled())
      {
        CfgHelper.logThreadCancel(threadName, type, identifier);
        return;
      }
      try
      {
        vmView.setVMId(identifier);
        pDisks = new ArrayList<VPhysicalDisk>(cfg.getPhysicalDisks(guest.getVirtualDisks()));
        
        pDisks
          .addAll(cfg.getRawPhysicalDisks(guest.getRawDisks()));
        
        presentations = cfg.getPresentations(pDisks);
        
        if (isCancelled())
        {
          CfgHelper.logThreadCancel(threadName, type, identifier);
          return;
        }
        
        disks = cfg.getStorageDiskFromPath(presentations);
        arrays = cfg.getArraysFromDisks(disks);
        vq = new VMQuery(guest, vmView);
        svq = new StorageVMQuery(arrays, vmView);
        
        if (isCancelled())
        {
          CfgHelper.logThreadCancel(threadName, type, identifier);
          return;
        }
        
        pool.addTask(vq);
        pool.addTask(svq);
      }
      catch (VNoLongerExistsException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, identifier, e);
        return;
      }
      catch (VConnectionFailureException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, identifier, e);
        return;
      }
      catch (CfgException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, identifier, e);
        return;
      }
      catch (ArrayCommunicationException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, identifier, e);
        return;
      }
      if (this.isCancelled())
      {
        vq.cancel();
        svq.cancel();
        CfgHelper.logThreadCancel(threadName, type, identifier);
        return;
      }
      
      CfgHelper.logThreadCompletion(threadName, type, identifier);
    }
    
    /**
     * Returns the VM view object resulting from the query
     * 
     * @return the VM view object resulting from the query
     */
    public
    VMViewImpl getVMView()
    {
      return vmView;
    }
  }
  
  private static
  class StorageHostQuery extends QueryThread
  {
    private final VHost host;
    private final HostViewImpl hostView;
    private static String prefix = "Host storage query thread";
    private final String threadName;
    
    public
    StorageHostQuery(VHost host, HostViewImpl hostView)
    {
      super();
      this.host = host;
      this.hostView = hostView;
      
      threadName = prefix + "-" + this.getId();
      this.setName(threadName);
    }
    
    @Override
    public
    void run()
    {
      String identifier = hostView.getHostId();
      String type       = "storage host info";
      
      CfgHelper.logThreadStart(threadName, type, identifier);
      
      if (isCancelled())
      {
        CfgHelper.logThreadCancel(threadName, type, identifier);
        return;
      }
      try
      {
        cfg.setHostStorageInfo(host, hostView);
      }
      catch (VNoLongerExistsException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, identifier, e);
        return;
      }
      catch (VConnectionFailureException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, identifier, e);
        return;
      }
      catch (CfgException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, identifier, e);
        return;
      }
      catch (ArrayCommunicationException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, identifier, e);
        return;
      }
      
      CfgHelper.logThreadCompletion(threadName, type, identifier);
    }
  }
  
  private static
  class StoragePathQuery extends QueryThread
  {
    private final VPresentation vp;
    private final ArrayDiskPresentationPath adp;
    private final PathViewImpl pv;
    private static String prefix = "Path storage query thread";
    private final String threadName;
    
    public
    StoragePathQuery(ArrayDiskPresentationPath adp, VPresentation vp, PathViewImpl pv)
    {
      super();
      this.adp = adp;
      this.pv  = pv;
      this.vp  = vp;
      
      threadName = prefix + "-" + this.getId();
      this.setName(threadName);
    }
    
    @Override
    public
    void run()
    {
      String type       = "storage path info";
      String id = "Presentation path with array port: " + adp.getArrayPortWWN().toString() + 
                  ", host port: " + adp.getHostPortWWN().toString() + ", and lun " + adp.getLUN();
      
      CfgHelper.logThreadStart(threadName, type, id);
      if (isCancelled())
      {
        CfgHelper.logThreadCancel(threadName, type, id);
        return;
      }
      try
      {
        cfg.setStoragePathInfo(adp, vp, pv);
      }
      catch (ArrayCommunicationException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, id, e);
        return;
      }
      
      CfgHelper.logThreadCompletion(threadName, type, id);
    }
  }
  
  private static
  class StoragePoolQuery extends QueryThread
  {
    private static String prefix = "Array Storage Pool query thread";
    private final String threadName;
    private final ArrayStoragePool storagePool;
    private final StoragePoolViewImpl poolView = new StoragePoolViewImpl();
    private final StorageArrayViewImpl sav;
    
    public
    StoragePoolQuery(StorageArrayViewImpl sav, ArrayStoragePool storagePool)
    {
      super();
      this.storagePool = storagePool;
      this.sav = sav;
      
      threadName = prefix + "-" + this.getId();
      this.setName(threadName);
    }
    
    @SuppressWarnings ("serial")
    @Override
    public
    void run()
    {
      List<ArrayStoragePoolAttribute> attributes;
      Map<ArrayStoragePoolAttribute, List<String>> poolAttributes;
      
      String identifier = storagePool.getIdentifier();
      String type = "array storage pool info";
      CfgHelper.logThreadStart(threadName, type, identifier);
      
      poolView.setPoolID(identifier);
      poolView.setPoolName(storagePool.getDisplayName());
      poolView.setPoolArray(sav);
      if (isCancelled())
      {
        CfgHelper.logThreadCancel(threadName, type, identifier);
        return;
      }
      try
      {
        attributes      = storagePool.getSupportedAttributes();
        poolAttributes  = storagePool.queryAttributes(attributes);
        
        if (attributes.contains(ArrayStoragePoolAttribute.SUPPORTS_THIN_PROVISIONING))
        {
          boolean thinProvisioningSupport = AttributeHelper
              .getSingleBooleanAttribute(poolAttributes,
                  ArrayStoragePoolAttribute.SUPPORTS_THIN_PROVISIONING);
          poolView.setThinProvisioningSupport(thinProvisioningSupport);
        }
        
        if (attributes.contains(ArrayStoragePoolAttribute.SUPPORTS_OVER_PROVISIONING))
        {
          boolean overProvisioningSupport = AttributeHelper
              .getSingleBooleanAttribute(poolAttributes,
                  ArrayStoragePoolAttribute.SUPPORTS_OVER_PROVISIONING);
          poolView.setOverProvisioningSupport(overProvisioningSupport);
        }
        
        if (attributes.contains(ArrayStoragePoolAttribute.TOTAL_CAPACITY_RAW))
        {
          String totalCapacity = AttributeHelper.getSingleAttributeValue(poolAttributes,
              ArrayStoragePoolAttribute.TOTAL_CAPACITY_RAW);
          poolView.setTotalCapacity(totalCapacity);
        }
        
        if (attributes.contains(ArrayStoragePoolAttribute.USED_CAPACITY_RAW))
        {
          String usedCapacity = AttributeHelper.getSingleAttributeValue(poolAttributes,
              ArrayStoragePoolAttribute.USED_CAPACITY_RAW);
          poolView.setUsedCapacity(usedCapacity);
        }
        
        if (attributes.contains(ArrayStoragePoolAttribute.PROVISIONED_CAPACITY_RAW))
        {
          String provisionedCapacity = AttributeHelper.getSingleAttributeValue(poolAttributes,
              ArrayStoragePoolAttribute.PROVISIONED_CAPACITY_RAW);
          poolView.setProvisionedCapacity(provisionedCapacity);
        }
        
        if (attributes.contains(ArrayStoragePoolAttribute.AVAILABLE_RAID_TYPES))
        {
          List<String> supportedRaidLevels = poolAttributes
              .get(ArrayStoragePoolAttribute.AVAILABLE_RAID_TYPES);
          poolView.setSupportedRaidLevels(supportedRaidLevels);
        }
        
        if (attributes.contains(ArrayStoragePoolAttribute.AVAILABLE_CAPACITY_RAID))
        {
          List<String> raidCapacities = poolAttributes
              .get(ArrayStoragePoolAttribute.AVAILABLE_CAPACITY_RAID);
          poolView.setRaidCapacities(raidCapacities);
        }
        
        if (attributes.contains(ArrayStoragePoolAttribute.AVAILABLE_CAPACITY_RAW))
        {
          String availableCapacity = AttributeHelper.getSingleAttributeValue(poolAttributes,
              ArrayStoragePoolAttribute.AVAILABLE_CAPACITY_RAW);
          poolView.setAvailableCapacity(availableCapacity);
        }
        
        if (attributes.contains(ArrayStoragePoolAttribute.POOL_DOMAIN_NAME))
        {
          String poolDomainName = AttributeHelper.getSingleAttributeValue(poolAttributes,
              ArrayStoragePoolAttribute.POOL_DOMAIN_NAME);
          poolView.setPoolDomainName(poolDomainName);
        }
        
        if (attributes.contains(ArrayStoragePoolAttribute.PHYSICAL_DEVICE_TYPE))
        {
          String deviceType = AttributeHelper.getSingleAttributeValue(poolAttributes,
              ArrayStoragePoolAttribute.PHYSICAL_DEVICE_TYPE);
          poolView.setPhysicalDeviceType(deviceType);
        }
        
        poolView.setPoolAccess(storagePool.getStoragePoolAccess());
      }
      catch (ArrayCommunicationException e)
      {
        CfgHelper.logThreadException(threadName, type, identifier, e);
        this.e = e;
        return;
      }
      
      CfgHelper.logThreadCompletion(threadName, type, identifier);
    }
    
    /**
     * Returns the storage pool view object resulting from the query
     * 
     * @return the storage pool view object resulting from the query
     */
    public
    StoragePoolViewImpl getStoragePoolView()
    {
      return this.poolView;
    }
  }
  
  private static
  class StorageReplicaQuery extends QueryThread
  {
    private final ArrayDiskReplica adr;
    private final ReplicationViewImpl rv;
    private static String prefix = "Replica storage query";
    private final String id;
    private final String threadName;
    
    public
    StorageReplicaQuery(String id, ArrayDiskReplica adr, ReplicationViewImpl rv)
    {
      super();
      this.adr  = adr;
      this.rv   = rv;
      this.id = id;
      
      threadName = prefix + "-" + this.getId();
      this.setName(threadName);
    }
    
    @Override
    public
    void run()
    {
      String type       = "storage replica info";
      
      CfgHelper.logThreadStart(threadName, type, id);
      if (isCancelled())
      {
        CfgHelper.logThreadCancel(threadName, type, id);
        return;
      }
      try
      {
        cfg.setStorageReplicaInfo(adr, rv);
      }
      catch (ArrayCommunicationException e)
      {
        CfgHelper.logThreadException(threadName, type, id, e);
        this.e = e;
        return;
      }
      
      CfgHelper.logThreadCompletion(threadName, type, id);
    }
  }
  
  private static
  class StorageSDQuery extends QueryThread
  {
    private final String identifier;
    private final ArrayDisk disk;
    private final StorageDiskViewImpl sdw;
    private static String prefix = "Array storage disk query thread";
    private final String threadName;
    
    public
    StorageSDQuery(String identifier, ArrayDisk disk, StorageDiskViewImpl sdw)
    {
      super();
      this.identifier = identifier;
      this.disk = disk;
      this.sdw  = sdw;
      
      threadName = prefix + "-" + this.getId();
      this.setName(threadName);
    }
    
    @Override
    public
    void run()
    {
      String type = "array storage disk info";
      CfgHelper.logThreadStart(threadName, type, identifier);
      if (isCancelled())
      {
        CfgHelper.logThreadCancel(threadName, type, identifier);
        return;
      }
      try
      {
        cfg.setStorageDiskStorageInfo(disk, sdw);
      }
      catch (ArrayCommunicationException e)
      {
        CfgHelper.logThreadException(threadName, type, identifier, e);
        this.e = e;
      }
      CfgHelper.logThreadCompletion(threadName, type, identifier);
    }
  }
  
  private static
  class StorageVMQuery extends QueryThread
  {
    private final List<Array> arrays;
    private final VMViewImpl vmView;
    private static String prefix = "VM storage query thread";
    private final String threadName;
    
    public
    StorageVMQuery(List<Array> arrays, VMViewImpl vmView)
    {
      super();
      this.arrays = arrays;
      this.vmView = vmView;
      
      threadName  = prefix + "-" + this.getId();
      this.setName(threadName);
    }
    
    @Override
    public
    void run()
    {
      String type       = "storage virtual machine info";
      
      String identifier = vmView.getVMId();
      CfgHelper.logThreadStart(threadName, type, identifier);
      
      if (isCancelled())
      {
        CfgHelper.logThreadCancel(threadName, type, identifier);
        return;
      }
      
      try
      {
        this.vmView.setStorageArrays(cfg.createStorageArrayView(arrays));
      }
      catch (CfgException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, identifier, e);
        return;
      }
      
      CfgHelper.logThreadCompletion(threadName, type, identifier);
    }
  }
  
  private static
  class VMClusterQuery extends QueryThread
  {
    private final VCluster cluster;
    private final ClusterViewImpl clusterView;
    private static String prefix = "VMWare cluster query thread";
    private final String threadName;
    
    public
    VMClusterQuery(VCluster cluster, ClusterViewImpl clusterView)
    {
      super();
      this.cluster      = cluster;
      this.clusterView  = clusterView;
      
      threadName        = prefix + "-" + this.getId();
      this.setName(threadName);
    }
    
    @Override
    public
    void run()
    {
      String identifier = clusterView.getClusterId();
      String type       = "vmware cluster info";
      
      CfgHelper.logThreadStart(threadName, type, identifier);
     
      if (isCancelled())
      {
        CfgHelper.logThreadCancel(threadName, type, identifier);
        return;
      }
      try
      {
        cfg.setClusterVMInfo(cluster, clusterView);
      }
      catch (VNoLongerExistsException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, identifier, e);
        return;
      }
      catch (VConnectionFailureException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, identifier, e);
        return;
      }
      
      CfgHelper.logThreadCompletion(threadName, type, identifier);
    }
  }
  
  private static
  class VMDSQuery extends QueryThread
  {
    private final VDatastore datastore;
    private final DSViewImpl dsv;
    private static String prefix = "VMWare datastore query thread";
    private final String threadName;
    
    public
    VMDSQuery(VDatastore datastore, DSViewImpl dsv)
    {
      super();
      this.datastore  = datastore;
      this.dsv        = dsv;
      
      threadName      = prefix + "-" + this.getId();
      this.setName(threadName);
    }
    
    @Override
    public
    void run()
    {
      String type       = "vmware datastore info";
      String id         = datastore.getIdentifier();
      
      CfgHelper.logThreadStart(threadName, type, id);
      
      if (isCancelled())
      {
        CfgHelper.logThreadCancel(threadName, type, id);
        return;
      }
      try
      {
        cfg.setDSVMInfo(datastore, dsv);
      }
      catch (VNoLongerExistsException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, id, e);
        return;
      }
      catch (VConnectionFailureException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, id, e);
        return;
      }
      
      CfgHelper.logThreadCompletion(threadName, type, id);
    }
  }
  
  private static
  class VMHostQuery extends QueryThread
  {
    private final VHost host;
    private final HostViewImpl hostView;
    private static String prefix = "VMWare host query thread";
    private final String threadName;
    
    public
    VMHostQuery(VHost host, HostViewImpl hostView)
    {
      super();
      this.host     = host;
      this.hostView = hostView;
      
      threadName    = prefix + "-" + this.getId();
      this.setName(threadName);
    }
    
    @Override
    public
    void run()
    {
      String identifier = hostView.getHostId();
      String type       = "vmware host info";
      
      CfgHelper.logThreadStart(threadName, type, identifier);
      
      if (isCancelled())
      {
        CfgHelper.logThreadCancel(threadName, type, identifier);
        return;
      }
      try
      {
        cfg.setHostVMInfo(host, hostView);
      }
      catch (VNoLongerExistsException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, identifier, e);
        return;
      }
      catch (VConnectionFailureException e)
      {
        this.e = e;
        CfgHelper.logThreadException(threadName, type, identifier, e);
        return;
      }
      
      CfgHelper.logThreadCompletion(threadName, type, identifier);
    }
  }

    /**
     * The Class VMPathQuery.
     */
    private static class VMPathQuery extends QueryThread {

        /** The prefix. */
        private static String prefix = "Path vmware query thread";

        /** The vp. */
        private final VPresentation vp;

        /** The pv. */
        private final PathViewImpl pv;

        /** The thread name. */
        private final String threadName;

        /**
         * Instantiates a new VM path query.
         *
         * @param vp
         *            the vp
         * @param pv
         *            the pv
         */
        public VMPathQuery(VPresentation vp, PathViewImpl pv) {
            super();
            this.vp = vp;
            this.pv = pv;

            threadName = prefix + "-" + getId();
            setName(threadName);
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Thread#run()
         */
        public void run() {
            final String type = "vmware path info";
            final String id = vp.getName();

            CfgHelper.logThreadStart(threadName, type, id);
            if (isCancelled()) {
                CfgHelper.logThreadCancel(threadName, type, id);
                return;
            }
            try {
                cfg.setVMPathInfo(vp, pv);
            } catch (VNoLongerExistsException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, id, e);
                return;
            } catch (VConnectionFailureException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, id, e);
                return;
            }
            CfgHelper.logThreadCompletion(threadName, type, id);
        }
    }

    /**
     * The Class VMQuery.
     */
    private static class VMQuery extends QueryThread {

        /** The prefix. */
        private static String prefix = "VMWare VM query thread";

        /** The guest. */
        private final VGuest guest;

        /** The vm view. */
        private final VMViewImpl vmView;

        /** The thread name. */
        private final String threadName;

        /**
         * Instantiates a new VM query.
         *
         * @param guest
         *            the guest
         * @param vmView
         *            the vm view
         */
        public VMQuery(VGuest guest, VMViewImpl vmView) {
            super();
            this.guest = guest;
            this.vmView = vmView;

            threadName = prefix + "-" + getId();
            setName(threadName);
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Thread#run()
         */
        public void run() {
            final String type = "vmware virtual machine info";
            final String identifier = vmView.getVMId();
            CfgHelper.logThreadStart(threadName, type, identifier);

            final List<VGuestAttribute> guestAttributes = new ArrayList<VGuestAttribute>();
            guestAttributes.add(VGuestAttribute.GUESTNAME);
            guestAttributes.add(VGuestAttribute.PROVISIONED_SPACE);
            guestAttributes.add(VGuestAttribute.ALLOCATED_SPACE);
            guestAttributes.add(VGuestAttribute.IS_TEMPLATE);

            if (isCancelled()) {
                CfgHelper.logThreadCancel(threadName, type, identifier);
                return;
            }
            try {
                final Map<VGuestAttribute, List<String>> attMap = guest
                        .getAttributes(guestAttributes);
                cfg.createVMView(attMap, vmView);
                // calculate, set values for provisioned and allocated capacity
                // to VMView object
                final Map<VGuestAttribute, String> capacityMap = cfg
                        .getVMDK_RDMCapacities(Collections
                                .singletonList(guest));
                final String pCapacity = capacityMap
                        .get(VGuestAttribute.PROVISIONED_SPACE);
                final String aCapacity = capacityMap
                        .get(VGuestAttribute.ALLOCATED_SPACE);
                vmView.setVMDK_RDMProvisionedCapacity(pCapacity);
                vmView.setVMDK_RDMUsedCapacity(aCapacity);

            } catch (VNoLongerExistsException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, identifier, e);
                return;
            } catch (VConnectionFailureException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, identifier, e);
                return;
            }
            CfgHelper.logThreadCompletion(threadName, type, identifier);
        }
    }

    /**
     * The Class VMRDQuery.
     */
    private static class VMRDQuery extends QueryThread {

        /** The prefix. */
        private static String prefix = "VM raw disk query thread";

        /** The r disk. */
        private final VRawDisk rDisk;

        /** The vdv. */
        private VirtualDiskViewImpl vdv;

        /** The thread name. */
        private final String threadName;

        /**
         * Instantiates a new VM rd query.
         *
         * @param rDisk
         *            the r disk
         */
        public VMRDQuery(VRawDisk rDisk) {
            super();

            this.rDisk = rDisk;

            threadName = prefix + "-" + getId();
            setName(threadName);
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Thread#run()
         */
        public void run() {
            final String type = "vmware raw disk info";
            final String id = rDisk.getName();
            CfgHelper.logThreadStart(threadName, type, id);

            try {
                final String guestId = rDisk.getVGuest().getIdentifier();
                final List<VRawDiskAttribute> attributes = rDisk
                        .getSupportedAttributes();
                if (isCancelled()) {
                    CfgHelper.logThreadCancel(threadName, type, id);
                    return;
                }
                final Map<VRawDiskAttribute, List<String>> rDiskAttributes = rDisk
                        .getAttributes(attributes);

                vdv = cfg.createVirtualDiskFromRaw(rDiskAttributes);
                vdv.setVMID(guestId);
                vdv.setPhysicalDiskName(rDisk.getPhysicalDisk().getName());

            } catch (VNoLongerExistsException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, id, e);
                return;
            } catch (VConnectionFailureException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, id, e);
                return;
            }
            CfgHelper.logThreadCompletion(threadName, type, id);
        }

        /**
         * Gets the virtual disk view.
         *
         * @return the virtual disk view
         */
        public VirtualDiskViewImpl getVirtualDiskView() {
            return vdv;
        }
    }

    /**
     * The Class VMReplicaQuery.
     */
    private static class VMReplicaQuery extends QueryThread {

        /** The prefix. */
        private static String prefix = "Replica vmware query";

        /** The p disk. */
        private final VPhysicalDisk pDisk;

        /** The rvs. */
        private final List<ReplicationViewImpl> rvs;

        /** The thread name. */
        private final String threadName;

        /**
         * Instantiates a new VM replica query.
         *
         * @param pDisk
         *            the p disk
         * @param rvs
         *            the rvs
         */
        public VMReplicaQuery(VPhysicalDisk pDisk,
                List<ReplicationViewImpl> rvs) {
            super();
            this.pDisk = pDisk;
            this.rvs = rvs;

            threadName = prefix + "-" + getId();
            setName(threadName);
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Thread#run()
         */
        public void run() {
            final String type = "storage replica info";
            final String id = pDisk.getName();

            CfgHelper.logThreadStart(threadName, type, id);
            if (isCancelled()) {
                CfgHelper.logThreadCancel(threadName, type, id);
                return;
            }
            try {
                cfg.setVMReplicaInfo(pDisk, rvs);
            } catch (VNoLongerExistsException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, id, e);
                return;
            } catch (VConnectionFailureException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, id, e);
                return;
            }
            CfgHelper.logThreadCompletion(threadName, type, id);
        }
    }

    /**
     * The Class VMSDQuery.
     */
    private static class VMSDQuery extends QueryThread {

        /** The prefix. */
        private static String prefix = "VMWare storage disk query thread";

        private final String identifier;

        /** The p disk. */
        private final VPhysicalDisk pDisk;

        /** The sdw. */
        private final StorageDiskViewImpl sdw;

        private final String threadName;

        /**
         * Instantiates a new VM sd query.
         *
         * @param identifier
         *            the identifier
         * @param pDisk
         *            the p disk
         * @param sdw
         *            the sdw
         */
        public VMSDQuery(String identifier, VPhysicalDisk pDisk,
                StorageDiskViewImpl sdw) {
            super();
            this.identifier = identifier;
            this.pDisk = pDisk;
            this.sdw = sdw;

            threadName = prefix + "-" + getId();
            setName(threadName);
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Thread#run()
         */
        public void run() {
            final String type = "vmware storage disk info";
            CfgHelper.logThreadStart(threadName, type, identifier);
            if (isCancelled()) {
                CfgHelper.logThreadCancel(threadName, type, identifier);
                return;
            }
            try {
                cfg.setStorageDiskVMInfo(pDisk, sdw);
            } catch (VNoLongerExistsException e) {
                CfgHelper.logThreadException(threadName, type, identifier, e);
                this.e = e;
            } catch (VConnectionFailureException e) {
                CfgHelper.logThreadException(threadName, type, identifier, e);
                this.e = e;
            }
            CfgHelper.logThreadCompletion(threadName, type, identifier);
        }
    }

    /**
     * The Class VMToVolumeQuery.
     */
    private class VMToVolumeQuery extends QueryThread {

        /** The prefix. */
        private final static String prefix = "VM To Volume query thread";

        /** The guest. */
        private final VGuest guest;

        /** The session key. */
        private final String sessionKey;

        /** The v center url. */
        private final String vCenterUrl;

        /** The vm to vol view list. */
        private final List<VMToVolumeViewImpl> vmToVolViewList = new ArrayList<VMToVolumeViewImpl>();

        /** The thread name. */
        private final String threadName;

        /**
         * Instantiates a new vM to volume query.
         *
         * @param sessionKey
         *            the session key
         * @param vCenterUrl
         *            the v center url
         * @param guest
         *            the guest
         */
        public VMToVolumeQuery(String sessionKey, String vCenterUrl,
                VGuest guest) {
            super();
            this.vCenterUrl = vCenterUrl;
            this.guest = guest;
            this.sessionKey = sessionKey;

            threadName = prefix + "-" + getId();
            setName(threadName);
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Thread#run()
         */
        public void run() {
            String vmID = guest.getIdentifier();
            final String type = "guest info";
            VMViewImpl vmView = null;
            List<VirtualDiskViewImpl> vDiskViews = null;
            List<StorageDiskViewImpl> sDiskViews = null;
            List<PathViewImpl> pathViews = null;
            List<HostViewImpl> hostViews = null;

            final Map<String, VirtualDiskViewImpl> vDiskViewMap = new HashMap<String, VirtualDiskViewImpl>();
            final Map<String, StorageDiskViewImpl> sDiskTovDiskViewMap = new HashMap<String, StorageDiskViewImpl>();
            final Map<String, PathViewImpl> pathViewPathIdMap = new HashMap<String, PathViewImpl>();
            final Map<String, Boolean> hostViewMap = new HashMap<String, Boolean>();

            CfgHelper.logThreadStart(threadName, type, vmID);
            try {
                vmView = getVMViews(Collections.singletonList(guest)).get(0);
            } catch (CfgException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            } catch (VNoLongerExistsException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            } catch (VConnectionFailureException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            } catch (ArrayCommunicationException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            }

            if (vmView == null) {
                return;
            }

            try {
                // get virtual disk view for this VM
                vDiskViews = cfg.getVMVirtualDiskViews(guest);
                for (VirtualDiskViewImpl vdv : vDiskViews) {
                    if (vdv.getPhysicalDiskName() != null) {
                        vDiskViewMap.put(vdv.getPhysicalDiskName(), vdv);
                    }
                }
            } catch (CfgException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            } catch (VNoLongerExistsException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            } catch (VConnectionFailureException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            }

            try {
                // get storage disk view for this VM
                sDiskViews = cfg.getVMStorageDiskViews(guest);
                for (StorageDiskViewImpl sdv : sDiskViews) {
                    if (sdv.getVMDiskName() != null) {
                        sDiskTovDiskViewMap.put(sdv.getVMDiskName(), sdv);
                    }
                }
            } catch (CfgException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            } catch (VNoLongerExistsException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            } catch (VConnectionFailureException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            }

            try {
                // get path view for this VM
                pathViews = cfg.getVMPathViews(guest);
                for (PathViewImpl pv : pathViews) {
                    if (pv.getPathID() != null) {
                        pathViewPathIdMap.put(pv.getPathID(), pv);
                    }
                }
            } catch (CfgException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            } catch (VNoLongerExistsException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            } catch (VConnectionFailureException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            } catch (ArrayCommunicationException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            }

            try {
                // get host view for this VM
                hostViews = cfg.getVMHosts(sessionKey, vCenterUrl, vmID);
                for (HostViewImpl hView : hostViews) {
                    if (hView.getName() != null) {
                        hostViewMap.put(hView.getName(), hView.isCurrentOwner());
                    }
                }
            } catch (CfgException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            } catch (NotAuthenticatedException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, vmID, e);
                return;
            }

            // Joining views
            for (Map.Entry<String, VirtualDiskViewImpl> vDiskViewEntry : vDiskViewMap
                    .entrySet())

            {
                final StorageDiskViewImpl sDiskViewEntry = sDiskTovDiskViewMap
                        .get(vDiskViewEntry.getKey());
                if (sDiskViewEntry != null) {
                    final String sDiskToPathKey = sDiskViewEntry
                            .getStorageDiskName();
                    for (Map.Entry<String, PathViewImpl> path : pathViewPathIdMap
                            .entrySet()) {
                        if (path.getValue().getDiskID()
                                .equalsIgnoreCase(sDiskToPathKey)) {
                            VMToVolumeViewImpl vmToVolView = new VMToVolumeViewImpl();
                            vmToVolView.setVmId(vmView.getVMId());
                            vmToVolView.setVMName(vmView.getName());
                            vmToVolView.setVMUsedCapacity(vmView
                                    .getVMUsedCapacity());
                            vmToVolView
                                    .setVMDK_RDMProvisionedCapacity(vmView
                                            .getVMDK_RDMProvisionedCapacity());
                            vmToVolView.setVMDK_RDMUsedCapacity(vmView
                                    .getVMDK_RDMUsedCapacity());
                            vmToVolView.setIsTemplate(vmView.isTemplate());
                            vmToVolView = CfgHelper.getVMToVolumeView(
                                    vmToVolView, vDiskViewEntry.getValue(),
                                    sDiskViewEntry, path.getValue());

                            Boolean currentOwner = hostViewMap.get(vmToVolView
                                    .getHostName());
                            if (currentOwner != null) {
                                vmToVolView.setIsCurrentOwner(currentOwner);
                                vmToVolViewList.add(vmToVolView);
                            }

                        }
                    }
                }
            }
            CfgHelper.logThreadCompletion(threadName, type, vmID);
        }

        /**
         * Gets the vM to volume views.
         *
         * @return the vM to volume views
         */
        public List<VMToVolumeViewImpl> getVMToVolViews() {
            return vmToVolViewList;
        }
    }

    /**
     * The Class VMVDQuery.
     */
    private class VMVDQuery extends QueryThread {

        /** The prefix. */
        private final String prefix = "VM virtual disk query thread";

        /** The v disk. */
        private final VVirtualDisk vDisk;

        /** The vdv. */
        private List<VirtualDiskViewImpl> vdv;

        /** The thread name. */
        private final String threadName;

        /**
         * Instantiates a new VM vd query.
         *
         * @param vDisk
         *            the v disk
         */
        public VMVDQuery(VVirtualDisk vDisk) {
            super();

            this.vDisk = vDisk;

            threadName = prefix + "-" + getId();
            setName(threadName);
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Thread#run()
         */
        public void run() {
            final String type = "vmware virtual disk info";
            final String id = vDisk.getName();
            CfgHelper.logThreadStart(threadName, type, id);

            try {
                final String datastoreId = vDisk.getDatastore().getIdentifier();
                final String guestId = vDisk.getVGuest().getIdentifier();
                final List<VVirtualDiskAttribute> attributes = vDisk
                        .getSupportedAttributes();
                if (isCancelled()) {
                    CfgHelper.logThreadCancel(threadName, type, id);
                    return;
                }
                VGuest guest = vDisk.getVGuest();
                List<VGuestAttribute> vmAtt = new ArrayList<VGuestAttribute>();
                vmAtt.add(VGuestAttribute.IS_TEMPLATE);
                Map<VGuestAttribute, List<String>> mapAtt = guest
                        .getAttributes(vmAtt);
                List<String> results = mapAtt.get(VGuestAttribute.IS_TEMPLATE);
                boolean isTemplateValue = false;
                if (!results.isEmpty()) {
                    isTemplateValue = Boolean.valueOf(results.get(0));
                }

                vdv = new ArrayList<VirtualDiskViewImpl>();
                final Map<VVirtualDiskAttribute, List<String>> vdiskAttributes = vDisk
                        .getAttributes(attributes);

                List<String> physicalDiskNames = vdiskAttributes
                        .get(VVirtualDiskAttribute.PHYSICALDISKNAME);
                VirtualDiskViewImpl vDiskView = null;
                for (String pDiskName : physicalDiskNames) {
                    vDiskView = cfg.createVirtualDisk(vdiskAttributes);
                    vDiskView.setDatastoreID(datastoreId);
                    vDiskView.setVMID(guestId);
                    vDiskView.setIsTemplate(isTemplateValue);
                    vDiskView.setPhysicalDiskName(pDiskName);
                    vdv.add(vDiskView);
                }

            } catch (VNoLongerExistsException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, id, e);
                return;
            } catch (VConnectionFailureException e) {
                this.e = e;
                CfgHelper.logThreadException(threadName, type, id, e);
                return;
            }
            CfgHelper.logThreadCompletion(threadName, type, id);
        }

        /**
         * Gets the virtual disk view list.
         *
         * @return the virtual disk view list
         */
        public Collection<? extends VirtualDiskViewImpl> getVirtualDiskView() {
            return vdv;
        }
    }
}

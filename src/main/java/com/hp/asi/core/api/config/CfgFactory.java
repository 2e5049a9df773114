/*
 * Declares the remote contract through which clients read and change server-side configuration:
 * users and sessions, jobs and their steps, configuration records, entities and their queries,
 * storage arrays, virtual inventory and views, repository population, and credential relations. A
 * client first calls login and passes the returned string as the sessionId argument of the
 * session-scoped methods, most of which also declare NotAuthenticatedException. Lookups mostly
 * follow a chain from ids or names: a type id yields type-parameter objects, and those objects
 * become the keys of the Map arguments given to the add, update, validate and execute methods.
 * Because the interface extends Remote, every declared method also lists RemoteException, so
 * callers must handle transport failure on each call.
 */
package com.hp.asi.core.api.config;

import com.hp.asi.core.api.array.ArrayConnectionObject;
import com.hp.asi.core.api.array.attributes.ArrayAttribute;
import com.hp.asi.core.api.array.attributes.ArrayControllerAttribute;
import com.hp.asi.core.api.array.attributes.ArrayDiskAttribute;
import com.hp.asi.core.api.array.attributes.ArrayDiskPresentationPathAttribute;
import com.hp.asi.core.api.array.attributes.ArrayDiskReplicaAttribute;
import com.hp.asi.core.api.array.attributes.ArrayManagementServerAttribute;
import com.hp.asi.core.api.array.attributes.ArrayStoragePoolAttribute;
import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.array.enums.ArrayReplicationType;
import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.common.StorageAdministratorType;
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
import com.hp.asi.core.api.populate.PopulateInfo;
import com.hp.asi.core.api.vm.VInvalidParameterException;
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
import com.hp.asi.core.api.vmmgmtdata.ClusterView;
import com.hp.asi.core.api.vmmgmtdata.DSView;
import com.hp.asi.core.api.vmmgmtdata.HBAView;
import com.hp.asi.core.api.vmmgmtdata.HostView;
import com.hp.asi.core.api.vmmgmtdata.PathView;
import com.hp.asi.core.api.vmmgmtdata.ReplicationView;
import com.hp.asi.core.api.vmmgmtdata.StorageArrayView;
import com.hp.asi.core.api.vmmgmtdata.StorageDiskView;
import com.hp.asi.core.api.vmmgmtdata.StoragePoolView;
import com.hp.asi.core.api.vmmgmtdata.VMToVolumeView;
import com.hp.asi.core.api.vmmgmtdata.VMView;
import com.hp.asi.core.api.vmmgmtdata.VirtualDiskView;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.OperationNotSupportedException;

/**
 * Extending java.rmi.Remote lets an implementation be exported and called through RMI stubs; any
 * method added here must keep RemoteException in its throws clause, or exporting the
 * implementation is rejected.
 */
public interface CfgFactory extends Remote {
    /**
     * Takes no session and declares no NotAuthenticatedException, so rejected credentials cannot
     * arrive as that checked exception; the returned string is the value later passed as
     * sessionId.
     */
    String login(String username, String password) throws RemoteException;
    
    /**
     * Declares NotAuthenticatedException, so passing a session id the server does not accept can
     * raise it here as in the other session-scoped calls.
     */
    void logout(String sessionId) throws RemoteException, NotAuthenticatedException;
    
    /**
     * Needs no session argument, so it can be called before login.
     */
    String getAdminUsername() throws RemoteException;

    /**
     * Needs the current password as well as the new one; a rejected change arrives as
     * CfgChangePasswordFailedException, while a bad session arrives as NotAuthenticatedException.
     */
    void modifyAdminPassword(String sessionId, String oldPassword, String newPassword) throws RemoteException, 
            NotAuthenticatedException, CfgChangePasswordFailedException;
    
    /**
     * One call both creates and updates, keyed by username, and it shares the failure exception
     * used by modifyAdminPassword.
     */
    void addOrModifyUserPassword(String sessionId, String username, String password) throws RemoteException, 
            NotAuthenticatedException, CfgChangePasswordFailedException;
    
    /**
     * Failure to remove the named user has its own exception type, separate from session failure.
     */
    void removeUser(String sessionId, String username) throws RemoteException, NotAuthenticatedException, 
            CfgRemoveUserFailedException;
    
    /**
     * Returns nothing, so any debug output it produces is not delivered to the caller through this
     * call.
     */
    void logDebugInformation(String sessionId) throws RemoteException, NotAuthenticatedException;
    
    // Job
    CfgJob addJob(String sessionId, String jobName, String jobDescription, CfgJobType jobType, 
            CfgConfiguration configuration, List<CfgJobTypeStep> steps) throws NotAuthenticatedException,
            RemoteException, NotUniqueException, CfgException;
    
    /**
     * Identified only by jobId; failures other than session and transport errors arrive as
     * CfgException.
     */
    void removeJob(String sessionId, String jobId) throws NotAuthenticatedException, RemoteException, 
            CfgException;
    
    /**
     * Answers with a boolean for one job id and declares no CfgException, unlike updateJobInfo and
     * modifyJob.
     */
    boolean isJobUpdatable(String sessionId, String jobId) throws NotAuthenticatedException, RemoteException;

    /**
     * Changes only name and description, leaving steps untouched, and returns the resulting
     * CfgJob; it can raise NotUniqueException as addJob and modifyJob can.
     */
    CfgJob updateJobInfo(String sessionId, String jobId, String jobName, String jobDescription) throws
            NotAuthenticatedException, RemoteException, CfgException, NotUniqueException;

    /**
     * Unlike updateJobInfo, this also replaces the step list, takes the caller's lastModified
     * date, and returns only a boolean, so a caller that needs the stored job must read it again
     * with getJob.
     */
    boolean modifyJob(String sessionId, String jobId, String jobName, String jobDescription,
            List<CfgJobTypeStep> steps, Date lastModified) throws NotAuthenticatedException, RemoteException,
            CfgException, NotUniqueException;

    /**
     * Returns every job with no filter, whereas getJobs narrows by jobTypeId and is the one that
     * declares CfgInvalidIdentifierException for an id it cannot use.
     */
    List<CfgJob> getAllJobs(String sessionId) throws NotAuthenticatedException, RemoteException;

    List<CfgJob> getJobs(String sessionId, String jobTypeId) throws NotAuthenticatedException, RemoteException, 
            CfgInvalidIdentifierException;
    
    /**
     * Declares no identifier or CfgException, so an unknown jobId cannot be reported through a
     * checked lookup exception here.
     */
    CfgJob getJob(String sessionId, String jobId) throws NotAuthenticatedException, RemoteException;
    
    /**
     * Job data is a flat String-to-String map per job; setJobData writes one key and addJobData
     * writes many in one call.
     */
    Map<String, String> getJobData(String sessionId, String jobId) throws NotAuthenticatedException, RemoteException;
    
    /**
     * Single key and value form of addJobData, useful when only one entry changes.
     */
    void setJobData(String sessionId, String jobId, String key, String value) throws NotAuthenticatedException, 
            RemoteException;

    /**
     * Bulk form of setJobData, taking a whole map in one remote round trip.
     */
    void addJobData(String sessionId, String jobId, Map<String, String> data) throws NotAuthenticatedException, 
            RemoteException;

    // Job Type
    CfgJobType getJobType(String sessionId, String jobTypeId) throws NotAuthenticatedException, RemoteException;

    /**
     * Name-based twin of getJobType; both declare only session and transport exceptions.
     */
    CfgJobType getJobTypeByName(String sessionId, String jobTypeName) throws NotAuthenticatedException, 
            RemoteException;
    
    /**
     * The job types returned here supply the CfgJobType argument that addJob expects.
     */
    List<CfgJobType> getAllJobTypes(String sessionId) throws NotAuthenticatedException, RemoteException;

    // Job Step
    CfgJobStep getJobStep(String sessionId, String jobStepId) throws NotAuthenticatedException, RemoteException;
    
    /**
     * Unlike getJobStep, this declares CfgInvalidIdentifierException, so a bad step id can surface
     * as a checked error here.
     */
    String getJobStepMessage(String sessionId, String jobStepId) throws NotAuthenticatedException, RemoteException,
        CfgInvalidIdentifierException;
    
    /**
     * Lists the per-job CfgJobStep records, which differ in type from the CfgJobTypeStep templates
     * returned by getJobTypeSteps.
     */
    List<CfgJobStep> getJobSteps(String sessionId, String jobId) throws NotAuthenticatedException, RemoteException, 
            CfgInvalidIdentifierException;

    // Job Type Step
    CfgJobTypeStep getJobTypeStep(String sessionId, String jobTypeStepId) throws NotAuthenticatedException, 
            RemoteException;
    
    /**
     * Produces the CfgJobTypeStep list that addJob and modifyJob take as their steps argument,
     * looked up by job type id.
     */
    List<CfgJobTypeStep> getJobTypeSteps(String sessionId, String jobTypeId) throws NotAuthenticatedException, 
            RemoteException, CfgInvalidIdentifierException;

    // Configuration
    boolean validatePartialConfiguration(String sessionId, String configurationId, String configurationName, 
            String parentName, CfgConfigurationType configurationType, 
            Map<CfgConfigurationTypeParameter, List<Object>> parameters) throws RemoteException, 
            NotAuthenticatedException, CfgException, NotUniqueException;

    /**
     * The caller supplies both configurationId and configurationName; parameter keys come from
     * getConfigurationTypeParameters, and each key maps to a List<Object> so one parameter can
     * carry several values.
     */
    CfgConfiguration addConfiguration(String sessionId, String configurationId, String configurationName, 
            CfgConfigurationType configurationType, Map<CfgConfigurationTypeParameter, List<Object>> parameters) 
            throws NotAuthenticatedException, RemoteException, CfgException, NotUniqueException;

    /**
     * Removal by configurationId; the method name is spelled as shown, and callers must use it
     * that way.
     */
    void removeConfiguraton(String sessionId, String configurationId) throws NotAuthenticatedException, 
            RemoteException, CfgException;

    /**
     * Takes the caller's lastModified date with the new name, description and parameter map, and
     * answers only with a boolean rather than the updated CfgConfiguration.
     */
    boolean updateConfiguration(String sessionId, String configurationId, Date lastModified, 
            String configurationName, String configurationDescription,
            Map<CfgConfigurationTypeParameter, List<Object>> parameters) throws NotAuthenticatedException, 
            RemoteException, CfgException;

    /**
     * Id-based lookup; getConfigurationByName and getConfigurations give the same records by name
     * or by type id.
     */
    CfgConfiguration getConfiguration(String sessionId, String configurationId) throws NotAuthenticatedException, 
            RemoteException;

    CfgConfiguration getConfigurationByName(String sessionId, String configurationName) throws 
            NotAuthenticatedException, RemoteException;
    
    /**
     * Filters by configurationTypeId, while getAllConfigurations applies no filter.
     */
    List<CfgConfiguration> getConfigurations(String sessionId, String configurationTypeId) throws 
            NotAuthenticatedException, RemoteException;
    
    List<CfgConfiguration> getAllConfigurations(String sessionId) throws NotAuthenticatedException, RemoteException;

    /**
     * Type lookups by id, by name or as a full list feed the CfgConfigurationType argument of
     * addConfiguration and validatePartialConfiguration.
     */
    CfgConfigurationType getConfigurationType(String sessionId, String configurationTypeId) throws 
            NotAuthenticatedException, RemoteException;

    CfgConfigurationType getConfigurationTypeByName(String sessionId, String configurationTypeName) throws 
            NotAuthenticatedException, RemoteException;
    
    List<CfgConfigurationType> getAllConfigurationTypes(String sessionId) throws NotAuthenticatedException, 
            RemoteException;

    /**
     * Fetches one type parameter by its own id, while getConfigurationTypeParameters lists all of
     * them for a configuration type.
     */
    CfgConfigurationTypeParameter getConfigurationTypeParameter(String sessionId, String parameterId) throws 
            NotAuthenticatedException, RemoteException;
    
    /**
     * The objects returned here are what callers use as keys in the parameter maps of
     * addConfiguration, updateConfiguration and validatePartialConfiguration.
     */
    List<CfgConfigurationTypeParameter> getConfigurationTypeParameters(String sessionId, 
            String configurationTypeId) throws NotAuthenticatedException, RemoteException;

    /**
     * Returns the stored values of one configuration by id and, unlike the two single-parameter
     * overloads, declares CfgException.
     */
    List<CfgConfigurationParameter> getConfigurationParameters(String sessionId, String configurationId) throws 
            NotAuthenticatedException, RemoteException, CfgException;

    /**
     * Overload that finds a parameter by its name string; the next overload finds it by a
     * type-parameter object instead.
     */
    CfgConfigurationParameter getConfigurationParameter(String sessionId, CfgConfiguration configuration, 
            String parameterName) throws NotAuthenticatedException, RemoteException;
    
    /**
     * Overload keyed by the CfgConfigurationTypeParameter object rather than by a name string.
     */
    CfgConfigurationParameter getConfigurationParameter(String sessionId, CfgConfiguration configuration, 
            CfgConfigurationTypeParameter parameter) throws NotAuthenticatedException, RemoteException;

    /**
     * Boolean check for one entity id that declares no CfgException; removeEntity is the call that
     * performs removal and can raise it.
     */
    boolean isEntityRemovable(String sessionId, String entityId) throws NotAuthenticatedException, RemoteException;

    void removeEntity(String sessionId, String entityId) throws NotAuthenticatedException, RemoteException, 
            CfgException;

    /**
     * Lookup by entity id that declares CfgException, unlike getEntityByTypeAndName, which reports
     * a bad identifier through CfgInvalidIdentifierException.
     */
    CfgEntity getEntity(String sessionId, String entityId) throws NotAuthenticatedException, RemoteException, 
            CfgException;

    /**
     * Both arguments are Strings with type before name, so swapping them still compiles.
     */
    CfgEntity getEntityByTypeAndName(String sessionId, String entityType, String entityName) throws RemoteException, 
            NotAuthenticatedException, CfgInvalidIdentifierException;
    
    List<CfgEntity> getEntities(String sessionId, String entityTypeId) throws NotAuthenticatedException, 
            RemoteException, CfgInvalidIdentifierException;

    List<CfgEntity> getAllEntities(String sessionId) throws NotAuthenticatedException, RemoteException;

    /**
     * Declares CfgException, while the name-based getEntityTypeByName declares only session and
     * transport exceptions.
     */
    CfgEntityType getEntityType(String sessionId, String entityTypeId) throws NotAuthenticatedException,
            RemoteException, CfgException;

    CfgEntityType getEntityTypeByName(String sessionId, String entityTypeName) throws NotAuthenticatedException, 
            RemoteException;
    
    List<CfgEntityType> getAllEntityTypes(String sessionId) throws NotAuthenticatedException, RemoteException;

    /**
     * Lists the parameters an entity type defines, while getEntityParameters lists the values one
     * entity holds.
     */
    List<CfgEntityTypeParameter> getEntityTypeParameters(String sessionId, String entityTypeId) throws 
            NotAuthenticatedException, RemoteException, CfgInvalidIdentifierException;
    
    List<CfgEntityParameter> getEntityParameters(String sessionId, String entityId) throws NotAuthenticatedException, 
            RemoteException, CfgInvalidIdentifierException;

    /**
     * Overload keyed by the type-parameter object; the one after it takes a name string.
     */
    CfgEntityParameter getEntityParameter(String sessionId, CfgEntity entity, CfgEntityTypeParameter parameter) 
            throws NotAuthenticatedException, RemoteException;

    CfgEntityParameter getEntityParameter(String sessionId, CfgEntity entity, String parameterName) 
            throws NotAuthenticatedException, RemoteException;

    CfgEntityTypeParameter getEntityTypeParameter(String sessionId, String parameterId) throws 
            NotAuthenticatedException, RemoteException;
    
    /**
     * The CfgQuery objects returned for an entity type are the query argument of
     * getQueryParameters, addEntity, modifyEntity, executeQuery and
     * deleteCredentialStoreRelations.
     */
    List<CfgQuery> getQueries(String sessionId, String entityTypeId) throws NotAuthenticatedException, 
            RemoteException;

    /**
     * The CfgQueryParameter objects returned here are the keys of the parameter maps passed with
     * the same query to addEntity, modifyEntity and executeQuery.
     */
    List<CfgQueryParameter> getQueryParameters(String sessionId, CfgQuery query) throws NotAuthenticatedException,
            RemoteException;

    /**
     * Deprecated, so each use compiles with a warning; its CfgQueryResult list is what
     * completeQueryResult, getQueryResultEntity and getQueryResultParameters accept.
     */
    @Deprecated
    List<CfgQueryResult> executeQuery(String sessionId, String entityType, String entityName, CfgQuery query, 
            Map<CfgQueryParameter, List<Object>> parameters) throws NotAuthenticatedException, RemoteException, 
            CfgException;

    /**
     * Deprecated; takes two result lists and a lastModified date and returns CfgEntity objects.
     */
    @Deprecated
    List<CfgEntity> completeQueryResult(String sessionId, List<CfgQueryResult> queryResults, 
            List<CfgQueryResult> otherResults, Date lastModified) throws NotAuthenticatedException, 
            RemoteException, CfgException;

    /**
     * Argument order differs from addEntity: arrayType comes before vmMgmtId here and after it
     * there, and no password is taken; because entityName, entityDescription and vmMgmtId are all
     * Strings, a swap among them still compiles.
     */
    CfgEntity modifyEntity(String sessionId, String entityId, String entityName, String entityDescription, 
            ArrayType arrayType, String vmMgmtId, CfgQuery query, Map<CfgQueryParameter, List<Object>> parameters, 
            Date lastModified) throws NotAuthenticatedException, RemoteException, CfgException, NotUniqueException;
    
    /**
     * The entity type is passed as a String first and the password last; query and parameters must
     * match, with the map keys taken from getQueryParameters for that query.
     */
    CfgEntity addEntity(String sessionId, String entityType, String entityName, CfgQuery query, 
            Map<CfgQueryParameter, List<Object>> parameters, String vmMgmtId, ArrayType arrayType, String password) 
            throws NotAuthenticatedException, RemoteException, CfgException, NotUniqueException;

    /**
     * Resolves one CfgQueryResult against an entity type id; getQueryResultParameters then reads
     * that result's parameters for a given entity.
     */
    CfgEntity getQueryResultEntity(String sessionId, CfgQueryResult queryResult, String entityTypeId) throws 
            NotAuthenticatedException, RemoteException;

    List<CfgEntityParameter> getQueryResultParameters(String sessionId, CfgQueryResult queryResult, CfgEntity entity) 
            throws NotAuthenticatedException, RemoteException;

    /**
     * Takes three String ids in a row (entity, entity type, query result), so their order is not
     * checked by the compiler.
     */
    String getPhysicalHostname(String sessionId, String entityId, String entityTypeId, String queryResultId) 
            throws NotAuthenticatedException, RemoteException;

    /**
     * Credentials and the management server hostname are supplied on each call rather than read
     * from a stored entity; array-side failures arrive as CfgArrayException.
     */
    List<CfgArray> getAllArrays(String sessionId, ArrayType arrayType, String mgmtServerHostname, String username, 
            String password) throws NotAuthenticatedException, RemoteException, CfgArrayException;

    /**
     * Looks up one user exit by its type id.
     */
    CfgUserExitStep getUserExit(String sessionId, String userExitTypeId) throws NotAuthenticatedException, 
            RemoteException, CfgException;

    /**
     * The argument is a CfgEntity object, not an id string.
     */
    DatabaseType getDatabaseType(String sessionId, CfgEntity configurationType) throws NotAuthenticatedException, 
            RemoteException, CfgException;

    /**
     * Replaces user exits through a String-keyed map of CfgUserExitType values and answers with a
     * boolean; the caller passes its lastModified date.
     */
    boolean modifyUserExits(String sessionId, String entityId, String entityName, String entityDescription, 
            Map<String, CfgUserExitType> userExits, Date lastModified) throws NotAuthenticatedException, 
            RemoteException, CfgException;

    /**
     * License totals come back as a CfgLicenseInfo object, while getConfiguredArrayCount returns a
     * plain int.
     */
    CfgLicenseInfo getTotalLicenseCount(String sessionId) throws NotAuthenticatedException, RemoteException, 
            CfgException;

    int getConfiguredArrayCount(String sessionId) throws NotAuthenticatedException, RemoteException, CfgException;

    String getSAPInstanceNumber(String sessionId, String sapHostname, String sapSystem) 
            throws NotAuthenticatedException, RemoteException;

    /**
     * Returns CfgStorageArray objects from the storage package, a different type from the CfgArray
     * list that getAllArrays returns.
     */
    List<CfgStorageArray> getConfiguredArrays(String sessionId) throws NotAuthenticatedException, RemoteException, 
            CfgException;

    /**
     * Each requested attribute maps to a list of string values, so one attribute may carry
     * several; only attributes named in the attributes list are asked for.
     */
    Map<ArrayAttribute, List<String>> getArrayAttributes(String sessionId, String vmMgmtId, String password, 
            List<ArrayAttribute> attributes, ArrayType arrayType) throws NotAuthenticatedException, RemoteException, 
            CfgException;

    /**
     * Same request pattern as getArrayAttributes, scoped to one controller id and with no password
     * argument.
     */
    Map<ArrayControllerAttribute, List<String>> getArrayControllerAttributes(String sessionId, 
            String arrayControllerId, List<ArrayControllerAttribute> attributes) throws NotAuthenticatedException, 
            RemoteException, CfgException;

    Map<ArrayManagementServerAttribute, List<String>> getArrayManagementServerAttributes(String sessionId, 
            String vmMgmtId, String managementServerId, List<ArrayManagementServerAttribute> attributes) 
            throws NotAuthenticatedException, RemoteException, CfgException;

    /**
     * Here displayOrder is a long, while getArrayDiskPathAttributes takes it as an int and
     * getApplicableReplicationTypes as a String.
     */
    Map<ArrayDiskAttribute, List<String>> getArrayDiskAttributes(String sessionId, String vmMgmtId, 
            long displayOrder, String wwid, List<ArrayDiskAttribute> attributes) throws NotAuthenticatedException,
            RemoteException, CfgException;

    /**
     * Returns a single path's attribute map; getArrayDiskPaths and getAllArrayDiskPaths return
     * lists of such maps.
     */
    Map<ArrayDiskPresentationPathAttribute, List<String>> getArrayDiskPathAttributes(String sessionId, 
            String vmMgmtId, int displayOrder, String wwid, List<ArrayDiskPresentationPathAttribute> attributes) 
            throws NotAuthenticatedException, RemoteException, CfgException;

    /**
     * The pathDisplayOrderList strings pick the paths to return, while getAllArrayDiskPaths takes
     * no such list.
     */
    List<Map<ArrayDiskPresentationPathAttribute, List<String>>> getArrayDiskPaths(String sessionId, String vmMgmtId, 
            String wwid, List<String> pathDisplayOrderList) throws NotAuthenticatedException, RemoteException, 
            CfgException;

    List<Map<ArrayDiskPresentationPathAttribute, List<String>>> getAllArrayDiskPaths(String sessionId, String vmMgmtId, 
            String wwid) throws NotAuthenticatedException, RemoteException, CfgException;

    /**
     * Returns a list of attribute maps, not one map, for the disk named by wwid.
     */
    List<Map<ArrayDiskReplicaAttribute, List<String>>> getArrayDiskReplicationAttributes(String sessionId, 
            String vmMgmtId, String wwid, List<ArrayDiskReplicaAttribute> attributes) throws NotAuthenticatedException,
            RemoteException, CfgException;

    /**
     * Takes CfgVPresentation objects such as those returned by getAllPresentations and gathers
     * storage data for them into a single CfgStorageInfo.
     */
    CfgStorageInfo getStorageAttributes(String sessionId, List<CfgVPresentation> vPresentations) 
            throws NotAuthenticatedException, RemoteException, CfgException;

    List<CfgVCenter> getAllVCenters(String sessionId) throws NotAuthenticatedException, RemoteException, 
            CfgException;

    /**
     * Inventory calls narrow step by step: vCenterName alone for data centers, then vCenterName
     * with dataCenterName for data stores, clusters, hosts and guests.
     */
    List<CfgVDataCenter> getAllDataCenters(String sessionId, String vCenterName) throws NotAuthenticatedException, 
            RemoteException, CfgException;

    List<CfgVDataStore> getAllDataStores(String sessionId, String vCenterName, String dataCenterName) throws 
            NotAuthenticatedException, RemoteException, CfgException;

    List<CfgVCluster> getAllClusters(String sessionId, String vCenterName, String dataCenterName) throws 
            NotAuthenticatedException, RemoteException, CfgException;

    List<CfgVHost> getAllHosts(String sessionId, String vCenterName, String dataCenterName) throws 
            NotAuthenticatedException, RemoteException, CfgException;

    List<CfgVGuest> getAllGuests(String sessionId, String vCenterName, String dataCenterName) throws 
            NotAuthenticatedException, RemoteException, CfgException;

    /**
     * Physical and raw disk listings are scoped by hostSystemName instead of a data center name.
     */
    List<CfgVPhysicalDisk> getAllPhysicalDisks(String sessionId, String vCenterName, String hostSystemName) 
            throws NotAuthenticatedException, RemoteException, CfgException;

    /**
     * The second argument is one combined identifier string, whose format this declaration does
     * not define.
     */
    List<CfgVVirtualDisk> getAllVirtualDisks(String sessionId, String vCenterName, 
            String dataCenterAndvDiskIdentifier) throws NotAuthenticatedException, RemoteException,
            CfgException;

    List<CfgVRawDisk> getAllRawDisks(String sessionId, String vCenterName, String hostSystemName) 
            throws NotAuthenticatedException, RemoteException, CfgException;

    /**
     * Takes the rawDiskOrvDiskIdentifier string together with hostSystemName; the results can be
     * passed to getStorageAttributes.
     */
    List<CfgVPresentation> getAllPresentations(String sessionId, String vCenterName, 
            String rawDiskOrvDiskIdentifier, String hostSystemName) throws NotAuthenticatedException, 
            RemoteException, CfgException;

    /**
     * The attribute calls below share one pattern: name the object, list the attributes wanted,
     * and get back an attribute-to-list-of-strings map.
     */
    Map<VCenterAttribute, List<String>> getVCenterAttributes(String sessionId, String vCenterName, 
            List<VCenterAttribute> attributes) throws NotAuthenticatedException, RemoteException, CfgException;

    Map<VDatacenterAttribute, List<String>> getVDataCenterAttributes(String sessionId, String vCenterName, 
            String dataCenterName, List<VDatacenterAttribute> attributes) throws NotAuthenticatedException, 
            RemoteException, CfgException;

    Map<VHostAttribute, List<String>> getVMHostAttributes(String sessionId, String vCenterName, String hostName, 
            List<VHostAttribute> attributes) throws NotAuthenticatedException, RemoteException, CfgException;

    Map<VDatastoreAttribute, List<String>> getVDataStoreAttributes(String sessionId, String vCenterName, 
            String dataStoreName, List<VDatastoreAttribute> attributes) throws NotAuthenticatedException, 
            RemoteException, CfgException;

    Map<VGuestAttribute, List<String>> getVGuestAttributes(String sessionId, String vCenterName, 
            String guestVmName, List<VGuestAttribute> attributes) throws NotAuthenticatedException, RemoteException, 
            CfgException;

    Map<VClusterAttribute, List<String>> getVClusterAttributes(String sessionId, String vCenterName, 
            String clusterName, List<VClusterAttribute> attributes) throws NotAuthenticatedException, RemoteException, 
            CfgException;

    Map<VPhysicalDiskAttribute, List<String>> getVPhysicalDiskAttributes(String sessionId, String vCenterName, 
            String hostSystemName, String physicalDiskCanonicalName, List<VPhysicalDiskAttribute> attributes) 
            throws NotAuthenticatedException, RemoteException, CfgException;

    Map<VVirtualDiskAttribute, List<String>> getVVirtualDiskAttributes(String sessionId, String vCenterName, 
            String dataCenterName, String vDiskName, List<VVirtualDiskAttribute> attributes) throws 
            NotAuthenticatedException, RemoteException, CfgException;

    Map<VRawDiskAttribute, List<String>> getVRawDiskAttributes(String sessionId, String vCenterName, 
            String hostSystemName, String rdmName, List<VRawDiskAttribute> attributes) throws NotAuthenticatedException,
            RemoteException, CfgException;

    /**
     * Identifies one presentation by the vPresentationNAA string plus data center and host, and
     * returns a single map.
     */
    Map<VPresentationAttribute, List<String>> getVPresentationAttributes(String sessionId, String vCenterName,
            String dataCenterName, String vPresentationNAA, String hostSystemName, List<VPresentationAttribute> attributes)
            throws NotAuthenticatedException, RemoteException, CfgException;

    /**
     * Returns a list of maps for all presentations of one raw disk, unlike
     * getVPresentationAttributes, which returns one map.
     */
    List<Map<VPresentationAttribute, List<String>>> getVPresentationAttributesOfRawDisk(String sessionId, String vCenterName,
            String rawDiskName, String hostSystemName, List<VPresentationAttribute> attributes)
            throws NotAuthenticatedException, RemoteException, CfgException;

    /**
     * Returns a typed CfgVRawDisk rather than an attribute map; note that rdmName comes before
     * hostName.
     */
    CfgVRawDisk getVRawDisk(String sessionId, String vCenterName, String rdmName, String hostName)
            throws NotAuthenticatedException, RemoteException, CfgException;

    /**
     * Host bus adapters are identified by hbaKey on a named host.
     */
    Map<VHostBusAdapterAttribute, List<String>> getVHostBusAdapterAttributes(String sessionId, String vCenterName,
            String hostSystemName, String hbaKey, List<VHostBusAdapterAttribute> attributes)
            throws NotAuthenticatedException, RemoteException, CfgException;

    /**
     * Return types such as List<? extends StorageDiskView> let callers read elements as the view
     * type but not add to the list, since the concrete element type is hidden.
     */
    List<? extends StorageDiskView> getVMStorageDisks(String sessionId, String vCenterName, String guestName)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends VirtualDiskView> getVMVirtualDisks(String sessionId, String vCenterName, String guestName)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends HostView> getVMHosts(String sessionId, String vCenterName, String guestName)
            throws NotAuthenticatedException, CfgException, RemoteException;

    /**
     * Path and replica views are found by viewId rather than by object name.
     */
    List<? extends PathView> getVMPaths(String sessionId, String vCenterName, String viewId)
            throws CfgException, RemoteException, NotAuthenticatedException;

    List<? extends ReplicationView> getVMReplicas(String sessionId, String vCenterName, String viewId)
            throws CfgException, RemoteException, NotAuthenticatedException;

    List<? extends HBAView> getHostHBAs(String sessionId, String vCenterName, String viewId)
            throws CfgException, RemoteException, NotAuthenticatedException;

    List<? extends StorageDiskView> getDSStorageDisks(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends VirtualDiskView> getDSVirtualDisks(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends PathView> getDSPaths(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends ReplicationView> getDSReplicas(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends StorageDiskView> getHostStorageDisks(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends PathView> getHostPaths(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends ReplicationView> getHostReplicas(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    /**
     * Returns one DSView for viewId, while the list-returning view calls return related objects.
     */
    DSView getDSInfo(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends DSView> getVMDatastores(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    VMView getVMInfo(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    HostView getHostInfo(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends VMView> getHostVMs(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends DSView> getHostDatastores(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends HostView> getDatastoreHosts(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends VMView> getDatastoreVMs(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    /**
     * Deprecated; clearCache, repopulate and the other population calls sit beside it.
     */
    @Deprecated
    void refresh(String sessionId) throws NotAuthenticatedException, RemoteException;

    void clearCache(String sessionId) throws NotAuthenticatedException, RemoteException;

    /**
     * Boolean result; progress can be read with getPopulateInfo, and cancelPopulate returns
     * nothing.
     */
    boolean repopulate(String sessionId) throws NotAuthenticatedException, RemoteException;

    boolean restartRepopulate(String sessionId) throws NotAuthenticatedException, RemoteException;

    void cancelPopulate(String sessionId) throws NotAuthenticatedException, RemoteException;

    PopulateInfo getPopulateInfo(String sessionId) throws NotAuthenticatedException, RemoteException;

    /**
     * Array lookups here take object names (dataStoreName, hostName, guestName), not viewId as the
     * view calls above do.
     */
    List<? extends StorageArrayView> getDatastoreArrays(String sessionId, String vCenterName, String dataStoreName)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends StorageArrayView> getHostArrays(String sessionId, String vCenterName, String hostName)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends StorageArrayView> getVMArrays(String sessionId, String vCenterName, String guestName)
            throws NotAuthenticatedException, CfgException, RemoteException;

    /**
     * Returns a two-level String map for one vCenterName; the meaning of each key level is set by
     * the implementation.
     */
    Map<String, Map<String, String>> getVCenterHostsAndGuests(String sessionId, String vCenterName)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends HostView> getVCenterHosts(String sessionId, String vCenterName)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends ClusterView> getVCenterClusters(String sessionId, String vCenterName)
            throws NotAuthenticatedException, CfgException, RemoteException;

    /**
     * Returns names only as Strings, unlike getVTemplates, which returns VMView objects.
     */
    List<String> getVCustomizationSpecs(String sessionId, String vCenterName)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends VMView> getVTemplates(String sessionId, String vCenterName)
            throws NotAuthenticatedException, CfgException, RemoteException;

    /**
     * Cluster calls follow the same viewId pattern as the host and datastore calls.
     */
    ClusterView getClusterInfo(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends VMView> getClusterVMs(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends DSView> getClusterDatastores(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    List<? extends HostView> getClusterHosts(String sessionId, String vCenterName, String viewId)
            throws NotAuthenticatedException, CfgException, RemoteException;

    /**
     * The only method here that also declares VInvalidParameterException, which is raised for the
     * entries of objectsMap.
     */
    boolean checkVAuthorizationPrivileges(String sessionId, String vCenterName, Map<String, String> objectsMap)
            throws NotAuthenticatedException, CfgException, RemoteException, VInvalidParameterException;

    /**
     * Volume mappings are looked up by name for a host, cluster or datastore.
     */
    List<? extends VMToVolumeView> getHostVMToVolumeInfo(String sessionId, String vCenterName, String hostName)
            throws CfgException, NotAuthenticatedException, RemoteException;

    List<? extends VMToVolumeView> getClusterVMToVolumeInfo(String sessionId, String vCenterName, String clusterName)
            throws CfgException, NotAuthenticatedException, RemoteException;

    List<? extends VMToVolumeView> getDSVMToVolumeInfo(String sessionId, String vCenterName, String dataStoreName)
            throws CfgException, NotAuthenticatedException, RemoteException;

    /**
     * Overload that takes poolName and returns one ArrayPoolAccess value; the two-argument
     * overload returns CfgStoragePool objects for the whole array.
     */
    ArrayPoolAccess getStorageArrayPoolAccess(String sessionId, String arrayName, String poolName)
            throws CfgException, NotAuthenticatedException, RemoteException;

    /**
     * Setter paired with the three-argument getStorageArrayPoolAccess, taking the same array and
     * pool names.
     */
    void setStorageArrayPoolAccess(String sessionId, String arrayName, String poolName, ArrayPoolAccess poolAccess)
            throws CfgException, NotAuthenticatedException, RemoteException;

    List<CfgStoragePool> getStorageArrayPoolAccess(String sessionId, String arrayName)
            throws CfgException, NotAuthenticatedException, RemoteException;

    /**
     * Overload that returns attribute maps limited to requestedAttributes; the three-argument form
     * returns StoragePoolView objects instead.
     */
    List<Map<ArrayStoragePoolAttribute, List<String>>> getProvisionableStoragePools(String sessionId, String arrayName, String esxHostName, List<ArrayStoragePoolAttribute> requestedAttributes)
            throws CfgException, NotAuthenticatedException, RemoteException;

    List<? extends StoragePoolView> getProvisionableStoragePools(String sessionId, String arrayName, String esxHostName)
            throws CfgException, NotAuthenticatedException, RemoteException;

    StorageAdministratorType getStorageAdministratorType(String sessionId)
            throws CfgException, NotAuthenticatedException, RemoteException;

    List<String> getStorageAdministratorUsers(String sessionId)
            throws CfgException, NotAuthenticatedException, RemoteException;

    /**
     * Boolean check on the session's own user; no username argument is taken.
     */
    boolean validateStorageAdministratorUser(String sessionId)
            throws CfgException, NotAuthenticatedException, RemoteException;

    /**
     * Resolves the user name behind a session id, with a bad session reported as
     * NotAuthenticatedException.
     */
    String getSessionUsername(String sessionId) throws NotAuthenticatedException, RemoteException;

    /**
     * The VM is identified by realName within vCenterName, and the result is reported as a
     * boolean.
     */
    boolean deleteVM(String sessionId, String vCenterName, String realName)
            throws NotAuthenticatedException, RemoteException, CfgException;

    /**
     * Here the disk display order is a String, unlike the numeric forms taken by
     * getArrayDiskAttributes and getArrayDiskPathAttributes.
     */
    List<ArrayReplicationType> getApplicableReplicationTypes(String sessionId, String arrayId, String diskDisplayOrder)
            throws NotAuthenticatedException, RemoteException, CfgException;

    /**
     * The boxed Integer return allows null, so a caller unboxing it to an int must check first or
     * face a NullPointerException.
     */
    Integer getAllowableNumberOfReplications(String sessionId, String arrayWWID,
                                             String diskDisplayOrderName, ArrayReplicationType replicationType)
            throws NotAuthenticatedException, RemoteException, CfgException;

    /**
     * Takes no session and declares only RemoteException, so a normal return shows that a remote
     * round trip completed.
     */
    void testRMIConnection() throws RemoteException;
    
    /**
     * Needs no session, like getUIMAboutUrl below.
     */
    String getUIMHelpRoot() throws RemoteException;

    String getUIMAboutUrl() throws RemoteException;
    /**
     * Takes no session; it declares javax.naming.OperationNotSupportedException, which callers
     * must catch or declare in addition to RemoteException.
     */
    String getArrayCertificate(ArrayType arrayType, ArrayConnectionObject connectionObject)
            throws RemoteException, OperationNotSupportedException;

    /**
     * Links an arrayId to a vArrayId for the given array type.
     */
    void addCredentialStoreRelation(String sessionId, String arrayId, String vArrayId, ArrayType arrayType)
            throws RemoteException, CfgException, NotAuthenticatedException;

    /**
     * Removes one relationship selected by vCenterId and hostname, whereas
     * deleteCredentialStoreRelations selects by array id and a CfgQuery.
     */
    void deleteCredentialStoreRelationship(String sessionId, String vCenterId, String hostname, ArrayType arrayType)
            throws RemoteException, CfgException, NotAuthenticatedException;

    void deleteCredentialStoreRelations(String sessionId, String arrayId, CfgQuery query, ArrayType arrayType)
            throws RemoteException, CfgException, NotAuthenticatedException;

    /**
     * Returns a String-keyed map of ArrayPoolAccess values read for one arrayId.
     */
    Map<String, ArrayPoolAccess> getStoragePoolAccessFromRepository(String sessionId, String arrayId)
            throws RemoteException, CfgException, NotAuthenticatedException;

    /**
     * Declares no NotAuthenticatedException and returns a concrete Set, so pools that are equal by
     * equals appear only once.
     */
    Set<StoragePoolView> getAllProvisionableStoragePools(String sessionId, String arrayId)
            throws RemoteException, CfgException;
}

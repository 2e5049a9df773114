package com.hp.asi.core.impl.config.rmibased;

import com.hp.asi.core.api.array.Array;
import com.hp.asi.core.api.array.ArrayCommunicationException;
import com.hp.asi.core.api.array.ArrayFactory;
import com.hp.asi.core.api.array.ArrayStoragePool;
import com.hp.asi.core.api.array.LicenseValidationException;
import com.hp.asi.core.api.array.attributes.ArrayHostGroupAttribute;
import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.authenticate.Authentication;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.common.StorageAdministratorType;
import com.hp.asi.core.api.common.WWN;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.CfgFactory;
import com.hp.asi.core.api.vm.CannotDeleteVMException;
import com.hp.asi.core.api.vm.VCenter;
import com.hp.asi.core.api.vm.VCluster;
import com.hp.asi.core.api.vm.VConnectionFailureException;
import com.hp.asi.core.api.vm.VDatacenter;
import com.hp.asi.core.api.vm.VHost;
import com.hp.asi.core.api.vm.VInvalidNameException;
import com.hp.asi.core.api.vm.VNoLongerExistsException;
import com.hp.asi.core.api.vm.VOwner;
import com.hp.asi.core.api.vmmgmtdata.DSView;
import com.hp.asi.core.api.vmmgmtdata.HostView;
import com.hp.asi.core.api.vmmgmtdata.VMView;
import com.hp.asi.core.impl.authenticate.multi.MultipleAuthentication;
import com.hp.asi.core.impl.config.rmibased.handler.CfgEntityHandler;
import com.hp.asi.core.impl.operational.ApplicationStoragePortal;
import com.hp.asi.core.impl.operational.FactoryAccess;
import com.hp.asi.core.impl.vmmgmtdata.DSViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.HostViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.VMViewImpl;
import com.hp.asi.core.util.EnvironmentLoggingThread;
import com.hp.asi.core.util.LoggingHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The Class CfgFactoryImpl.
 * 
 * Implements the CfgFactory interface.
 */
public final class CfgFactoryImpl implements CfgFactory {

    /** Shared factory access. */
    private static final FactoryAccess FA = FactoryAccess.getInstance();

    /** Determines if the user needs to have storage administrator rights. */
    private boolean requiresStorageAdministrator = false;

    /** Handler for configuration entities. */
    private final CfgEntityHandler entityHandler = new CfgEntityHandler();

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
                if ((sessionKeyPrefix != null) && (sessionKeyPrefix.equals("StorageAdministratorPortal"))) {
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
            if (FA.getVmFactory().deleteVM(sessionKey, vCenterUrl, guestId) == false) {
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
}

package com.hp.asi.core.impl.config.rmibased;

import com.hp.asi.core.api.array.Array;
import com.hp.asi.core.api.array.ArrayCommunicationException;
import com.hp.asi.core.api.array.ArrayDisk;
import com.hp.asi.core.api.array.attributes.ArrayDiskAttribute;
import com.hp.asi.core.api.array.attributes.ArrayStoragePoolAttribute;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.CfgFactory;
import com.hp.asi.core.api.vm.VConnectionFailureException;
import com.hp.asi.core.api.vm.VDatastore;
import com.hp.asi.core.api.vm.VGuest;
import com.hp.asi.core.api.vm.VHost;
import com.hp.asi.core.api.vm.VInvalidNameException;
import com.hp.asi.core.api.vm.VNoLongerExistsException;
import com.hp.asi.core.api.vm.VPhysicalDisk;
import com.hp.asi.core.api.vm.VPresentation;
import com.hp.asi.core.api.vm.VRawDisk;
import com.hp.asi.core.api.vm.VVirtualDisk;
import com.hp.asi.core.api.vm.attributes.VGuestAttribute;
import com.hp.asi.core.api.vm.attributes.VPhysicalDiskAttribute;
import com.hp.asi.core.api.vm.attributes.VRawDiskAttribute;
import com.hp.asi.core.api.vm.attributes.VVirtualDiskAttribute;
import com.hp.asi.core.impl.operational.FactoryAccess;
import com.hp.asi.core.impl.vmmgmtdata.DSViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.HostViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.StorageArrayViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.VMViewImpl;
import com.hp.asi.core.util.LoggingHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Configuration Factory implementation
 *
 */
public final class CfgFactoryImpl implements CfgFactory {
    /**
     * Cached link to operational factory
     */
    private static final FactoryAccess FA =
            FactoryAccess.getInstance();

    private static class FixedThreadPool {

        private final ExecutorService es;
        private final List<QueryThread> threads;

        public FixedThreadPool() {
            es = Executors.newFixedThreadPool(getThreadSize());
            threads = new ArrayList<QueryThread>();
        }

        public void waitForCompletion() {
            es.shutdown();
            while (!es.isTerminated()) {
                try {
                    es.awaitTermination(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    //Continue to loop
                }
            }
        }

        public synchronized void addTask(QueryThread thread) {
            if (!es.isShutdown()) {
                threads.add(thread);
                es.execute(thread);
            }
        }

        public void cancel() {
            for (QueryThread thread : threads) {
                thread.cancel();
            }
        }

        public void shutdown() {
            es.shutdown();
        }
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
}

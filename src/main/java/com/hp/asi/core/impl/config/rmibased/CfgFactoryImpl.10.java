package com.hp.asi.core.impl.config.rmibased;

import com.hp.asi.core.api.array.Array;
import com.hp.asi.core.api.array.ArrayCommunicationException;
import com.hp.asi.core.api.array.ArrayDisk;
import com.hp.asi.core.api.array.ArrayDiskPresentationPath;
import com.hp.asi.core.api.array.ArrayDiskReplica;
import com.hp.asi.core.api.array.attributes.ArrayDiskReplicaAttribute;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.common.WWN;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.CfgFactory;
import com.hp.asi.core.api.vm.VConnectionFailureException;
import com.hp.asi.core.api.vm.VDatastore;
import com.hp.asi.core.api.vm.VHost;
import com.hp.asi.core.api.vm.VHostBusAdapter;
import com.hp.asi.core.api.vm.VInvalidNameException;
import com.hp.asi.core.api.vm.VNoLongerExistsException;
import com.hp.asi.core.api.vm.VPhysicalDisk;
import com.hp.asi.core.api.vm.VPresentation;
import com.hp.asi.core.api.vm.VRawDisk;
import com.hp.asi.core.api.vm.attributes.VHostBusAdapterAttribute;
import com.hp.asi.core.api.vm.enums.VHostBusAdapterType;
import com.hp.asi.core.impl.operational.FactoryAccess;
import com.hp.asi.core.impl.vmmgmtdata.HBAViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.PathViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.ReplicationViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.StorageDiskViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.VirtualDiskViewImpl;
import com.hp.asi.core.util.LoggingHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class CfgFactoryImpl implements CfgFactory {

    private static final FactoryAccess FA = FactoryAccess.getInstance();

    private static class FixedThreadPool {

        private final ExecutorService es = Executors.newFixedThreadPool(CfgFactoryImpl.getThreadSize());
        private final List<QueryThread> threads = new ArrayList<>();

        public FixedThreadPool() {
        }

        public void waitForCompletion() {
            es.shutdown();
            while ( ! es.isTerminated() ) {
                try {
                    es.awaitTermination( 1, TimeUnit.SECONDS );
                } catch (InterruptedException ex) {
                }
            }
        }

        public synchronized void addTask( QueryThread thread ) {
            if ( ! es.isShutdown() ) {
                threads.add( thread );
                es.execute( thread );
            }
        }

        public void cancel() {
            for ( QueryThread thread : threads ) {
                thread.cancel();
            }
        }

        public void shutdown() {
            es.shutdown();
        }
    }

    private abstract static class QueryThread extends Thread {

        protected static CfgFactoryImpl cfg = CfgFactoryImpl.getInstance();
        private boolean cancel = false;
        protected Exception e = null;

        public synchronized void cancel() {
            if ( cancel ) {
                return;
            }
            cancel = true;
        }

        public synchronized boolean isCancelled() {
            return cancel;
        }

        public Exception getException() {
            return e;
        }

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

}

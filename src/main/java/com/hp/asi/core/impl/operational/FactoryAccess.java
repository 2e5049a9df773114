package com.hp.asi.core.impl.operational;

import com.hp.asi.core.api.array.ArrayFactory;
import com.hp.asi.core.api.authenticate.Authentication;
import com.hp.asi.core.api.backupsystem.BackupSystemFactory;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.config.CfgFactory;
import com.hp.asi.core.api.database.DatabaseFactory;
import com.hp.asi.core.api.host.HostFactory;
import com.hp.asi.core.api.invocation.InvocationFactory;
import com.hp.asi.core.api.license.LicenseValidationFactory;
import com.hp.asi.core.api.logging.LogFactory;
import com.hp.asi.core.api.operational.Operations;
import com.hp.asi.core.api.populate.PopulateHelper;
import com.hp.asi.utils.connections.ssh.RemoteExecutionFactory;
import com.hp.asi.utils.connections.ssh.RemoteTransfer;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.core.api.sap.SAPFactory;
import com.hp.asi.core.api.vm.VFactory;
import com.hp.asi.core.api.workflow.WorkflowFactory;
import com.hp.asi.core.util.LoggingHelper;

import java.lang.reflect.Method;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This singleton class maintains references to the factories for implementations
 * of various functions, including:
 *
 * <ul>
 * <li>Authentication (Authentication)</li>
 * <li>Configuration (CfgFactory)</li>
 * <li>Arrays (ArrayFactory)</li>
 * <li>Databases (DatabaseFactory)</li>
 * <li>Host Operating Systems (HostFactory)</li>
 * <li>Existing Data Protector Configuration (InvocationFactory)</li>
 * <li>Global Disk Repository (RepositoryFactory)</li>
 * <li>Operations (Operations)</li>
 * </ul>
 *
 * Factories are added by calling the register methods and are obtained through
 * the class' public get methods.
 */
public class FactoryAccess {
	/**
	 * Set by its register method on every call, so the last registration wins and null clears it.
	 */
	private LicenseValidationFactory licenseValidationFactory = null;
	/**
	 * Created lazily by getInstance. The register and unregister methods synchronize on this one
	 * instance.
	 */
	private static FactoryAccess singleton = null;
	private LogFactory logFactory = null;
	private RepositoryFactory repositoryAccess = null;
	/**
	 * The list fields hold several implementations at once. Registration skips null and any
	 * element equal to one already held, so each list keeps one copy per implementation in
	 * registration order.
	 */
	private List<HostFactory> hostAccess = new ArrayList<HostFactory>();
	private List<ArrayFactory> arrayAccess = new ArrayList<ArrayFactory>();
	private List<DatabaseFactory> databaseAccess = new ArrayList<DatabaseFactory>();
	private List<SAPFactory> sapAccess = new ArrayList<SAPFactory>();
	private Authentication authentication;
	private CfgFactory configurationFactory = null;
	private InvocationFactory invocationFactory = null;
	private RemoteExecutionFactory remoteExecution = null;
	private RemoteTransfer remoteTransfer = null;
	private Operations operations = null;
	private VFactory vmAccess = null;
	private PopulateHelper populateHelper = null;
	private RMIServerSocketFactory rmiServerSocketFactory = null;
	private RMIClientSocketFactory rmiClientSocketFactory = null;
	private BackupSystemFactory backupSystemFactory = null;

	/**
	 * Returns an instance of this class.
	 *
	 * @return an instance of this class
	 */
	public static synchronized FactoryAccess getInstance() {
		// getInstance is synchronized on the class, so two threads making the first call cannot
		// each create an instance.
		if (singleton == null) {
			singleton = new FactoryAccess();
		}
		return singleton;
	}

	private FactoryAccess() {
		// Prevent bean instantiation
	}

	/**
	 * Register the specified factory.
	 *
	 * @param factory the LogFactory
	 */
	public synchronized void registerFactory(LogFactory factory) {
		// Overwritten on every call, including with null. Unlike the first-wins factories, a later
		// registration replaces an earlier one.
		this.logFactory = factory;
	}

	/**
	 * Register the specified implemenation of HostFactory if it has not already been added
	 * to the list of HostFactory instances.
	 *
	 * @param hf HostFactory to add to the list
	 */
	public synchronized void registerFactory(HostFactory hf) {
		// contains compares with equals, so an equal but distinct instance counts as already
		// registered. Null is never added.
		if (hf != null && !hostAccess.contains(hf)) {
			hostAccess.add(hf);
		}
	}

	/**
	 * Register the specified implemenation of Operations.
	 */
	public synchronized void registerFactory(Operations op) {
		// The last registration wins. Passing null clears the current Operations.
		this.operations = op;
	}

	/**
	 * Register the specified implemenation of RepositoryFactory.
	 */
	public synchronized void registerFactory(RepositoryFactory rf) {
		// The first registration wins. Later calls are ignored until an equal instance is
		// unregistered, and registering null while empty leaves the slot empty.
		if(this.repositoryAccess==null) {
			this.repositoryAccess = rf;
		}
	}

	/**
	 * Register the specified implemenation of Authentication.
	 */
	public synchronized void registerAuthentication(Authentication auth) {
		this.authentication = auth;
	}

	/**
	 * Register the specified implemenation of ArrayFactory if it has not already been added
	 * to the list of ArrayFactory instances.
	 *
	 * @param af ArrayFactory to add to the list
	 */
	public synchronized void registerFactory(ArrayFactory af) {
		if (af != null && !arrayAccess.contains(af)) {
			arrayAccess.add(af);
		}
	}

	/**
	 * Register the specified implemenation of BackupSystemFactory if no BackupSystemFactory
	 * has been registered yet.
	 *
	 * @param factory the repository factory to be registered as the backup system persistance
	 *            factory
	 */
	public synchronized void registerFactory(BackupSystemFactory factory) {
		// First registration wins, as for RepositoryFactory.
		if(this.backupSystemFactory==null) {
			this.backupSystemFactory = factory;
		}
	}

	/**
	 * Register the specified implemenation of DatabaseFactory if it has not already been added
	 * to the list of DatabaseFactory instances.
	 *
	 * @param df DatabaseFactory to add to the list
	 */
	public synchronized void registerFactory(DatabaseFactory df) {
		if (df != null && !databaseAccess.contains(df)) {
			databaseAccess.add(df);
		}
	}

	/**
	 * Register the specified implemenation of SAPFactory if it has not already been added
	 * to the list of SAPFactory instances.
	 *
	 * @param sf SAPFactory to add to the list
	 */
	public synchronized void registerFactory(SAPFactory sf) {
		if (sf != null && !sapAccess.contains(sf)) {
			sapAccess.add(sf);
		}
	}

	/**
	 * Register the specified implemenation of CfgFactory.
	 */
	public synchronized void registerFactory(CfgFactory cf) {
		// First registration wins. A second CfgFactory is ignored until the current one is
		// unregistered.
		if(this.configurationFactory==null) {
			this.configurationFactory = cf;
		}
	}

	/**
	 * Register the specified implemenation of VFactory.
	 */
	public synchronized void registerFactory(VFactory vf) {
		if(this.vmAccess==null) {
			this.vmAccess = vf;
		}
	}

	/**
	 * Register the specified implemenation of InvocationFactory.
	 */
	public synchronized void registerFactory(InvocationFactory invf) {
		if(this.invocationFactory==null) {
			this.invocationFactory = invf;
		}
	}

	/**
	 * Register the specified implemenation of RemoteTransfer.
	 */
	public synchronized void registerFactory(RemoteTransfer rt) {
		if (this.remoteTransfer == null) {
			this.remoteTransfer = rt;
		}
	}

	/**
	 * Unregister the specified implemenation of Operations.
	 */
	public synchronized void unregisterFactory(Operations op) {
		// Clears only when the argument equals the current instance, so unregistering an instance
		// that has since been replaced leaves the newer one in place. A null argument never
		// clears.
		if (this.operations != null && this.operations.equals(op)) {
			this.operations = null;
		}
	}

	/**
	 * Unregister the specified implemenation of RepositoryFactory.
	 */
	public synchronized void unregisterFactory(RepositoryFactory rf) {
		// The slot is freed only by the instance that holds it, which then lets the next
		// registerFactory call take effect.
		if(this.repositoryAccess!=null && this.repositoryAccess.equals(rf)) {
			this.repositoryAccess = null;
		}
	}

	/**
	 * Register the specified implemenation of LicenseValidationFactory.
	 */
	public synchronized void registerFactory(LicenseValidationFactory lvf) {
		// Overwritten on every call, like LogFactory and Operations.
		this.licenseValidationFactory = lvf;
	}

	/**
	 * Remove the specified implemenation of HostFactory.
	 */
	public synchronized void unregisterFactory(HostFactory hf) {
		// Removes the first element equal to hf. Registration keeps out duplicates, so one removal
		// is enough; an absent or null argument changes nothing.
		hostAccess.remove(hf);
	}

	/**
	 * Remove the specified implemenation of ArrayFactory.
	 */
	public synchronized void unregisterFactory(ArrayFactory af) {
		arrayAccess.remove(af);
	}

	/**
	 * Remove the specified implemenation of DatabaseFactory.
	 */
	public synchronized void unregisterFactory(DatabaseFactory df) {
		databaseAccess.remove(df);
	}

	/**
	 * Remove the specified implemenation of SAPFactory.
	 */
	public synchronized void unregisterFactory(SAPFactory sf) {
		sapAccess.remove(sf);
	}

	/**
	 * Unregister the specified implemenation of VFactory.
	 */
	public synchronized void unregisterFactory(VFactory vf) {
		if(vmAccess!=null && vmAccess.equals(vf)) {
			vmAccess = null;
		}
	}

	/**
	 * Unegister the specified implemenation of CfgFactory.
	 */
	public synchronized void unregisterFactory(CfgFactory cf) {
		if(this.configurationFactory!=null && this.configurationFactory.equals(cf)) {
			this.configurationFactory = null;
		}
	}

	/**
	 * Unregister the specified implemenation of InvocationFactory.
	 */
	public synchronized void unregisterFactory(InvocationFactory invf) {
		if(this.invocationFactory!=null && this.invocationFactory.equals(invf)) {
			this.invocationFactory = null;
		}
	}

	/**
	 * Unregister the specified implemenation of RemoteTransfer.
	 */
	public synchronized void unregisterFactory(RemoteTransfer rt) {
		if (this.remoteTransfer != null && this.remoteTransfer.equals(rt)) {
			this.remoteTransfer = null;
		}
	}

	/**
	 * Register the specified implemenation of RemoteExecutionFactory.
	 */
	public synchronized void registerFactory(RemoteExecutionFactory re) {
		// First registration wins, as for the other single-slot factories.
		if (remoteExecution == null) {
			remoteExecution = re;
		}
	}

	/**
	 * Unregister the specified implemenation of RemoteExecutionFactory.
	 */
	public synchronized void unregisterFactory(RemoteExecutionFactory re) {
		if (remoteExecution != null && remoteExecution.equals(re)) {
			remoteExecution = null;
		}
	}

	/**
	 * Unregister the specified implemenation of backup system factory.
	 */
	public synchronized void unregisterFactory(BackupSystemFactory bsf) {
		if (backupSystemFactory != null && backupSystemFactory.equals(bsf)) {
			backupSystemFactory = null;
		}
	}

	/**
	 * Return the LogFactory instance.
	 *
	 * @return the LogFactory
	 */
	public final LogFactory getLogFactory() {
		return logFactory;
	}

	/**
	 * Return the Operations instance.
	 *
	 * @return the Operations instance
	 */
	public final Operations getOperationsFactory() {
		return this.operations;
	}

	/**
	 * Return the RepositoryFactory instance.
	 *
	 * @return the RepositoryFactory instance
	 */
	public final RepositoryFactory getRepositoryFactory() {
		return this.repositoryAccess;
	}

	/**
	 * Return a List of HostFactory instances.
	 *
	 * @return a List of HostFactory instances
	 */
	public List<? extends HostFactory> getHostFactories() {
		// A read-only view over the live list. Later registrations and removals show through it,
		// but callers cannot add or remove through it.
		return Collections.unmodifiableList(hostAccess);
	}

	/**
	 * Return a List of ArrayFactory instances.
	 *
	 * @return a List of ArrayFactory instances
	 */
	public List<? extends ArrayFactory> getArrayFactories() {
		return Collections.unmodifiableList(arrayAccess);
	}

	/**
	 * Return a List of DatabaseFactory instances.
	 *
	 * @return a List of DatabaseFactory instances
	 */
	public List<? extends DatabaseFactory> getDatabaseFactories() {
		return Collections.unmodifiableList(databaseAccess);
	}

	/**
	 * Return a List of SAPFactory instances.
	 *
	 * @return a List of SAPFactory instances
	 */
	public List<? extends SAPFactory> getSAPFactories() {
		return Collections.unmodifiableList(sapAccess);
	}

	/**
	 * Return the CfgFactory instance.
	 *
	 * @return the CfgFactory
	 */
	public CfgFactory getConfigurationFactory() {
		return this.configurationFactory;
	}

	/**
	 * Return the VFactory instance.
	 *
	 * @return the VFactory
	 */
	public VFactory getVmFactory() {
		return this.vmAccess;
	}

	/**
	 * Return the InvocationFactory instance.
	 *
	 * @return the InvocationFactory instance
	 */
	public InvocationFactory getInvocationFactory() {
		return this.invocationFactory;
	}

	/**
	 * Looks up the named workflow factory class and returns its singleton instance
	 * obtained through its static getInstance() method.
	 *
	 * @return the workflow factory, or null if it could not be retrieved
	 */
	public WorkflowFactory getWorkflowFactory(String workflowFactoryName) {
		// Stays null unless every reflective step succeeds.
		WorkflowFactory wf = null;
		try {
			// The named class must be loadable and must have a public static no-argument
			// getInstance returning a WorkflowFactory. A null name, a missing class or method, a
			// failing getInstance or a failed cast is logged, and null is returned.
			Class<?> wfClass = Class.forName(workflowFactoryName);
			Method getInstanceMethod = wfClass.getMethod("getInstance");
			// invoke takes a null target because getInstance is expected to be static.
			wf = (WorkflowFactory)getInstanceMethod.invoke(null);
		} catch (Exception e) {
			String title = "Failed to find implementation of workflow " + workflowFactoryName;
			String description = "Caught exception while trying to retrieve singleton instance of " + workflowFactoryName;
			LoggingHelper.logException(Severity.ERROR, title, description, e);
		}
		return wf;
	}

	/**
	 * Returns whatever registerAuthentication last stored, or null if it was never called.
	 */
	public Authentication getAuthentication() {
		return this.authentication;
	}

	/**
	 * Return the RemoteTransfer instance.
	 *
	 * @return the RemoteTransfer instance
	 */
	public RemoteTransfer getRemoteTransfer() {
		return this.remoteTransfer;
	}

	/**
	 * Returns the RemoteExecutionFactory instance.
	 *
	 * @return the RemoteExecutionFactory instance
	 */
	public RemoteExecutionFactory getRemoteExecution() {
		return remoteExecution;
	}

	/**
	 * @return The instance of the RMIServerSocketFactory that will be used to create the RMI server
	 *         object.
	 */
	public RMIServerSocketFactory getRMIServerSocketFactory() {
		return rmiServerSocketFactory;
	}

	/**
	 * @param rmiServerSocketFactory
	 *            The instance of the RMIServerSocketFactory that will be used to create the RMI server
	 *            object.
	 */
	public void setRMIServerSocketFactory(RMIServerSocketFactory rmiServerSocketFactory) {
		// A plain setter with no first-wins check; each call replaces the previous value.
		this.rmiServerSocketFactory = rmiServerSocketFactory;
	}

	/**
	 * @return The instance of the RMIClientSocketFactory that will be used to create the RMI client
	 *         objects to be passed to remote client processes.
	 */
	public RMIClientSocketFactory getRMIClientSocketFactory() {
		return rmiClientSocketFactory;
	}

	/**
	 * @param rmiClientSocketFactory
	 *            The instance of the RMIClientSocketFactory that will be used to create the RMI client
	 *            objects to be passed to remote client processes.
	 */
	public void setRMIClientSocketFactory(RMIClientSocketFactory rmiClientSocketFactory) {
		this.rmiClientSocketFactory = rmiClientSocketFactory;
	}

	public LicenseValidationFactory getLicenseValidationFactory() {
		return licenseValidationFactory;
	}

	/**
	 * Returns the helper stored by setPopulateHelper, or null until it is called.
	 */
	public PopulateHelper getCachePopulateHelper() {
		return this.populateHelper;
	}

	public void setPopulateHelper(PopulateHelper populateHelper) {
		this.populateHelper = populateHelper;
	}

	/**
	 * @return the backupSystemFactory
	 */
	public BackupSystemFactory getBackupSystemFactory() {
		return backupSystemFactory;
	}
}

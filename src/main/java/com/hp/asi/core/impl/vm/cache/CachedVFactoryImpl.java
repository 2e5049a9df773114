/*
 * Wraps another VFactory so that lookups of vCenters, hosts, guests, datastores, clusters and
 * templates go through the answer method inherited from CachedAnswers. Each such call hands over
 * the wrapped factory, its own method name, its arguments and a lambda that asks the wrapped
 * factory. Every other call, including managed-vCenter connection, task updates, plug-in
 * registration, token generation and deletions, goes straight to the wrapped factory. VObjects and
 * host lists coming back in pass through unwrap before the wrapped factory sees them.
 */
package com.hp.asi.core.impl.vm.cache;

import com.hp.asi.core.api.vm.CannotDeleteVMException;
import com.hp.asi.core.api.vm.CannotRegisterPluginException;
import com.hp.asi.core.api.vm.ManagedVCenter;
import com.hp.asi.core.api.vm.VCenter;
import com.hp.asi.core.api.vm.VCluster;
import com.hp.asi.core.api.vm.VConnectionFailureException;
import com.hp.asi.core.api.vm.VDatastore;
import com.hp.asi.core.api.vm.VException;
import com.hp.asi.core.api.vm.VFactory;
import com.hp.asi.core.api.vm.VGuest;
import com.hp.asi.core.api.vm.VHost;
import com.hp.asi.core.api.vm.VInvalidNameException;
import com.hp.asi.core.api.vm.VInvalidParameterException;
import com.hp.asi.core.api.vm.VObject;
import com.hp.asi.core.api.vm.VTaskException;
import com.hp.asi.core.api.vm.enums.VTaskState;
import com.hp.asi.core.impl.array.cache.CachedAnswers;

import java.util.List;
import java.util.Map;

/**
 * A vCenter factory that keeps the answers of another, and of the vCenter objects it hands out, until a repopulate is
 * committed. Tasks, plug-ins and changes of the inventory go to the factory itself.
 */
public class CachedVFactoryImpl extends CachedAnswers implements VFactory {

	/**
	 * The factory every method finally calls; the same reference is also the first argument to
	 * answer for each routed lookup.
	 */
	private final VFactory factory;

	/**
	 * @param factory	the factory whose answers are kept
	 */
	public CachedVFactoryImpl(VFactory factory) {
		// Stored as given; nothing here checks it for null.
		this.factory = factory;
	}

	@Override
	public List<? extends VCenter> getAllVCenters() throws VException {
		// No arguments, so null stands where the other routed lookups pass their argument array.
		return answer(factory, "getAllVCenters", null, () -> factory.getAllVCenters());
	}

	@Override
	public ManagedVCenter getManagedVCenter(String username, String password, String fqdn, String port) throws VConnectionFailureException, VInvalidParameterException {
		// Not routed through answer, so each call reaches the wrapped factory with the credentials
		// given.
		return factory.getManagedVCenter(username, password, fqdn, port);
	}

	@Override
	public VCenter getVCenter(String url) throws VConnectionFailureException, VInvalidNameException {
		// The array carries the url, the one value the lambda passes on, and the name string is
		// this method's own name.
		return answer(factory, "getVCenter", new Object[] { url }, () -> factory.getVCenter(url));
	}

	@Override
	public VHost getVHost(String url, String urn) throws VConnectionFailureException, VInvalidNameException {
		// Host, guest, datastore and cluster lookups share one pattern: this method's name, the
		// array {url, urn} in parameter order, and a lambda calling the same method of the wrapped
		// factory.
		return answer(factory, "getVHost", new Object[] { url, urn }, () -> factory.getVHost(url, urn));
	}

	@Override
	public VGuest getVGuest(String url, String urn) throws VConnectionFailureException, VInvalidNameException {
		return answer(factory, "getVGuest", new Object[] { url, urn }, () -> factory.getVGuest(url, urn));
	}

	@Override
	public VDatastore getVDatastore(String url, String urn) throws VConnectionFailureException, VInvalidNameException {
		return answer(factory, "getVDatastore", new Object[] { url, urn }, () -> factory.getVDatastore(url, urn));
	}

	@Override
	public VCluster getVCluster(String url, String urn) throws VConnectionFailureException, VInvalidNameException {
		return answer(factory, "getVCluster", new Object[] { url, urn }, () -> factory.getVCluster(url, urn));
	}

	@Override
	public void refresh() {
		// Passed straight through; this class does nothing more on refresh.
		factory.refresh();
	}

	@Override
	public List<String> getAvailableDisks(String url, String datastoreUrn) throws VInvalidNameException, VConnectionFailureException {
		return factory.getAvailableDisks(url, datastoreUrn);
	}

	@Override
	public List<String> getCustomizationSpecNames(String url) throws VConnectionFailureException {
		return factory.getCustomizationSpecNames(url);
	}

	@Override
	public void updateTaskProgess(String url, String taskKey, VTaskState vTaskState, Integer progress, String status, String adminId, String adminPassword) throws VConnectionFailureException, VInvalidParameterException {
		// The task methods from here to cancelTask go directly to the wrapped factory with their
		// arguments unchanged.
		factory.updateTaskProgess(url, taskKey, vTaskState, progress, status, adminId, adminPassword);
	}

	@Override
	public Map<String, String> getAllTaskKeys(String url, List<String> taskKeys) throws VConnectionFailureException, VTaskException {
		return factory.getAllTaskKeys(url, taskKeys);
	}

	@Override
	public void updateTaskProgressToError(String url, String taskKey, VTaskState vTaskState, String status, String adminId, String adminPassword) throws VConnectionFailureException, VInvalidParameterException {
		factory.updateTaskProgressToError(url, taskKey, vTaskState, status, adminId, adminPassword);
	}

	@Override
	public String createTask(String url, VObject vobject, String taskDescription) throws VConnectionFailureException {
		// Only the VObject goes through unwrap; the url and description pass unchanged.
		return factory.createTask(url, unwrap(vobject), taskDescription);
	}

	@Override
	public void cancelTask(String url, String taskKey) throws VConnectionFailureException, VInvalidParameterException {
		factory.cancelTask(url, taskKey);
	}

	@Override
	public void registerPlugin(String username, List<String> namespaces, List<String> names, List<String> versions, List<String> descriptions, List<String> keys, List<String> urls, List<String> sizes, List<String> types) throws VConnectionFailureException, CannotRegisterPluginException {
		factory.registerPlugin(username, namespaces, names, versions, descriptions, keys, urls, sizes, types);
	}

	@Override
	public List<VGuest> getVTemplates(String vcUrl) throws VConnectionFailureException {
		// Routed through answer with the vcUrl as its only argument, unlike the disk and
		// customization-spec lists.
		return answer(factory, "getVTemplates", new Object[] { vcUrl }, () -> factory.getVTemplates(vcUrl));
	}

	@Override
	public boolean checkAuthorizationPrivileges(String vcenterUrl, String adminUsername, List<VObject> vobjects) throws VConnectionFailureException {
		return factory.checkAuthorizationPrivileges(vcenterUrl, adminUsername, unwrap(vobjects));
	}

	@Override
	public String generateToken(String secret, String vCenterUrl) {
		return factory.generateToken(secret, vCenterUrl);
	}

	@Override
	public void removeDatastore(String vCenterUrl, String datastoreUrn, List<? extends VHost> listOfHostInCluster, String adminUsername) throws VConnectionFailureException {
		// The host list goes through unwrap, as the VObject list does in
		// checkAuthorizationPrivileges; the url, datastore urn and admin name pass unchanged.
		factory.removeDatastore(vCenterUrl, datastoreUrn, unwrap(listOfHostInCluster), adminUsername);
	}

	@Override
	public boolean deleteVM(String vcenterUrl, String vmMor, String adminId) throws VConnectionFailureException, CannotDeleteVMException {
		return factory.deleteVM(vcenterUrl, vmMor, adminId);
	}

	@Override
	public String getUIMHelpRoot() {
		return factory.getUIMHelpRoot();
	}

	@Override
	public String getUIMAboutUrl() {
		return factory.getUIMAboutUrl();
	}
}

package com.cytalia.ecosystem.common.api;

import java.security.cert.X509Certificate;
import java.util.List;

/**
 * A ManagedService represents a managed software system (such as an array manager and 
 * element manager) that can be monitored by a monitoring framework.
 *
 */
public interface ManagedService
{
    /**
     * Returns a list of message catalogs for the application.
     * 
     * @return A list of message catalogs.
     */
    List<MessageCatalog> getMessageCatalogs();

    /**
     * Returns a list of supported manager types.
     * 
     * @return The list of manager types that are supported.
     */
    List<ManagerType> getSupportedManagerTypes();

    /**
     * @return The managers registered with this service.
     */
    List<Manager> getManagers();
    
    /**
     * Retrieve the TLS certificate for the given host.  
     * 
     * @param hostname
     * @param username
     * @param password
     * @param managerType
     * 
     * @return The TLS certificate of the specified manager.
     * 
     */
    X509Certificate getCertificate(String hostname, String username, String password, ManagerType managerType);
    
    /**
     * Register a manager with this service.  
     * 
     * @param hostname
     * @param username
     * @param password
     * @param certificate
     * @param managerType
     * 
     * @return The manager that is registered as a member of this service.
     * 
     */
    Manager registerManager(String hostname, String username, String password, X509Certificate certificate, ManagerType managerType);
    
    /**
     * Update a registered manager with the specified updated manager. The specified updated
     * manager's properties replace the identically named properties of the manager being updated.
     * 
     * @param updatedManager The manager to be updated.
     * 
     * @return Manager The manager that was updated after this call.
     * 
     */
    Manager updateManager(Manager updatedManager);
    
    /**
     * Unregister the specified manager.
     * 
     * @param manager The manager to unregister.
     * 
     */
    void unregisterManager(Manager manager);

    /**
     * Register a new managed resource with this service. A managed resource is an object that 
     * is being managed by the monitoring framework for health-of-service purposes.
     * 
     * @param resource The resource to register.
     * @param permissions The permissions of this resource.
     */
    void registerResource(ManagedResource resource, List<Permission> permissions);
    
    /**
     * Register a new managed resource component.
     * 
     * @param storage The resource component to register.
     * @param permissions The permissions of this resource component.
     */
    void registerResourceComponent(ManagedResourceComponent storage, List<Permission> permissions);
    
}

/*
 * Mediates between the application and a remote credential store reached over HTTP with JSON
 * bodies, creating, modifying and deleting credentials and the relations between them. It also
 * keeps an in-memory map from every stored credential entry to its related entries. The single
 * shared instance is built when the class loads; its constructor registers it as a credential
 * listener and starts a background thread that fills the map. Lookups go through that map and load
 * it on demand whenever it is null, while credentialChanged discards it and reloads it. Writes go
 * straight to the remote service, and HTTP status codes are turned into the application's
 * exception types; InternalServerException is thrown from methods that do not declare it, so it
 * reaches callers unchecked.
 */
package com.hp.asi.utils.connections.http.service;

import com.hp.asi.external.api.credentials.model.CredentialCommand;
import com.hp.asi.external.api.credentials.model.CredentialCommandEssentials;
import com.hp.asi.external.api.credentials.model.CredentialEntry;
import com.hp.asi.external.api.credentials.model.RelationCommand;
import com.hp.asi.external.api.credentials.model.RelationshipEntry;
import com.hp.asi.external.api.credentials.model.ResourceIdObject;
import com.hp.asi.external.api.credentials.model.ResourceType;
import com.hp.asi.external.api.credentials.ws.CredentialStoreWSResult;
import com.hp.asi.external.api.credentials.ws.RelationsWSResult;
import com.hp.asi.internal.factory.ServiceFactory;
import com.hp.asi.internal.factory.api.CredentialListener;
import com.hp.asi.internal.management.exception.BadRequestException;
import com.hp.asi.internal.management.exception.DuplicateResourceException;
import com.hp.asi.internal.management.exception.InternalServerException;
import com.hp.asi.internal.management.exception.ResourceNotFoundException;
import com.hp.asi.internal.management.util.ConfigInfoContainer;
import com.hp.asi.ov4vc.common.resource.dto.Credential;
import com.hp.asi.utils.connections.http.HttpCommand;
import com.hp.asi.utils.connections.http.HttpCommand.HttpCommandBuilder;
import com.hp.asi.utils.connections.http.HttpCommand.HttpMethod;
import com.hp.asi.utils.connections.http.RestResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * The one cache field is guarded by the instance lock: populateCachedCredentialRelationships,
 * getAll, getRelatedCredentials and credentialChanged are all synchronized on this object, so a
 * caller waits while the background load or a reload is running.
 */
public class CredentialStoreHandler implements CredentialListener {
    /** The LOG. */
    private static final Logger LOG = Logger
            .getLogger(CredentialStoreHandler.class.getName());

    /** The Constant CS_COMMUNICATION_ERROR. */
    private static final String CS_COMMUNICATION_ERROR = "Could not communicate with the Credential Store.  URL: %1$s";

    /** The Constant RESOURCE_NOT_FOUND_ERROR. */
    private static final String RESOURCE_NOT_FOUND_ERROR = "Resource does not exist in CredentialStore: %1$s";

    /** The Constant INTERNAL_SERVER_ERROR. */
    private static final String INTERNAL_SERVER_ERROR = "Internal server error occurred in the Credential Store.";

    /** The Constant CS_ROOT. */
    private static final String CS_ROOT = ConfigInfoContainer.getInstance().getCredentials_root();

    /** The Constant CS_SERVICENAME. */
    private static final String CS_SERVICENAME = "/central/service/credentialStore/credentials/";

    /** The Constant RESOURCE_MANAGER_URI. */
    private static final String RESOURCE_MANAGER_URI = "/resource-management/rm/rest/";

    /** The Constant CS_RELATIONS. */
    private static final String CS_RELATIONS = "/central/service/credentialStore/relations/";

    /** The Constant COULD_NOT_RETRIEVE_DATA. */
    private static final String COULD_NOT_RETRIEVE_DATA = "Could not retrieve data from the Credential Store web service.";

    /** The Constant CONTENT_TYPE. */
    private static final String CONTENT_TYPE = "Content-Type";

    /** The Constant APPLICATION_JSON. */
    private static final String APPLICATION_JSON = "application/json";

    /** The Constant FORWARD_SLASH. */
    private static final String FORWARD_SLASH = "/";

    /** The INSTANCE. */
    private static CredentialStoreHandler INSTANCE = new CredentialStoreHandler();

    /** The cached credential entry relationships. */
    private Map<CredentialEntry, Collection<CredentialEntry>> cachedCredentialEntryRelationships;

    /**
     * Returns the eagerly created instance; the INSTANCE field is declared after the URL
     * constants, so they are already set when its constructor starts the loading thread.
     */
    public static CredentialStoreHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Instantiates a new credentials handler.
     */
    private CredentialStoreHandler() {
        // register to receive callbacks as needed from the CredentialStoreUpdateManager.
        ServiceFactory.getInstance().getCredentialStoreUpdateManager().addCredentialListener(this);
        // Registration happens before the load starts, so a change notification can arrive while
        // the first load is still running; both paths take the same lock, and credentialChanged
        // clears and reloads once the lock is free.
        initialize();
    }

    /**
     * Loads the cache off the calling thread, so class initialization does not wait on the HTTP
     * round trips of a full load.
     */
    private void initialize() {
        Thread initThread = new Thread(new CredentialStoreHandlerInitializer(this));
        initThread.setName(getClass().getCanonicalName());
        initThread.start();
    }

    /**
     * Adds the credential.
     * 
     * @param credential
     *            the credential
     * @throws BadRequestException
     *             the bad request exception
     * @throws DuplicateResourceException
     *             the duplicate resource exception
     */
    public void addCredential(Credential credential)
            throws BadRequestException, DuplicateResourceException {
        // Validation comes first, so a null credential, or one missing its resource identifier,
        // resource type or entity type, is rejected with BadRequestException before any request is
        // sent.
        CredentialCommand credentialCommand = createCredentialCommand(credential);

        String url = new StringBuilder(String.valueOf(CS_ROOT)).append(CS_SERVICENAME)
                .toString();

        HttpCommand httpCommand;
        try {
            // Creates the credential with a POST to the collection URL; an IOException from
            // building the JSON body or from executing the request is reported as
            // BadRequestException naming the URL.
            httpCommand = new HttpCommandBuilder(HttpMethod.POST, url)
                    .setJsonMessage(credentialCommand)
                    .addHeader(CONTENT_TYPE, APPLICATION_JSON).build();

            RestResponse response = httpCommand.execute();

            // Relationships are added only after the credential exists remotely, because each
            // relation is posted with this credential's resource type, entity type and identifier.
            // A status between 201 and 399 matches none of the branches, so the method returns
            // without error and without adding relationships.
            if (response.getStatusCode() == HttpServletResponse.SC_OK) {              
                try {
                    addRelationships(credential);
                } catch (BadRequestException e) {
                    // Rolls back the created credential when a related URI cannot be resolved, and
                    // then rethrows the original exception. Because this credential lists related
                    // URIs, deleteCredential first deletes any relations already posted for it.
                    // Other exceptions from addRelationships skip this rollback.
                    deleteCredential(credential);
                    throw e;
                }
            } else {
                // Status mapping: 403 means the store already holds this credential, and 500 is a
                // failure inside the store. Any other status of 400 or above, such as 404, becomes
                // a generic InternalServerException carrying the code.
                if (response.getStatusCode() == HttpServletResponse.SC_FORBIDDEN) {
                    throw new DuplicateResourceException(
                            "Credential already exists.");
                } else if (response.getStatusCode() == HttpServletResponse.SC_INTERNAL_SERVER_ERROR) {
                    throw new InternalServerException(
                            INTERNAL_SERVER_ERROR + "  " + credential);
                } else if (response.getStatusCode() >= HttpServletResponse.SC_BAD_REQUEST) {
                    throw new InternalServerException(new StringBuilder(
                            "Could not create credential in Credential Store. ")
                            .append(response.getStatusCode()).toString());
                }
            }
        } catch (IOException e) {
            throw new BadRequestException(new StringBuilder(
                    "Could not create command to communicate with Credential Store.  URL: ")
                    .append(url).toString(), e);
        }
    }

    /**
     * Modify credential.
     * 
     * @param csIdentifier
     *            the cs identifier
     * @param credential
     *            the credential
     * @throws BadRequestException
     *             the bad request exception
     * @throws ResourceNotFoundException
     *             the resource not found exception
     */
    public void modifyCredential(String csIdentifier, Credential credential)
            throws BadRequestException, ResourceNotFoundException {
        // Addresses the credential by its resource type, entity type and resource identifier: type
        // T, entity E and identifier abc give CS_ROOT, then the service path, then T/E/abc.
        // csIdentifier is used only in the not-found message.
        String url = new StringBuilder(String.valueOf(CS_ROOT)).append(CS_SERVICENAME)
                .append(credential.getResourceType()).append(FORWARD_SLASH)
                .append(credential.getEntityType()).append(FORWARD_SLASH)
                .append(credential.getResourceIdentifier()).toString();

        // Only the mutable fields are sent; the type, entity type and identifier travel in the
        // URL, not in the body.
        CredentialCommandEssentials cmdEssentials = new CredentialCommandEssentials();
        cmdEssentials.setCertificate(credential.getCertificate());
        cmdEssentials.setDisplayname(credential.getName());
        cmdEssentials.setFingerprint(credential.getFingerprint());
        cmdEssentials.setHostname(credential.getHostname());
        cmdEssentials.setPassword(credential.getPassword());
        cmdEssentials.setUsername(credential.getUsername());

        HttpCommand httpCommand;
        try {
            httpCommand = new HttpCommandBuilder(HttpMethod.PUT, url)
                    .setJsonMessage(cmdEssentials)
                    .addHeader(CONTENT_TYPE, APPLICATION_JSON).build();

            // There are two IOException handlers. This inner one covers executing the request and
            // reports the URL; the outer one covers building the command, which includes
            // serializing the JSON body.
            try {
                RestResponse response = httpCommand.execute();
                // 404 becomes ResourceNotFoundException, and any other status of 400 or above
                // becomes InternalServerException with the code. Anything below 400 counts as
                // success.
                if (response.getStatusCode() == HttpServletResponse.SC_NOT_FOUND) {
                    throw new ResourceNotFoundException(
                            new StringBuilder(
                                    "Could not find credential to modify with id: ")
                                    .append(csIdentifier).toString());
                } else if (response.getStatusCode() >= HttpServletResponse.SC_BAD_REQUEST) {
                    throw new InternalServerException(new StringBuilder(
                            "Could not modify credential in Credential Store. ")
                            .append(response.getStatusCode()).toString());
                }
            } catch (IOException e) {
                throw new InternalServerException(String.format(
                        CS_COMMUNICATION_ERROR, url), e);
            }

        } catch (IOException e) {
            throw new InternalServerException(e);
        }
    }

    /**
     * Get all credentials.
     * 
     * @return the credentials
     */
    public synchronized Collection<CredentialEntry> getAll() {
        // Loads the cache if it is null, so the first caller may block for the whole set of HTTP
        // requests. The result is the key set view of the map current at the call. A later
        // credentialChanged puts a new map in the field and leaves this set tied to the old one.
        populateCachedCredentialRelationships();
        return cachedCredentialEntryRelationships.keySet();
    }

    /**
     * Gets the by id.
     * 
     * @param identifier
     *            the id
     * @return the by id
     */
    public CredentialEntry getCredentialEntryById(String identifier)
            throws ResourceNotFoundException {
        // Linear search over every cached entry using identifier.equals, so identifier must not be
        // null; an empty cache goes straight to ResourceNotFoundException.
        Collection<CredentialEntry> allCredentials = getAll();
        for (CredentialEntry credential : allCredentials) {
            if (identifier.equals(credential.getId())) {
                return credential;
            }
        }
        throw new ResourceNotFoundException(String.format(
                RESOURCE_NOT_FOUND_ERROR, identifier));
    }

    /**
     * Same linear search as getCredentialEntryById but matched on the resource identifier, the key
     * that getResourceIdObject extracts from related-credential URIs. If several entries share an
     * identifier, the first one found wins.
     */
    public CredentialEntry getCredentialEntryByResourceIdentifier(
            String resourceIdentifier) throws ResourceNotFoundException {
        Collection<CredentialEntry> allCredentials = getAll();
        for (CredentialEntry credential : allCredentials) {
            if (resourceIdentifier.equals(credential.getResourceIdentifier())) {
                return credential;
            }
        }
        throw new ResourceNotFoundException(String.format(
                RESOURCE_NOT_FOUND_ERROR, resourceIdentifier));
    }

    /**
     * Delete a credential.
     * 
     * @param credential
     *            the credential
     */
    public void deleteCredential(Credential credential) {
        // A null credential is ignored and no request is sent.
        if (credential != null) {
            // Relations are removed before the credential itself, and only when the credential
            // lists related URIs. A credential with relations in the store but a null or empty URI
            // list has only its own DELETE sent.
            if (credential.getRelatedCredentialUris() != null
                    && !credential.getRelatedCredentialUris().isEmpty()) {
                deleteRelationships(credential);
            }

            String url = new StringBuilder(String.valueOf(CS_ROOT)).append(CS_SERVICENAME)
                    .append(credential.getResourceType())
                    .append(FORWARD_SLASH).append(credential.getEntityType())
                    .append(FORWARD_SLASH)
                    .append(credential.getResourceIdentifier()).toString();

            HttpCommand httpCommand = new HttpCommandBuilder(HttpMethod.DELETE,
                    url).build();

            try {
                RestResponse response = httpCommand.execute();

                // Only 204 No Content counts as success; every other status, including 200, raises
                // InternalServerException with the code.
                if (response.getStatusCode() != HttpServletResponse.SC_NO_CONTENT) {
                    // TODO: Log information about delete failure
                    throw new InternalServerException(new StringBuilder(
                            "Could not delete from Credential Store. ").append(
                            response.getStatusCode()).toString());
                }
            } catch (IOException e) {
                throw new InternalServerException(
                        new StringBuilder(
                                "Could not delete resource from CredentialStore.  URL: ")
                                .append(url).toString(), e);
            }
        }
    }

    /**
     * Returns the cached relation list for an equal entry, loading the cache first if needed. An
     * entry that is not a key in the map yields null rather than an empty collection, and a null
     * argument raises InternalServerException.
     */
    public synchronized Collection<CredentialEntry> getRelatedCredentials(
            CredentialEntry credentialEntry) {
        Collection<CredentialEntry> relatedCredentialEntries;

        if (credentialEntry != null) {
            populateCachedCredentialRelationships();
            relatedCredentialEntries = cachedCredentialEntryRelationships.get(credentialEntry);
        } else {
            throw new InternalServerException(
                    "No credential entry provided to find relations.");
        }

        return relatedCredentialEntries;
    }

    @Override
    public synchronized void credentialChanged() {
        // Clearing the field forces the populate call below to rebuild from the remote store
        // instead of returning early. If that rebuild throws, the field stays null and the next
        // read retries the load.
        cachedCredentialEntryRelationships = null;
        populateCachedCredentialRelationships();
    }

    /**
     * Builds the map in two passes: one GET per ResourceType value lists the credentials, then one
     * GET per listed credential fetches its relations. With 3 resource types and 10 credentials
     * that is 13 requests. Results collect in local variables and reach the field only at the end,
     * so any exception leaves the field null and nothing partial is cached.
     */
    private synchronized void populateCachedCredentialRelationships() {
       if (cachedCredentialEntryRelationships == null) {
            LOG.info("Credential store handler cache was null. Filling cache...");
            Collection<CredentialEntry> newCredentialEntries = new ArrayList<CredentialEntry>();
            // get a list of all credentials
            for (ResourceType resourceType : ResourceType.values()) {
                String url = new StringBuilder(String.valueOf(CS_ROOT))
                        .append(CS_SERVICENAME).append(resourceType.getName())
                        .toString();

                HttpCommand httpCommand = new HttpCommandBuilder(
                        HttpMethod.GET, url).build();

                try {
                    RestResponse response = httpCommand.execute();

                    // The body is read as CredentialStoreWSResult without checking the status
                    // code. An error flag in the body aborts the whole load, and a null credential
                    // list for a type adds nothing.
                    CredentialStoreWSResult result = response
                            .getJsonObject(CredentialStoreWSResult.class);
                    if (result.getError()) {
                        throw new InternalServerException(result.getErrorMessage());
                    } else {
                        List<CredentialEntry> credentials = result.getCredentials();
                        if (credentials != null) {
                            newCredentialEntries.addAll(credentials);
                        }
                    }
                } catch (IOException e) {
                    String message = new StringBuilder(COULD_NOT_RETRIEVE_DATA).append(" URL: ").append(url).toString();
                    throw new InternalServerException(message, e);
                }
            }
            
            Map<CredentialEntry, Collection<CredentialEntry>> newCredentialEntryRelationships = new HashMap<>();
            // look up and store relations for each credential
            for (CredentialEntry credentialEntry : newCredentialEntries) {
                // Entries that compare equal share one key in the HashMap, and the later put
                // replaces the earlier entry's relation list.
                Collection<CredentialEntry> relatedCredentials = getRelatedCredentialEntries(credentialEntry);
                newCredentialEntryRelationships.put(credentialEntry, relatedCredentials);
            }
            cachedCredentialEntryRelationships = newCredentialEntryRelationships;
            LOG.info("Finished populating credential store handler cache");
        }
    }

    /**
     * Fetches relations for one entry from the relations path built from its resource type, entity
     * type and identifier. Any status other than 200, including 404, counts as no relations and
     * gives an empty list. Only an IOException or a null entry raises InternalServerException.
     */
    private Collection<CredentialEntry> getRelatedCredentialEntries(CredentialEntry credentialEntry) {
        Collection<CredentialEntry> relatedCredentialEntries = null;
        if (credentialEntry != null) {
            String url = new StringBuilder(String.valueOf(CS_ROOT)).append(CS_RELATIONS)
                    .append(credentialEntry.getResourceType()).append(FORWARD_SLASH)
                    .append(credentialEntry.getEntityType()).append(FORWARD_SLASH)
                    .append(credentialEntry.getResourceIdentifier()).toString();

            HttpCommand httpCommand = new HttpCommandBuilder(HttpMethod.GET, url)
                    .build();

            try {
                RestResponse response = httpCommand.execute();

                if (response.getStatusCode() == HttpServletResponse.SC_OK) {
                    RelationsWSResult result = response.getJsonObject(RelationsWSResult.class);
                    relatedCredentialEntries = findRelatedCredentials(credentialEntry,
                            result.getRelationships());
                } else {
                    relatedCredentialEntries = new ArrayList<CredentialEntry>();
                }
            } catch (IOException e) {
                throw new InternalServerException(new StringBuilder(
                        "Could not retrieve related resources from Credential Store.  URL: ").append(url).toString(), e);
            }
        } else {
            throw new InternalServerException(
                    "No credential entry provided to find relations.");
        }
        return relatedCredentialEntries;
    }

    /**
     * Add relationships.
     * 
     * @param credential
     *            the credential
     * @throws BadRequestException
     *             the bad request exception
     */
    private void addRelationships(Credential credential)
            throws BadRequestException {
        // Posts one relation per listed URI, in list order. The first URI that cannot be resolved
        // stops the loop with BadRequestException, and relations already posted stay in place for
        // the caller to clean up.
        if (credential.getRelatedCredentialUris() != null
                && !credential.getRelatedCredentialUris().isEmpty()) {
            for (String relatedUri : credential.getRelatedCredentialUris()) {
                try {
                    addRelationship(credential, relatedUri);
                } catch (ResourceNotFoundException e) {
                    throw new BadRequestException(new StringBuilder(
                            "Related resource could not be found: ").append(
                            relatedUri).toString());
                }
            }
        }
    }

    /**
     * Add relationship.
     * 
     * @param credential
     *            the credential
     * @param relatedCredentialUri
     *            the related credential uri
     * @throws BadRequestException
     *             the bad request exception
     * @throws ResourceNotFoundException
     *             the resource not found exception
     */
    public void addRelationship(Credential credential,
            String relatedCredentialUri) throws BadRequestException,
            ResourceNotFoundException {
        // Resolving the related URI reads the cached map through
        // getCredentialEntryByResourceIdentifier, so a related credential missing from the current
        // cache raises ResourceNotFoundException.
        ResourceIdObject relatedResource = getResourceIdObject(relatedCredentialUri);

        ResourceIdObject resource = new ResourceIdObject(
                credential.getResourceType(), credential.getEntityType(),
                credential.getResourceIdentifier());

        // The credential being added is the first resource of the relation, and the resolved
        // related credential is the second.
        RelationCommand command = new RelationCommand(resource, relatedResource);

        String url = new StringBuilder(String.valueOf(CS_ROOT)).append(CS_RELATIONS)
                .toString();

        HttpCommand httpCommand;
        try {
            httpCommand = new HttpCommandBuilder(HttpMethod.POST, url)
                    .setJsonMessage(command)
                    .addHeader(CONTENT_TYPE, APPLICATION_JSON).build();

            try {
                RestResponse result = httpCommand.execute();
                // Status mapping: 409 means the store rejected the relation, and 500 is a failure
                // inside the store. 200 and 403 are both accepted with no further action, and
                // every other code is treated as unrecognized.
                if (result.getStatusCode() == HttpServletResponse.SC_CONFLICT) {
                    throw new BadRequestException("Relationship is invalid.");
                } else if (result.getStatusCode() == HttpServletResponse.SC_INTERNAL_SERVER_ERROR) {
                    throw new InternalServerException(
                            INTERNAL_SERVER_ERROR);
                } else if ((result.getStatusCode() == HttpServletResponse.SC_OK)
                        || result.getStatusCode() == HttpServletResponse.SC_FORBIDDEN) {
                    // do nothing.
                } else {
                    throw new InternalServerException(new StringBuilder(
                            "Unrecognized response from the Credential Store: ")
                            .append(result.getStatusCode()).toString());
                }
            } catch (IOException e) {
                throw new InternalServerException(
                        String.format(CS_COMMUNICATION_ERROR, url), e);
            }
        } catch (IOException e) {
            // Reached when building the command fails, before any request is sent; failures while
            // executing go through the inner handler as InternalServerException.
            throw new BadRequestException("Could not create Relation command.",
                    e);
        }
    }

    /**
     * Find related credentials.
     * 
     * @param credentialEntry
     *            the credential entry
     * @param relationships
     *            the relationships
     * @return the collection
     */
    private Collection<CredentialEntry> findRelatedCredentials(
            CredentialEntry credentialEntry,
            List<RelationshipEntry> relationships) {
        // For each relationship, keeps the end that is not the given entry: if the entry equals
        // the from-resource the to-resource is added, otherwise the from-resource is. For a
        // relationship from A to B, asking for A yields B and asking for B yields A. The list must
        // not be null, and the result keeps duplicates and the store's order.
        Collection<CredentialEntry> relatedEntries = new ArrayList<CredentialEntry>();
        for (RelationshipEntry relationship : relationships) {
            if (credentialEntry.equals(relationship.getFromResource())) {
                relatedEntries.add(relationship.getToResource());
            } else {
                relatedEntries.add(relationship.getFromResource());
            }
        }
        return relatedEntries;
    }

    /**
     * Gets the resource id object.
     * 
     * @param relatedCredentialUri
     *            the related credential uri
     * @return the resource id object
     * @throws BadRequestException
     *             the bad request exception
     * @throws ResourceNotFoundException
     *             the resource not found exception
     */
    private ResourceIdObject getResourceIdObject(String relatedCredentialUri)
            throws BadRequestException, ResourceNotFoundException {
        // Strips the resource-manager credentials path, so
        // /resource-management/rm/rest/credentials/abc becomes abc. replace removes that text
        // wherever it occurs, and a URI without it is used unchanged as the identifier.
        String relatedId = relatedCredentialUri.replace(
                RESOURCE_MANAGER_URI + "credentials/", "");
        CredentialEntry credentials = getCredentialEntryByResourceIdentifier(relatedId);
        // The relation target is rebuilt from the cached entry's own type, entity type and
        // identifier, not from parts of the URI.
        ResourceIdObject relatedResource = new ResourceIdObject(
                credentials.getResourceType(), credentials.getEntityType(),
                credentials.getResourceIdentifier());
        return relatedResource;
    }

    /**
     * Deletes all credential relationships.
     * 
     * @param credential
     *            the credential
     */
    public void deleteRelationships(Credential credential) {

        // delete the relations
        String url = new StringBuilder(String.valueOf(CS_ROOT)).append(CS_RELATIONS)
                .append(credential.getResourceType()).append(FORWARD_SLASH)
                .append(credential.getEntityType()).append(FORWARD_SLASH)
                .append(credential.getResourceIdentifier()).toString();

        // Deletes every relation of the credential with a single DELETE on its relations path. As
        // with credential deletion, only 204 counts as success, and the error message includes
        // both the URL and the code.
        HttpCommand httpCommand = new HttpCommandBuilder(HttpMethod.DELETE, url)
                .build();

        try {
            RestResponse response = httpCommand.execute();

            if (response.getStatusCode() != HttpServletResponse.SC_NO_CONTENT) {
                // TODO: Log information about delete failure
                throw new InternalServerException(
                        new StringBuilder(
                                "Could not delete relations from Credential Store. ")
                                .append(url)
                                .append(" ")
                                .append(response.getStatusCode())
                                .toString());
            }
        } catch (IOException e) {
            throw new InternalServerException(String.format(
                    CS_COMMUNICATION_ERROR, url), e);
        }
    }

    /**
     * Creates a new credential command.
     * 
     * @param credential
     *            the credential
     * @return the credential command
     * @throws BadRequestException
     *             the bad request exception
     */
    private CredentialCommand createCredentialCommand(Credential credential)
            throws BadRequestException {
        // The command object is created before validation. The check below throws on a null
        // credential or a null value in any of the three required fields, which together form the
        // credential's address in the store.
        CredentialCommand command = new CredentialCommand();

        if (credential == null
                || credential.getResourceIdentifier() == null
                || credential.getResourceType() == null
                || credential.getEntityType() == null) {
            throw new BadRequestException(
                    "Resource identifier, resource type, and entity type are required values.");
        }

        // Basic fields
        command.setCertificate(credential.getCertificate());
        // Optional fields such as certificate, fingerprint, hostname, password and username are
        // passed on as they are, nulls included.
        command.setDisplayname(credential.getName());
        command.setEntityType(credential.getEntityType());
        command.setFingerprint(credential.getFingerprint());
        command.setHostname(credential.getHostname());
        command.setPassword(credential.getPassword());
        command.setResourceIdentifier(credential.getResourceIdentifier());
        command.setResourceType(credential.getResourceType());
        command.setUsername(credential.getUsername());
        return command;
    }

    /**
     * Runs one cache load on the background thread started by the constructor. The handler is
     * passed in rather than read from INSTANCE, because INSTANCE is not yet assigned while the
     * constructor runs.
     */
    private static class CredentialStoreHandlerInitializer implements Runnable {
        /** The LOG. */
        private static final Logger THREAD_LOG = Logger
                .getLogger(CredentialStoreHandlerInitializer.class.getName());

        private final CredentialStoreHandler csh;

        public CredentialStoreHandlerInitializer(CredentialStoreHandler csh) {
            this.csh = csh;
        }

        @Override
        public void run() {
            THREAD_LOG.info("Starting initialization of credential store handler");

            try {
                // Takes the handler's lock like any other reader, so calls to getAll and similar
                // methods made in the meantime wait for this load to finish.
                csh.populateCachedCredentialRelationships();
            } catch (InternalServerException e) {
                // A failed load is only logged; the cache stays null, and the next read or change
                // notification loads it again on that caller's thread. Other runtime exceptions
                // are not caught and end this thread.
                THREAD_LOG.log(Level.SEVERE, "Caught exception while trying to populate credential store handler cache", e);
            }

            THREAD_LOG.info("Finished initialization of credential store handler");
        }
    }

}

package com.hp.asi.core.api.sap;

import com.cytalia.ecosystem.common.api.enums.Status;
import com.hp.asi.core.api.database.Database;
import com.hp.asi.core.api.host.Host;

/**
 * Represents a given SAP Instance installed on a Host. A SAP Instance is
 * identified with an SID
 */
public interface SAPInstance {

    /**
     * Returns the SID that identifies the SAP Instance
     */
    public String getSID();

    /**
     * Get The Host of the Application
     *
     * @throws SAPException
     */
    public Host getHost() throws SAPException;

    /**
     * Retrieves the Instance Number of this SAP Instance
     *
     * @throws UnsupportedOperationException
     * @throws SAPException
     */
    public String getInstanceNumber() throws UnsupportedOperationException, SAPException;

    /**
     * Starts the SAP Instance
     *
     * @throws UnsupportedOperationException
     * @throws SAPException
     * @throws StartException
     */
    public Status start() throws UnsupportedOperationException, SAPException, StartException;

    /**
     * Stops the SAP Instance
     *
     * @throws UnsupportedOperationException
     * @throws SAPException
     */
    public Status stop() throws UnsupportedOperationException, SAPException;

    /**
     * Returns the Status of this SAP Instance
     *
     * @throws SAPException
     */
    public Status getStatus() throws SAPException;

    /**
     * Retrieves the Database associated with this SAP Instance
     *
     * @throws SAPException
     */
    public Database getDatabase() throws SAPException;

    /**
     * Exports the settings of this SAP Instance
     */
    public ExportSettings exportSettings() throws SAPException;

    /**
     * Runs sapinst on source host
     */
    public void runSapInstOnSource(ExportSettings exportSettings, String exportDir) throws SAPException;

    /**
     * Cleans up the target SAP system
     */
    public void cleanupTargetSAPSystem() throws SAPException;

}

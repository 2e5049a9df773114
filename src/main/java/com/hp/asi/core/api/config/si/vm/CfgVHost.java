package com.hp.asi.core.api.config.si.vm;

import java.io.Serializable;
import java.util.List;

/**
 * A vCenter host with its datastores, guests, physical disks, host ports and iSCSI initiators.
 */
public class CfgVHost implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String id;
  private final String name;
  private final String dataCenterName;
  private final String vCenterName;
  private final List<String> dataStoreNames;
  private final List<String> guestNames;
  private final List<String> physicalDiskNames;
  private final List<String> hostPortWWNs;
  private final List<String> iscsiInitiatorNames;

  public CfgVHost(String id, String name, String dataCenterName, String vCenterName,
      List<String> dataStoreNames, List<String> guestNames, List<String> physicalDiskNames,
      List<String> hostPortWWNs, List<String> iscsiInitiatorNames) {
    this.id = id;
    this.name = name;
    this.dataCenterName = dataCenterName;
    this.vCenterName = vCenterName;
    this.dataStoreNames = dataStoreNames;
    this.guestNames = guestNames;
    this.physicalDiskNames = physicalDiskNames;
    this.hostPortWWNs = hostPortWWNs;
    this.iscsiInitiatorNames = iscsiInitiatorNames;
  }

  /**
   * Gets the id.
   * @return the id
   */
  public String getId() {
    return id;
  }

  /**
   * Gets the name.
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the data center name.
   * @return the data center name
   */
  public String getDataCenterName() {
    return dataCenterName;
  }

  /**
   * Gets the vCenter name.
   * @return the vCenter name
   */
  public String getVCenterName() {
    return vCenterName;
  }

  /**
   * Gets the data store names.
   * @return the data store names
   */
  public List<String> getDataStoreNames() {
    return dataStoreNames;
  }

  /**
   * Gets the guest names.
   * @return the guest names
   */
  public List<String> getGuestNames() {
    return guestNames;
  }

  /**
   * Gets the physical disk names.
   * @return the physical disk names
   */
  public List<String> getPhysicalDiskNames() {
    return physicalDiskNames;
  }

  /**
   * Gets the host port WWNs.
   * @return the host port WWNs
   */
  public List<String> getHostPortWWNs() {
    return hostPortWWNs;
  }

  /**
   * Gets the iSCSI initiator names.
   * @return the iSCSI initiator names
   */
  public List<String> getIscsiInitiatorNames() {
    return iscsiInitiatorNames;
  }
}

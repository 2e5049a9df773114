package com.hp.asi.core.api.config.si.vm;

import java.io.Serializable;
import java.util.List;

/**
 * A vCenter guest (VM) with its current host, owner, virtual disks and raw disks.
 */
public class CfgVGuest implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String id;
  private final String name;
  private final String dataCenterName;
  private final String vCenterName;
  private final String currentHostName;
  private final String ownerName;
  private final List<String> virtualDiskNames;
  private final List<String> rawDiskNames;

  public CfgVGuest(String id, String name, String dataCenterName, String vCenterName, String currentHostName,
      String ownerName, List<String> virtualDiskNames, List<String> rawDiskNames) {
    this.id = id;
    this.name = name;
    this.dataCenterName = dataCenterName;
    this.vCenterName = vCenterName;
    this.currentHostName = currentHostName;
    this.ownerName = ownerName;
    this.virtualDiskNames = virtualDiskNames;
    this.rawDiskNames = rawDiskNames;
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
   * Gets the current host name.
   * @return the current host name
   */
  public String getCurrentHostName() {
    return currentHostName;
  }

  /**
   * Gets the owner name.
   * @return the owner name
   */
  public String getOwnerName() {
    return ownerName;
  }

  /**
   * Gets the virtual disk names.
   * @return the virtual disk names
   */
  public List<String> getVirtualDiskNames() {
    return virtualDiskNames;
  }

  /**
   * Gets the raw disk names.
   * @return the raw disk names
   */
  public List<String> getRawDiskNames() {
    return rawDiskNames;
  }
}

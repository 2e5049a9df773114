package com.hp.asi.core.api.config.si.vm;

import java.io.Serializable;
import java.util.List;

/**
 * A vCenter datastore and the names of its hosts, physical disks and virtual disks.
 */
public class CfgVDataStore implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String id;
  private final String name;
  private final String dataCenterName;
  private final String vCenterName;
  private final List<String> hostNames;
  private final List<String> physicalDiskNames;
  private final List<String> virtualDiskNames;

  public CfgVDataStore(String id, String name, String dataCenterName, String vCenterName,
      List<String> hostNames, List<String> physicalDiskNames, List<String> virtualDiskNames) {
    this.id = id;
    this.name = name;
    this.dataCenterName = dataCenterName;
    this.vCenterName = vCenterName;
    this.hostNames = hostNames;
    this.physicalDiskNames = physicalDiskNames;
    this.virtualDiskNames = virtualDiskNames;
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
   * Gets the host names.
   * @return the host names
   */
  public List<String> getHostNames() {
    return hostNames;
  }

  /**
   * Gets the physical disk names.
   * @return the physical disk names
   */
  public List<String> getPhysicalDiskNames() {
    return physicalDiskNames;
  }

  /**
   * Gets the virtual disk names.
   * @return the virtual disk names
   */
  public List<String> getVirtualDiskNames() {
    return virtualDiskNames;
  }
}

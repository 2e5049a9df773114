package com.hp.asi.core.api.config.si.vm;

import java.io.Serializable;
import java.util.List;

/**
 * A virtual disk on a datastore, with the names of its physical disks.
 */
public class CfgVVirtualDisk implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String name;
  private final String vCenterName;
  private final String dataStoreName;
  private final List<String> physicalDiskNames;

  public CfgVVirtualDisk(String name, String vCenterName, String dataStoreName,
      List<String> physicalDiskNames) {
    this.name = name;
    this.vCenterName = vCenterName;
    this.dataStoreName = dataStoreName;
    this.physicalDiskNames = physicalDiskNames;
  }

  /**
   * Gets the name.
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the vCenter name.
   * @return the vCenter name
   */
  public String getVCenterName() {
    return vCenterName;
  }

  /**
   * Gets the data store name.
   * @return the data store name
   */
  public String getDataStoreName() {
    return dataStoreName;
  }

  /**
   * Gets the physical disk names.
   * @return the physical disk names
   */
  public List<String> getPhysicalDiskNames() {
    return physicalDiskNames;
  }
}

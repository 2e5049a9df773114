package com.hp.asi.core.api.config.si.vm;

import java.io.Serializable;

/**
 * A raw disk mapping of a guest onto a physical disk.
 */
public class CfgVRawDisk implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String name;
  private final String vCenterName;
  private final String vmId;
  private final String physicalDiskName;

  public CfgVRawDisk(String name, String vCenterName, String vmId, String physicalDiskName) {
    this.name = name;
    this.vCenterName = vCenterName;
    this.vmId = vmId;
    this.physicalDiskName = physicalDiskName;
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
   * Gets the VM id.
   * @return the VM id
   */
  public String getVmId() {
    return vmId;
  }

  /**
   * Gets the physical disk name.
   * @return the physical disk name
   */
  public String getPhysicalDiskName() {
    return physicalDiskName;
  }
}

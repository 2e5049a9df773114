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
}

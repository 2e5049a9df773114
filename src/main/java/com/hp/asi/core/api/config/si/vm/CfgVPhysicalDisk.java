package com.hp.asi.core.api.config.si.vm;

import java.io.Serializable;
import java.util.List;

/**
 * A physical disk seen by a vCenter host, with the names of its presentations.
 */
public class CfgVPhysicalDisk implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String diskId;
  private final String vCenterName;
  private final String hostId;
  private final List<String> presentationNames;

  public CfgVPhysicalDisk(String diskId, String vCenterName, String hostId, List<String> presentationNames) {
    this.diskId = diskId;
    this.vCenterName = vCenterName;
    this.hostId = hostId;
    this.presentationNames = presentationNames;
  }

  /**
   * Gets the disk id.
   * @return the disk id
   */
  public String getDiskId() {
    return diskId;
  }

  /**
   * Gets the vCenter name.
   * @return the vCenter name
   */
  public String getVCenterName() {
    return vCenterName;
  }

  /**
   * Gets the host id.
   * @return the host id
   */
  public String getHostId() {
    return hostId;
  }

  /**
   * Gets the presentation names.
   * @return the presentation names
   */
  public List<String> getPresentationNames() {
    return presentationNames;
  }
}

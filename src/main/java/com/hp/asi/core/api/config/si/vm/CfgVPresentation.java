package com.hp.asi.core.api.config.si.vm;

import java.io.Serializable;

/**
 * A presentation of an array disk to a vCenter host: host port, array port and LUN.
 */
public class CfgVPresentation implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String name;
  private final String presentationId;
  private final String vCenterName;
  private final String hostId;
  private final String physicalDiskId;
  private final String hostPortWWN;
  private final String arrayPortWWN;
  private final long lunNumber;

  public CfgVPresentation(String name, String presentationId, String vCenterName, String hostId,
      String physicalDiskId, String hostPortWWN, String arrayPortWWN, long lunNumber) {
    this.name = name;
    this.presentationId = presentationId;
    this.vCenterName = vCenterName;
    this.hostId = hostId;
    this.physicalDiskId = physicalDiskId;
    this.hostPortWWN = hostPortWWN;
    this.arrayPortWWN = arrayPortWWN;
    this.lunNumber = lunNumber;
  }

  /**
   * Gets the host port WWN.
   * @return the host port WWN, null if unknown
   */
  public String getHostPortWWN() {
    return hostPortWWN;
  }

  /**
   * Gets the array port WWN.
   * @return the array port WWN, null if unknown
   */
  public String getArrayPortWWN() {
    return arrayPortWWN;
  }

  /**
   * Gets the LUN number.
   * @return the LUN number
   */
  public long getLUNNumber() {
    return lunNumber;
  }

  /**
   * Gets the name.
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the presentation id.
   * @return the presentation id
   */
  public String getPresentationId() {
    return presentationId;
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
   * Gets the physical disk id.
   * @return the physical disk id
   */
  public String getPhysicalDiskId() {
    return physicalDiskId;
  }
}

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
}

package com.hp.asi.core.api.config.si.vm;

import java.io.Serializable;
import java.util.List;

/**
 * A vCenter data center and the names of its guests, hosts, datastores and clusters.
 */
public class CfgVDataCenter implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String id;
  private final String vCenterName;
  private final List<String> guestNames;
  private final List<String> hostNames;
  private final List<String> dataStoreNames;
  private final List<String> clusterNames;
  private final String name;

  public CfgVDataCenter(String id, String vCenterName, List<String> guestNames, List<String> hostNames,
      List<String> dataStoreNames, List<String> clusterNames, String name) {
    this.id = id;
    this.vCenterName = vCenterName;
    this.guestNames = guestNames;
    this.hostNames = hostNames;
    this.dataStoreNames = dataStoreNames;
    this.clusterNames = clusterNames;
    this.name = name;
  }
}

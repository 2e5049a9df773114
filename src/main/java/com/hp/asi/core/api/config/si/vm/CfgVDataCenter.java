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

  /**
   * Gets the id.
   * @return the id
   */
  public String getId() {
    return id;
  }

  /**
   * Gets the vCenter name.
   * @return the vCenter name
   */
  public String getVCenterName() {
    return vCenterName;
  }

  /**
   * Gets the guest names.
   * @return the guest names
   */
  public List<String> getGuestNames() {
    return guestNames;
  }

  /**
   * Gets the host names.
   * @return the host names
   */
  public List<String> getHostNames() {
    return hostNames;
  }

  /**
   * Gets the data store names.
   * @return the data store names
   */
  public List<String> getDataStoreNames() {
    return dataStoreNames;
  }

  /**
   * Gets the cluster names.
   * @return the cluster names
   */
  public List<String> getClusterNames() {
    return clusterNames;
  }

  /**
   * Gets the name.
   * @return the name
   */
  public String getName() {
    return name;
  }
}

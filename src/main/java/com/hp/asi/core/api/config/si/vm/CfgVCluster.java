package com.hp.asi.core.api.config.si.vm;

import java.io.Serializable;
import java.util.List;

/**
 * A vCenter cluster and the names of its hosts (note: name comes before id).
 */
public class CfgVCluster implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String name;
  private final String id;
  private final String dataCenterName;
  private final String vCenterName;
  private final List<String> hostNames;

  public CfgVCluster(String name, String id, String dataCenterName, String vCenterName,
      List<String> hostNames) {
    this.name = name;
    this.id = id;
    this.dataCenterName = dataCenterName;
    this.vCenterName = vCenterName;
    this.hostNames = hostNames;
  }

  /**
   * Gets the name.
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the id.
   * @return the id
   */
  public String getId() {
    return id;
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
}

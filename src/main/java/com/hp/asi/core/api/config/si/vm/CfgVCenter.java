package com.hp.asi.core.api.config.si.vm;

import java.io.Serializable;
import java.util.List;

/**
 * A vCenter and the names of its data centers.
 */
public class CfgVCenter implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String vCenterId;
  private final String name;
  private final List<String> dataCenterNames;

  public CfgVCenter(String vCenterId, String name, List<String> dataCenterNames) {
    this.vCenterId = vCenterId;
    this.name = name;
    this.dataCenterNames = dataCenterNames;
  }

  /**
   * Gets the vCenter id.
   * @return the vCenter id
   */
  public String getVCenterId() {
    return vCenterId;
  }

  /**
   * Gets the name.
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the data center names.
   * @return the data center names
   */
  public List<String> getDataCenterNames() {
    return dataCenterNames;
  }
}

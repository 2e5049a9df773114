package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;

/**
 * A storage pool of an array, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface StoragePoolView extends Serializable {

  /**
   * Gets the identifier of this pool.
   * @return the pool id
   */
  public String getPoolID();
}

package com.hp.asi.core.api.config.si.storage;

import java.io.Serializable;
import java.util.List;

import com.hp.asi.core.api.array.enums.ArrayType;

/**
 * A storage array known to the array factories, as seen by a CFG client.
 */
public class CfgStorageArray implements Serializable {
  private static final long serialVersionUID = 1L;
  private final String name;
  private final String displayName;
  private final List<String> portWWNs;
  private final ArrayType type;
  private final List<String> managementServerNames;

  public CfgStorageArray(String name, String displayName, List<String> portWWNs, ArrayType type,
      List<String> managementServerNames) {
    this.name = name;
    this.displayName = displayName;
    this.portWWNs = portWWNs;
    this.type = type;
    this.managementServerNames = managementServerNames;
  }

  /**
   * Gets the name.
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the display name.
   * @return the display name
   */
  public String getDisplayName() {
    return displayName;
  }

  /**
   * Gets the port WWNs.
   * @return the port WWNs
   */
  public List<String> getPortWWNs() {
    return portWWNs;
  }

  /**
   * Gets the type.
   * @return the type
   */
  public ArrayType getType() {
    return type;
  }

  /**
   * Gets the management server names.
   * @return the management server names
   */
  public List<String> getManagementServerNames() {
    return managementServerNames;
  }
}

package com.hp.asi.core.api.config;

import java.io.Serializable;

/**
 * The definition of a configuration type managed by CFG. A configuration
 * type names the parameters a configuration of that type holds; its
 * instances are represented by CfgConfigurations.
 */
public class CfgConfigurationType implements Serializable {
  private String id;

  private String name;

  private String description;

  private boolean isAbstract;

  private String superTypeId;

  private static final long serialVersionUID = 1L;

  /**
   * Constructor to create the CfgConfigurationType.
   * @param id
   *        uniquely identifies this configuration type
   * @param name
   *        name of this type
   * @param description
   *        description of this type
   * @param isAbstract
   *        true if this type cannot be instantiated
   * @param superTypeId
   *        the Id of the parent of this type
   */
  public CfgConfigurationType(String id, String name,
      String description, boolean isAbstract, String superTypeId) {
    super();
    this.id = id;
    this.name = name;
    this.description = description;
    this.isAbstract = isAbstract;
    this.superTypeId = superTypeId;
  }

  /**
   * Gets id of this configuration type.
   *
   * @return String, the configuration type id
   */
  public String getId() {
    return id;
  }

  /**
   * Gets the configuration type name.
   *
   * @return String, the configuration type name
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the configuration type description.
   *
   * @return String, the configuration type description
   */
  public String getDescription() {
    return description;
  }

  /**
   * Defines whether this is an abstract configuration type.
   *
   * @return boolean true if abstract, false otherwise
   */
  public boolean isAbstract() {
    return isAbstract;
  }

  /**
   * Gets id of this configuration type's super type.
   *
   * @return String, id of the super type, null if none
   */
  public String getSuperTypeId() {
    return superTypeId;
  }

  @Override
  public boolean equals(Object otherObject) {
    if (otherObject instanceof CfgConfigurationType) {
      CfgConfigurationType otherType = (CfgConfigurationType)otherObject;

      return otherType.id.equals(id);
    }

    return false;
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }
}

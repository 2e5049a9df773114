package com.hp.asi.core.api.config.si.storage;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import com.hp.asi.core.api.array.attributes.ArrayAttribute;
import com.hp.asi.core.api.array.attributes.ArrayControllerAttribute;
import com.hp.asi.core.api.array.attributes.ArrayDiskAttribute;
import com.hp.asi.core.api.array.attributes.ArrayDiskPresentationPathAttribute;
import com.hp.asi.core.api.array.attributes.ArrayDiskReplicaAttribute;
import com.hp.asi.core.api.array.attributes.ArrayManagementServerAttribute;

/**
 * The attributes of the arrays, paths, disks, replicas, controllers and management
 * servers behind a set of vCenter presentations.
 */
public class CfgStorageInfo implements Serializable {
  private static final long serialVersionUID = 1L;
  private final List<Map<ArrayAttribute, List<String>>> arrays;
  private final List<Map<ArrayDiskPresentationPathAttribute, List<String>>> paths;
  private final List<Map<ArrayDiskAttribute, List<String>>> disks;
  private final List<Map<ArrayDiskReplicaAttribute, List<String>>> replicas;
  private final List<Map<ArrayControllerAttribute, List<String>>> controllers;
  private final List<Map<ArrayManagementServerAttribute, List<String>>> managementServers;

  public CfgStorageInfo(List<Map<ArrayAttribute, List<String>>> arrays,
      List<Map<ArrayDiskPresentationPathAttribute, List<String>>> paths,
      List<Map<ArrayDiskAttribute, List<String>>> disks,
      List<Map<ArrayDiskReplicaAttribute, List<String>>> replicas,
      List<Map<ArrayControllerAttribute, List<String>>> controllers,
      List<Map<ArrayManagementServerAttribute, List<String>>> managementServers) {
    this.arrays = arrays;
    this.paths = paths;
    this.disks = disks;
    this.replicas = replicas;
    this.controllers = controllers;
    this.managementServers = managementServers;
  }

  /**
   * Gets the arrays.
   * @return the arrays
   */
  public List<Map<ArrayAttribute, List<String>>> getArrays() {
    return arrays;
  }

  /**
   * Gets the paths.
   * @return the paths
   */
  public List<Map<ArrayDiskPresentationPathAttribute, List<String>>> getPaths() {
    return paths;
  }

  /**
   * Gets the disks.
   * @return the disks
   */
  public List<Map<ArrayDiskAttribute, List<String>>> getDisks() {
    return disks;
  }

  /**
   * Gets the replicas.
   * @return the replicas
   */
  public List<Map<ArrayDiskReplicaAttribute, List<String>>> getReplicas() {
    return replicas;
  }

  /**
   * Gets the controllers.
   * @return the controllers
   */
  public List<Map<ArrayControllerAttribute, List<String>>> getControllers() {
    return controllers;
  }

  /**
   * Gets the management servers.
   * @return the management servers
   */
  public List<Map<ArrayManagementServerAttribute, List<String>>> getManagementServers() {
    return managementServers;
  }
}

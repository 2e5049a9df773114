package com.hp.asi.core.api.vm.attributes;

/**
 * The attributes that can be queried on a cluster (see VCluster.getAttributes).
 */
public enum VClusterAttribute {
	CLUSTERNAME
}

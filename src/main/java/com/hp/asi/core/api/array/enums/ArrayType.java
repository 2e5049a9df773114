package com.hp.asi.core.api.array.enums;

/**
 * Types of arrays the service supports; name() and toString() give the constant name.
 */
public enum ArrayType {
	HP_XP("HP XP"),
	HP_EVA("HP EVA"),
	HP_P2000("HP P2000"),
	HP_MSA("HP MSA"),
	HP_LEFTHAND("HP StoreVirtual (LeftHand)"),
	HP_P9000("HP P9000"),
	HP_P10000("HP 3PAR StoreServ (P10000)"),
	HP_STOREONCE("HP StoreOnce"),
	P2000_MSA_ARRAY("HP P2000 MSA array"),
	P2000_SMIS("HP P2000 SMI-S provider"),
	NAR_SOAP("HP NAR SOAP server");

	private final String fullName;

	private ArrayType(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * @return the readable product name of this array type.
	 */
	public String getFullName() {
		return fullName;
	}
}

package com.hp.asi.core.api.supportdata;

/**
 * The operations recorded as support data. Names are also looked up with valueOf (see OperationEnumValueRetrieverForSupportData); unknown names map to UNKNOWN.
 */
public enum SupportDataEnums {
	CLONE_VM_WZ,
	CLONE_VM_VALID,
	CREATE_DS_WZ,
	CREATE_DS_VALID,
	DELETE_VOL_WZ,
	DELETE_VOL_VALID,
	EXPAND_DS_WZ,
	EXPAND_DS_VALID,
	DELETE_DS_WZ,
	DELETE_DS_VALID,
	CREATE_VM_WZ,
	CREATE_VM_VALID,
	SWITCH_PP_WZ,
	BULK_INITIALIZE,
	UNKNOWN
}

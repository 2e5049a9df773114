package com.hp.asi.core.api.database.enums;

/**
 * The database products; the repository "Database Type" parameter holds the constant name.
 */
public enum DatabaseType {
	MSSQL,
	ORACLE,
	MYSQL
}

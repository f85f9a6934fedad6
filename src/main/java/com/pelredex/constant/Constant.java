/*
 * Holder for shared constants: the data table column count, lookup and session key names, SQL
 * keywords and a filter fragment, tenant attribute names and a label key.
 */
package com.pelredex.constant;

public final class Constant {

	/**
	 * Private constructor, so the class is used only through its static fields.
	 */
	private Constant() {
	}

	/**
	 * Quantidade Colunas de um DataTable
	 */
	public static final int COLUMNS_DATATABLE = 12;

	public static final String CODE_LOOKUP = "codeLookup";

	/**
	 * Prefixo de atributos em Sessão
	 */
	public static final String SESSION_DOT = "session.";

	/**
	 * Suffixes used as text fragments of attribute names; they carry a leading dot.
	 */
	public static final String DOT_RECNO_START = ".recnoStart";
	public static final String DOT_LAST_FILTER = ".lastFilter";
	public static final String DOT_RECNO_TOTAL = ".recnoTotal";

	public static final String FROM = "FROM";
	public static final String WHERE = "WHERE";

	public static final String TENANT = "tenant";
	public static final String TENANT_ID = "tenantId";

	/**
	 * SQL condition that matches only rows whose dh_exclusao column is null.
	 */
	public static final String WHERE_LOGIC_EXCLUSION = "dh_exclusao IS NULL";

	public static final String LABEL_PRINCIPAL = "label.principal";

	public static final String TASK_ID = "taskId";

}

package com.pelredex.crud.pesquisa;

import com.pelredex.type.ConditionSearchType;

/**
 * Retorna um atributo da entidade
 */
public class ParamFieldValue {

	private String attribute;
	private ConditionSearchType conditionSearch;
	private Object value;
	/**
	 * Left null by the builder for EXISTS, NOT_EXISTS and CONCAT_WHERE entries.
	 */
	private String nameParameterJpaql;

	/**
	 * @return attribute
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * Set attribute
	 * 
	 * @param attribute attribute
	 */
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	/**
	 * @return conditionSearch
	 */
	public ConditionSearchType getConditionSearch() {
		return conditionSearch;
	}

	/**
	 * Set conditionSearch
	 * 
	 * @param conditionSearch conditionSearch
	 */
	public void setConditionSearch(ConditionSearchType conditionSearch) {
		this.conditionSearch = conditionSearch;
	}

	/**
	 * @return value
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * Set value
	 * 
	 * @param value value
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * @return nameParameterJpaql
	 */
	public String getNamedParameterJpaql() {
		return nameParameterJpaql;
	}

	/**
	 * Set nameParameterJpaql
	 * 
	 * @param nameParameterJpaql nameParameterJpaql
	 */
	public void setNameParameterJpaql(String nameParameterJpaql) {
		this.nameParameterJpaql = nameParameterJpaql;
	}

	/**
	 * EXISTS, NOT_EXISTS and CONCAT_WHERE never bind a value. EQUAL and DIFFERENT bind none when
	 * the value is null. Every other condition reports a parameter even when its value is null.
	 */
	public boolean isHasParam() {
		if (ConditionSearchType.EXISTS.equals(conditionSearch) || ConditionSearchType.NOT_EXISTS.equals(conditionSearch)
				|| ConditionSearchType.CONCAT_WHERE.equals(conditionSearch)) {
			return false;
		}
		if (ConditionSearchType.EQUAL.equals(conditionSearch) && value == null) {
			return false;
		}
		if (ConditionSearchType.DIFFERENT.equals(conditionSearch) && value == null) {
			return false;
		}
		return true;
	}
}

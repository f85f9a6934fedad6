/*
 * Collects search conditions as ParamFieldValue objects through chained add calls, each setting a
 * condition type, an attribute and an optional value. The list keeps call order. build returns the
 * builder's own collection, so adds made after build still appear in it.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.type.ConditionSearchType;

import java.util.ArrayList;
import java.util.Collection;

public final class ParamFieldValueBuilder {

	/**
	 * Insertion order is kept, and the current size also numbers the parameter names.
	 */
	private Collection<ParamFieldValue> paramFieldValues = new ArrayList<>();

	private ParamFieldValueBuilder() {
	}

	public static ParamFieldValueBuilder newInstance() {
		return new ParamFieldValueBuilder();
	}

	public ParamFieldValueBuilder addFieldValueEqual(final String field, final Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.EQUAL, value));
		return this;
	}

	public ParamFieldValueBuilder addFieldValueLarger(final String field, final Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.LARGER, value));
		return this;
	}

	public ParamFieldValueBuilder addFieldValueLess(final String field, final Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.LESS, value));
		return this;
	}

	public ParamFieldValueBuilder addFieldValueDifferent(final String field, final Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.DIFFERENT, value));
		return this;
	}

	public ParamFieldValueBuilder addFieldValueLargerEqual(final String field, final Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.LARGER_EQUAL, value));
		return this;
	}

	public ParamFieldValueBuilder addFieldValueLessEqual(final String field, final Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.LESS_EQUAL, value));
		return this;
	}

	public ParamFieldValueBuilder addFieldValueContains(final String field, final Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.CONTAINS, value));
		return this;
	}

	public ParamFieldValueBuilder addFieldValueNotContains(final String field, final Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.NOT_CONTAINS, value));
		return this;
	}

	/**
	 * EXISTS and NOT_EXISTS carry no value and get no parameter name.
	 */
	public ParamFieldValueBuilder addExists(final String field) {
		paramFieldValues.add(create(field, ConditionSearchType.EXISTS));
		return this;
	}

	public ParamFieldValueBuilder addNotExists(final String field) {
		paramFieldValues.add(create(field, ConditionSearchType.NOT_EXISTS));
		return this;
	}

	/**
	 * The where text is stored as the attribute; as with EXISTS, no value or parameter name is
	 * set.
	 */
	public ParamFieldValueBuilder addConcatWhere(final String where) {
		paramFieldValues.add(create(where, ConditionSearchType.CONCAT_WHERE));
		return this;
	}

	public Collection<ParamFieldValue> build() {
		return paramFieldValues;
	}

	private ParamFieldValue create(final String field, final ConditionSearchType conditionSearch) {
		return create(field, conditionSearch, null);
	}

	private ParamFieldValue create(final String field, final ConditionSearchType conditionSearch, final Object value) {
		final ParamFieldValue paramFieldValue = new ParamFieldValue();
		paramFieldValue.setAttribute(field);
		paramFieldValue.setConditionSearch(conditionSearch);
		paramFieldValue.setValue(value);
		// The three conditions excluded here are the same ones ParamFieldValue.isHasParam treats
		// as having no parameter. EQUAL or DIFFERENT with a null value still get a name here,
		// although isHasParam reports false for them.
		if (!ConditionSearchType.EXISTS.equals(conditionSearch) && !ConditionSearchType.NOT_EXISTS.equals(conditionSearch)
				&& !ConditionSearchType.CONCAT_WHERE.equals(conditionSearch)) {
			// Dots are stripped and the list size before adding is appended. For example,
			// cliente.nome first gives clientenome0, then cliente.id gives clienteid1, so a
			// repeated attribute still gets distinct names. field must not be null on this path.
			paramFieldValue.setNameParameterJpaql(field.replace(".", "").concat(Integer.toString(paramFieldValues.size())));
		}
		return paramFieldValue;
	}

}

/*
 * Defines the search operators a filter can apply. Each one pairs a message-bundle key for its
 * label with a JPQL operator fragment and an in-memory check, validTargetValue, that tests a
 * candidate value against a target. The static helpers return subsets of the constants in
 * declaration order, and FieldType hands these out as the operators allowed for each field kind.
 * Every check passes when either side is null, so an unset side never excludes anything.
 */
package com.pelredex.type;

import com.pelredex.bundle.BundleUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.stream.Collectors;

public enum ConditionSearchType {

	LARGER("label.maior", ">") {

		// Picks the comparison from the target's runtime type and casts the value to that same
		// type, so a value of another kind throws ClassCastException. Numbers compare as doubles:
		// Integer 7 against Long 5 gives 7.0 > 5.0, true.
		public boolean validTargetValue(Object target, Object value) {

			if (target == null || value == null)
				return true;

			if (target instanceof Number)
				return ((Number) value).doubleValue() > ((Number) target).doubleValue();
			else if (target instanceof Date)
				return ((Date) value).after((Date) target);
			else if (target instanceof LocalDate)
				return ((LocalDate) value).isAfter((LocalDate) target);
			else if (target instanceof LocalDateTime)
				return ((LocalDateTime) value).isAfter((LocalDateTime) target);

			// Other types fall back to lexicographic order of their strings, so value "10" against
			// target "9" gives false, because '1' sorts before '9'.
			return value.toString().compareTo(target.toString()) > 0;
		}
	},
	LESS("label.menor", "<") {

		public boolean validTargetValue(Object target, Object value) {

			if (target == null || value == null)
				return true;

			if (target instanceof Number)
				return ((Number) value).doubleValue() < ((Number) target).doubleValue();
			else if (target instanceof Date)
				return ((Date) value).before((Date) target);
			else if (target instanceof LocalDate)
				return ((LocalDate) value).isBefore((LocalDate) target);
			else if (target instanceof LocalDateTime)
				return ((LocalDateTime) value).isBefore((LocalDateTime) target);

			return value.toString().compareTo(target.toString()) < 0;
		}
	},
	EQUAL("label.igual", "=") {

		public boolean validTargetValue(Object target, Object value) {

			if (target == null || value == null)
				return true;

			return value.equals(target);
		}
	},
	DIFFERENT("label.diferente", "!=") {

		public boolean validTargetValue(Object target, Object value) {

			if (target == null || value == null)
				return true;

			return !value.equals(target);
		}
	},
	LARGER_EQUAL("label.igualMaior", ">=") {

		public boolean validTargetValue(Object target, Object value) {

			if (target == null || value == null)
				return true;

			// Equality is checked first, so the strict after/isAfter tests below only need to
			// cover the greater case for dates.
			if (value.equals(target))
				return true;

			if (target instanceof Number)
				return ((Number) value).doubleValue() >= ((Number) target).doubleValue();
			else if (target instanceof Date)
				return ((Date) value).after((Date) target);
			else if (target instanceof LocalDate)
				return ((LocalDate) value).isAfter((LocalDate) target);
			else if (target instanceof LocalDateTime)
				return ((LocalDateTime) value).isAfter((LocalDateTime) target);

			return value.toString().compareTo(target.toString()) > 0;
		}
	},
	LESS_EQUAL("label.igualMenor", "<=") {

		public boolean validTargetValue(Object target, Object value) {

			if (target == null || value == null)
				return true;

			if (value.equals(target))
				return true;

			if (target instanceof Number)
				return ((Number) value).doubleValue() <= ((Number) target).doubleValue();
			else if (target instanceof Date)
				return ((Date) value).before((Date) target);
			else if (target instanceof LocalDate)
				return ((LocalDate) value).isBefore((LocalDate) target);
			else if (target instanceof LocalDateTime)
				return ((LocalDateTime) value).isBefore((LocalDateTime) target);

			return value.toString().compareTo(target.toString()) < 0;
		}
	},
	CONTAINS("label.contem", "LIKE") {

		public boolean validTargetValue(Object target, Object value) {

			if (target == null || value == null)
				return true;

			// The roles are reversed from the comparisons: this passes when the target's text
			// contains the value's text, e.g. target "Maria Silva" with value "Silva".
			return target.toString().contains(value.toString());
		}
	},
	NOT_CONTAINS("label.naoContem", "NOT LIKE") {

		public boolean validTargetValue(Object target, Object value) {

			if (target == null || value == null)
				return true;

			return !target.toString().contains(value.toString());
		}
	},
	EXISTS("label.existe", "EXISTS (FROM %s)") {

		public boolean validTargetValue(Object target, Object value) {

			// Shares the in-memory test of CONTAINS; only its JPQL differs, a format string whose
			// %s takes the subquery source.
			return CONTAINS.validTargetValue(target, value);
		}
	},
	NOT_EXISTS("label.naoExiste", "NOT EXISTS (FROM %s)") {

		public boolean validTargetValue(Object target, Object value) {

			return NOT_CONTAINS.validTargetValue(target, value);
		}
	},
	CONCAT_WHERE("label.concatenaWhere", "") {

		public boolean validTargetValue(Object target, Object value) {

			// CONCAT_WHERE carries an empty JPQL fragment and reuses the CONTAINS test.
			return CONTAINS.validTargetValue(target, value);
		}
	};

	private String description;

	private String jpql;

	/**
	 * Each constant overrides this with its own test; target is the reference value and value is
	 * the candidate.
	 */
	public abstract boolean validTargetValue(Object target, Object value);

	private ConditionSearchType(String description, String jpql) {

		this.description = description;
		this.jpql = jpql;

	}

	public static Collection<ConditionSearchType> equalAndDifferent() {

		return Arrays.stream(ConditionSearchType.values())
				.filter(c -> c.equals(EQUAL) || c.equals(DIFFERENT))
				.collect(Collectors.toList());
	}

	/**
	 * Keeps the six ordering and equality operators: LARGER, LESS, EQUAL, DIFFERENT, LARGER_EQUAL
	 * and LESS_EQUAL.
	 */
	public static Collection<ConditionSearchType> allMinusContainsExists() {

		return Arrays.stream(ConditionSearchType.values())
				.filter(
						c -> !c.equals(CONTAINS) && !c.equals(NOT_CONTAINS) && !c.equals(EXISTS)
						&& !c.equals(NOT_EXISTS)
						&& !c.equals(CONCAT_WHERE))
				.collect(Collectors.toList());
	}

	public static Collection<ConditionSearchType> equalAndDifferentAndContains() {

		return Arrays.stream(ConditionSearchType.values())
				.filter(
						c -> c.equals(EQUAL) || c.equals(DIFFERENT) || c.equals(CONTAINS)
						|| c.equals(NOT_CONTAINS))
				.collect(Collectors.toList());
	}

	/**
	 * Returns all eleven constants in declaration order.
	 */
	public static Collection<ConditionSearchType> all() {

		return Arrays.stream(ConditionSearchType.values()).collect(Collectors.toList());
	}

	public String getDescription() {
		// The label is resolved from the bundle on every call, so it follows the bundle in effect
		// at call time rather than being fixed when the enum loads.
		return BundleUtils.messageBundle(description);
	}

	public String getJpql() {
		return jpql;
	}

}

/*
 * Strips formatting from masked values before saving. removeMaskAllFields passes every instance
 * field of an entity through removeMask and writes back the values that changed. removeMask
 * decides by the @Column name whether the String is a masked one.
 */
package com.pelredex.jpa;

import com.pelredex.type.FieldType;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.persistence.Column;

/**
 * Retira as mascaras (pontos, tracos, barras, parenteses, espacos) dos atributos texto gravados
 * nas colunas dos tipos mascarados: nr_cep, nr_cpf, nr_cnpj, nr_cnpjbase, nr_cpfcnpj, nr_telefone
 * e nr_celular (o nome da coluna comeca pelo nome do FieldType).
 */
public final class MasksUtils {

	private static final List<FieldType> TYPES_MASK = Arrays.asList(FieldType.CEP, FieldType.CPF, FieldType.CNPJ,
			FieldType.CNPJ_BASE, FieldType.CPFCNPJ, FieldType.TELEFONE, FieldType.CELULAR);

	private MasksUtils() {
	}

	/**
	 * Ex: "123.456.789-09" em nr_cpf fica "12345678909".
	 *
	 * @param entity - Entidade
	 */
	public static void removeMaskAllFields(Object entity) {
		for (Field field : ReflectionUtils.getListFields(entity, true, false)) {
			Object value = ReflectionUtils.getValueByField(entity, field);
			Object valueNoMask = removeMask(field, value);
			// Written back only when removeMask returned another object; other fields keep their
			// reference.
			if (valueNoMask != value) {
				ReflectionUtils.setValue(field, entity, valueNoMask);
			}
		}
	}

	/**
	 * The value without its mask when the field is a masked one; otherwise the value itself.
	 *
	 * @param field - Atributo
	 * @param value - Valor
	 * @return Object
	 */
	public static Object removeMask(Field field, Object value) {
		Column column = field == null ? null : field.getAnnotation(Column.class);
		// Non-String values, fields without @Column and a null field all come back unchanged.
		if (!(value instanceof String) || column == null) {
			return value;
		}
		String name = column.name().toLowerCase(Locale.ROOT);
		// A prefix test on the lowercased name, so longer column names that begin with a listed
		// type's name match too.
		if (TYPES_MASK.stream().noneMatch(t -> name.startsWith(t.getNameColumnDatabase()))) {
			return value;
		}
		// Keeps ASCII letters and digits only, e.g. "(11) 98765-4321" becomes "11987654321".
		return ((String) value).replaceAll("[^\\p{Alnum}]", "");
	}

}

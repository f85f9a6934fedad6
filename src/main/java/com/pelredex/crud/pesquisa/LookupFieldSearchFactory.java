/*
 * Adds one hidden search field for the code attribute declared by an entity's @ArchLookup, so a
 * lookup can filter that entity by its code with an EQUAL condition. Nothing is added when the
 * annotation, the attribute's field or a matching search annotation cannot be found.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchLookup;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/**
 * Fabrica um campo das anotações @ArchLookup
 */
class LookupFieldSearchFactory implements Serializable {

	static void createFieldSearch(final Class<?> clazzEntity, final String id, final Map<String, FieldSearch> mapFieldSearch) {
		
		final ArchLookup lookup = clazzEntity.getAnnotation(ArchLookup.class);
		if (lookup==null) {
			return;
		}
		Class<?> clazz = clazzEntity;
		String codeAttribute = lookup.codeAttribute();
		
		FieldType typeFieldCode;

		// The id attribute is always searched as NUMERO and typed by the id field's type, without
		// needing any search annotation.
		if (codeAttribute.equals("id")) {
			typeFieldCode = FieldType.NUMERO;
			final Field field = ReflectionUtils.getField(clazz, codeAttribute, false);
			clazz = field.getType();
			
		} else {
			Field field = ReflectionUtils.getField(clazz, codeAttribute, false);
			// A dotted path that is not found directly is split at its first dot, e.g.
			// cliente.codigo looks up cliente, then codigo on cliente's type; only one level is
			// followed.
			if (field==null && codeAttribute.contains(".")) {
				final String attributeAnotherEntity = codeAttribute.substring(0, codeAttribute.indexOf("."));
				field = ReflectionUtils.getField(clazz, attributeAnotherEntity, false);
				if (field!=null) {
					clazz = field.getType();
					codeAttribute = codeAttribute.substring(attributeAnotherEntity.length() + 1);
					field = ReflectionUtils.getField(clazz, codeAttribute, false);
				}
			}
			if (field==null) {
				return;
			}

			ArchSearchField fieldSearch = field.getAnnotation(ArchSearchField.class);

			// Without an annotation on the field, a package-level @ArchSearchField whose attribute
			// equals the remaining code name is used instead.
			if (fieldSearch == null) {
				final String code = codeAttribute;
				fieldSearch = Arrays.stream(clazz.getPackage().getAnnotationsByType(ArchSearchField.class))
						.filter(a -> a.attribute().equals(code)).findAny().orElse(null);
			}
			
			if (fieldSearch==null) {
				return;
			}

			typeFieldCode = fieldSearch.type();
			clazz = field.getType();

		}

		// The stored attribute is the full original codeAttribute, not the shortened one, and this
		// entry replaces any existing entry with the same id.
		mapFieldSearch.put(id,
				FieldSearch.createInstance().withAnnotation(ArchSearchField.class).withClearValueByAction()
						.withClassAttribute(clazz).withId(id).withType(typeFieldCode)
						.withAttribute(lookup.codeAttribute()).withDescription(BundleUtils.messageBundle("label.codeLookup"))
						.withCondition(ConditionSearchType.EQUAL).withHide(true));
	}

}

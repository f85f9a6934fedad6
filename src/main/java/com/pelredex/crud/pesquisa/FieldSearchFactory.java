/*
 * Builds search-field descriptors from @ArchSearchField annotations, which may be grouped under
 * @ArchSearchTab, and stores them in a caller-supplied map keyed by a generated id. Annotations
 * are read from three places in a fixed order: the declared fields of the action or entity class,
 * then the class itself, then its package. Each source resolves the Java field behind the
 * attribute and hands it to one shared builder. That builder derives the attribute name, localized
 * label, value type, condition and tab placement. A later put replaces an earlier entry with the
 * same id.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/**
 * Fabrica um campo de pesquisa
 */
final class FieldSearchFactory {

	private FieldSearchFactory() {
	}

	/**
	 * Pass order matters: all passes write into the same map, and that map is also handed to the
	 * id generator. Field-level entries are therefore present before class-level ones, and
	 * class-level ones before package-level ones.
	 */
	static void createFieldSearch(final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
		createFromFields(classActionEntity, mapFieldSearch);
		createFromClass(classActionEntity, mapFieldSearch);
		createFromPackage(classActionEntity, mapFieldSearch);
	}

	private static void createFromPackage(final Class<?> classActionEntity,
			final Map<String, FieldSearch> mapFieldSearch) {

		Class<?> classEntity;
		// The target entity is the class itself when it implements IBaseEntity; otherwise it is
		// the class's first generic type argument.
		if (IBaseEntity.class.isAssignableFrom(classActionEntity)) {
			classEntity = classActionEntity;
		} else {
			classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
		}

		// Untabbed package annotations get a null tab, which places them on the main tab with
		// order 0.
		createFromPackage(null, classActionEntity.getPackage().getAnnotationsByType(ArchSearchField.class),
				classEntity, mapFieldSearch);

		for (final ArchSearchTab searchTab : classActionEntity.getPackage().getAnnotationsByType(ArchSearchTab.class)) {
			createFromPackage(searchTab, searchTab.searchFields(), classEntity, mapFieldSearch);
		}

	}

	private static void createFromPackage(final ArchSearchTab searchTab, final ArchSearchField[] searchFields,
			final Class<?> classEntity, final Map<String, FieldSearch> mapFieldSearch) {

		for (final ArchSearchField anotacao : searchFields) {

			// Package annotations may be shared by several entities, so only those whose
			// clazzEntity is void or names exactly this entity are used; the others are skipped
			// without notice.
			if (anotacao.clazzEntity() == void.class || anotacao.clazzEntity() == classEntity) {

				Field field;
				if (anotacao.clazzEntity() != void.class) {
					field = ReflectionUtils.getField(anotacao.clazzEntity(), anotacao.attribute(), false);
				} else {
					field = ReflectionUtils.getField(classEntity, anotacao.attribute(), false);
				}

				// Here the id is generated against the resolved entity class, whereas the class
				// and field passes pass the action class.
				createFieldSearch(searchTab, classEntity, anotacao, field, mapFieldSearch);

			}

		}

	}

	private static void createFromClass(final Class<?> classActionEntity,
			final Map<String, FieldSearch> mapFieldSearch) {

		createFromClass(null, classActionEntity.getAnnotationsByType(ArchSearchField.class), classActionEntity,
				mapFieldSearch);

		for (final ArchSearchTab searchTab : classActionEntity.getAnnotationsByType(ArchSearchTab.class)) {
			createFromClass(searchTab, searchTab.searchFields(), classActionEntity, mapFieldSearch);
		}

	}

	private static void createFromClass(final ArchSearchTab searchTab, final ArchSearchField[] searchFields,
			final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {

		for (final ArchSearchField anotacao : searchFields) {

			Class<?> classEntity;
			if (IBaseEntity.class.isAssignableFrom(classActionEntity)) {
				classEntity = classActionEntity;
			} else {
				classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
			}

			Field field;
			// Unlike the package pass, every class-level annotation is used; clazzEntity only
			// changes which class the attribute is looked up on.
			if (anotacao.clazzEntity() == void.class) {
				field = ReflectionUtils.getField(classEntity, anotacao.attribute(), false);
			} else {
				field = ReflectionUtils.getField(anotacao.clazzEntity(), anotacao.attribute(), false);
			}

			createFieldSearch(searchTab, classActionEntity, anotacao, field, mapFieldSearch);

		}

	}

	private static void createFromFields(final Class<?> classActionEntity,
			final Map<String, FieldSearch> mapFieldSearch) {

		// getDeclaredFields covers only fields declared directly on this class, not inherited
		// ones; the annotated field itself is passed on, so its name can stand in for an empty
		// attribute.
		for (final Field field : classActionEntity.getDeclaredFields()) {

			ArchSearchField[] camposPesquisa = field.getAnnotationsByType(ArchSearchField.class);

			Arrays.stream(camposPesquisa)
					.forEach(a -> createFieldSearch(null, classActionEntity, a, field, mapFieldSearch));

			// A field can also carry tab annotations, whose nested search fields are built against
			// that same field and tagged with the tab.
			final ArchSearchTab[] searchTabs = field.getAnnotationsByType(ArchSearchTab.class);
			if (searchTabs != null) {
				for (final ArchSearchTab searchTab : searchTabs) {
					camposPesquisa = searchTab.searchFields();
					Arrays.stream(camposPesquisa)
							.forEach(a -> createFieldSearch(searchTab, classActionEntity, a, field, mapFieldSearch));
				}
			}
		}

	}

	private static void createFieldSearch(final ArchSearchTab searchTab, final Class<?> clazzEntity,
			final ArchSearchField anotacao, final Field field, final Map<String, FieldSearch> mapFieldSearch) {

		// An empty attribute falls back to the field name, e.g. a field named nome with attribute
		// "" yields nome; with no field, the empty string is kept.
		final String atributo = anotacao.attribute().isEmpty() && field != null ? field.getName()
				: anotacao.attribute();

		// Without a label, the bundle key is derived from the attribute, e.g. cliente.nome gives
		// label.cliente.nome.
		String descricao = anotacao.label() != null && !anotacao.label().isEmpty() ? anotacao.label()
				: "label.".concat(atributo);

		descricao = BundleUtils.messageBundle(descricao);

		final String id = GenerateIdFieldSearch.createId(clazzEntity, anotacao.annotationType(), anotacao.id(), atributo,
				mapFieldSearch);

		Class<?> attributeType = null;
		if (field != null) {
			attributeType = field.getType();
		}

		// The value type comes from the field when one was found, otherwise from enumeration when
		// it differs from the Enum.class default, and finally falls back to String with a warning.
		if (attributeType == null && anotacao.enumeration() != Enum.class) {
			attributeType = anotacao.enumeration();
		}
		if (attributeType == null) {
			LogUtils.warning("ARCH WARNING: @ArchSearchField não identificou o tipo de campo " + anotacao);
			attributeType = String.class;
		}

		ConditionSearchType condition = anotacao.condition();
		// Fields typed DESCRICAO or NOME turn an EQUAL condition into CONTAINS so they match
		// partial text; other conditions are kept as given.
		if (condition == ConditionSearchType.EQUAL
				&& (anotacao.type() == FieldType.DESCRICAO || anotacao.type() == FieldType.NOME)) {
			condition = ConditionSearchType.CONTAINS;
		}

		// The tooltip is passed through the bundle only when it is non-empty; entries without a
		// tab go on Constant.LABEL_PRINCIPAL with order 0.
		mapFieldSearch.put(id, FieldSearch.createInstance().withAnnotation(ArchSearchField.class)
				.withClearValueByAction().withClassAttribute(attributeType).withType(anotacao.type()).withId(id)
				.withAttribute(atributo).withDescription(descricao).withCondition(condition).withHide(anotacao.hide())
				.withVisibleCondition(anotacao.visibleCondition()).withLine(anotacao.row())
				.withColumn(anotacao.column()).withWhere(anotacao.whereJpa()).withSpan(anotacao.span())
				.withTooltip(anotacao.toolTip().isEmpty() ? "" : BundleUtils.messageBundle(anotacao.toolTip()))
				.withTabName(searchTab == null ? Constant.LABEL_PRINCIPAL : searchTab.name())
				.withTabOrder(searchTab == null ? 0 : searchTab.order()));
	}
}

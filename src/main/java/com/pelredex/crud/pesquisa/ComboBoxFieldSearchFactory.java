/*
 * Builds combobox search fields for an entity class from ArchSearchFieldCombobox annotations found
 * on its declared fields, on the class and on its package, either directly or nested inside
 * ArchSearchTab groups. Each annotation becomes a FieldSearch put into the caller's map under an
 * id from GenerateIdFieldSearch. The combobox items come from invoking a getter on one entity
 * instance created up front. Fields are read first, then the class, then the package. An exception
 * reaching createFieldSearch stops the remaining sources and is only logged, so entries already
 * put stay in the map.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.constant.Constant;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

final class ComboBoxFieldSearchFactory {

	private ComboBoxFieldSearchFactory() {
		super();
	}

	/**
	 * Fills mapFieldSearch in place; the map is shared by every step, so later entries with an
	 * equal id replace earlier ones.
	 */
	static void createFieldSearch(Class<?> clazzActionEntity, Map<String, FieldSearch> mapFieldSearch) {

		try {

			// Needs an accessible no-argument constructor; all getters are invoked on this one
			// default-constructed instance.
			Object entidadeParcial = clazzActionEntity.newInstance();
			createFromFields(clazzActionEntity, mapFieldSearch, entidadeParcial);
			createFromClass(clazzActionEntity, mapFieldSearch, entidadeParcial);
			createFromPackage(clazzActionEntity, mapFieldSearch, entidadeParcial);

		} catch (Exception ex) {
			LogUtils.generate(ex);
		}
	}

	private static void createFromClass(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch,
			Object entidadeParcial) {

		/** Busca atributos na classe */
		createFromArray(null, classActionEntity, classActionEntity.getAnnotationsByType(ArchSearchFieldCombobox.class),
				mapFieldSearch, entidadeParcial);

		/** Busca atributos por tabs dentro da classe */
		for (ArchSearchTab searchTab : classActionEntity.getAnnotationsByType(ArchSearchTab.class)) {
			createFromArray(searchTab, classActionEntity, searchTab.searchFieldComboBoxes(), mapFieldSearch,
					entidadeParcial);
		}
	}

	private static void createFromPackage(Class<?> clazzActionEntity, Map<String, FieldSearch> mapFieldSearch,
			Object entidadeParcial) {

		/** Busca atributos no Pacote do Nucleo */
		createFromArray(null, clazzActionEntity,
				clazzActionEntity.getPackage().getAnnotationsByType(ArchSearchFieldCombobox.class), mapFieldSearch,
				entidadeParcial);

		ArchSearchTab[] searchTabs = clazzActionEntity.getPackage().getAnnotationsByType(ArchSearchTab.class);

		/** Busca atributos por tabs dentro do pacote do nucleo */
		for (ArchSearchTab searchTab : searchTabs) {
			createFromArray(searchTab, clazzActionEntity, searchTab.searchFieldComboBoxes(), mapFieldSearch,
					entidadeParcial);
		}
	}

	/**
	 * Field-level annotations need no clazzEntity check because they belong to a field of this
	 * class.
	 */
	private static void createFromFields(Class<?> clazzActionEntity, Map<String, FieldSearch> mapFieldSearch,
			Object entidadeParcial) throws IllegalAccessException, InvocationTargetException {

		for (Field field : clazzActionEntity.getDeclaredFields()) {
			
			ArchSearchFieldCombobox[] searchFieldComboboxes = field
					.getAnnotationsByType(ArchSearchFieldCombobox.class);

			for (ArchSearchFieldCombobox searchFieldCombobox : searchFieldComboboxes) {
				
				addSearchFieldCombobox(null, clazzActionEntity, searchFieldCombobox, field, entidadeParcial,
						mapFieldSearch);
			}

			ArchSearchTab[] searchTabs = field.getAnnotationsByType(ArchSearchTab.class);

			for (ArchSearchTab searchTab : searchTabs) {
				for (ArchSearchFieldCombobox searchFieldCombobox : searchTab.searchFieldComboBoxes()) {
					addSearchFieldCombobox(searchTab, clazzActionEntity, searchFieldCombobox, field, entidadeParcial,
							mapFieldSearch);
				}
			}
		}

	}

	/**
	 * Class and package annotations may target other entities, so only those whose clazzEntity is
	 * exactly this class are used; subclasses do not match.
	 */
	private static void createFromArray(ArchSearchTab searchTab, Class<?> clazzActionEntity,
			ArchSearchFieldCombobox[] searchFieldComboboxes, Map<String, FieldSearch> mapFieldSearch,
			Object entidadeParcial) {

		/** Filtra entidade para verificar se é para utilizar */
		Arrays.stream(searchFieldComboboxes).filter(a -> a.clazzEntity() == clazzActionEntity).forEach(a -> {
			// The annotation's attribute names the entity field whose type becomes the search
			// field's class.
			Field field = ReflectionUtils.getField(clazzActionEntity, a.attribute(), false);
			try {
				addSearchFieldCombobox(searchTab, clazzActionEntity, a, field,
						entidadeParcial, mapFieldSearch);
			} catch (IllegalAccessException | InvocationTargetException ex) {
				// A reflective failure on one annotation is logged and the stream goes on to the
				// next; a RuntimeException is not caught here and ends the whole build.
				LogUtils.generate(ex);
			}
		});
	}

	/**
	 * searchTab is null for annotations outside a tab, which selects the principal tab with order
	 * 0.
	 */
	private static void addSearchFieldCombobox(ArchSearchTab searchTab, Class<?> classActionEntity,
			ArchSearchFieldCombobox anotacao, Field field, Object entidadeParcial,
			Map<String, FieldSearch> mapFieldSearch) throws IllegalAccessException, InvocationTargetException {

		// attributeItems names the property on the entity instance whose getter supplies the
		// combobox options.
		Method campoItems = ReflectionUtils.getGetter(entidadeParcial, anotacao.attributeItems());
		if (campoItems == null) {
			throw new RuntimeException("Não localizado o atributo " + anotacao.attributeItems() + " em "
					+ entidadeParcial.getClass().getSimpleName());
		}
		// The getter's result is cast to Collection, so it must return a collection or null.
		Collection<?> itemsCombobox = (Collection<?>) campoItems.invoke(entidadeParcial);

		String descricao = BundleUtils.messageBundle(anotacao.label());
		// An empty attribute falls back to the Java field name, for example a field named status
		// gives attribute status.
		String atributo = anotacao.attribute().isEmpty() ? field.getName() : anotacao.attribute();
		// The id generator receives the map of entries built so far along with the class,
		// annotation type and attribute.
		String id = GenerateIdFieldSearch.createId(classActionEntity, anotacao.annotationType(), anotacao.id(),
				atributo, mapFieldSearch);

		// Combobox entries always get condition EQUAL, type TIPO and a value cleared after an
		// action; labels are looked up in the message bundle.
		mapFieldSearch.put(id,
				FieldSearch.createInstance().withAnnotation(ArchSearchFieldCombobox.class).withClearValueByAction()
						.withClassAttribute(field.getType()).withType(FieldType.TIPO).withId(id).withAttribute(atributo)
						.withDescription(descricao).withCondition(ConditionSearchType.EQUAL)
						.withVisibleCondition(anotacao.visibleCondition()).withHide(anotacao.hide())
						.comItemsCombobox(itemsCombobox).comAtributoShowCombobox(anotacao.attributeShow())
						.withLine(anotacao.row()).withColumn(anotacao.column()).withSpan(anotacao.span())
						.withTabName(searchTab == null ? Constant.LABEL_PRINCIPAL : searchTab.name())
						.withTabOrder(searchTab == null ? 0 : searchTab.order())
						.withLabelFirstItem(BundleUtils.messageBundle(anotacao.labelFirstItem()))
						.withVisibleFirstItem(anotacao.visibleFirstItem()));

	}

}

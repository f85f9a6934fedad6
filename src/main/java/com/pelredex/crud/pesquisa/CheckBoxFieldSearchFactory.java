/*
 * Builds boolean checkbox search fields for an entity class from ArchSearchFieldCheckbox
 * annotations and stores them in a map supplied by the caller. createFieldSearch reads annotations
 * from the class's declared fields, then from the class itself, then from its package. Each of
 * these sources also walks the checkbox annotations nested inside ArchSearchTab. Every path ends
 * in addSearchFieldCheckBox, the only method that writes to the shared map, so a later put with an
 * id already present replaces the earlier entry.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.constant.Constant;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/**
 * Objeto responsável por gerar os campos de pesquisa do tipo: Checkbox.
 */
final class CheckBoxFieldSearchFactory {

    /**
     * Private so that the class is used only through its static createFieldSearch.
     */
    private CheckBoxFieldSearchFactory() {
        // Classe utilitária, não deve ser instanciada
    }

    /**
     * Método responsável por criar os campos de pesquisa, de acordo com as
     * anotações de campos de pesquisa.
     *
     * @param clazzActionEntity the clazz action entity
     * @param mapFieldSearch the map field search
     */
    static void createFieldSearch(Class<?> clazzActionEntity, Map<String, FieldSearch> mapFieldSearch) {
        // The order fields, class, package decides which entry survives when two annotations
        // produce the same id, because each put overwrites. The map built so far is also passed to
        // id generation on every call.
        createFromFields(clazzActionEntity, mapFieldSearch);
        createFromClass(clazzActionEntity, mapFieldSearch);
        createFromPackage(clazzActionEntity, mapFieldSearch);
    }

    private static void createFromPackage(Class<?> clazzActionEntity, Map<String, FieldSearch> mapFieldSearch) {
        // Package annotations apply to every class in the package, so only those whose clazzEntity
        // is exactly this class are kept.
        Arrays.stream(clazzActionEntity.getPackage().getAnnotationsByType(ArchSearchFieldCheckbox.class))
                .filter(a -> a.clazzEntity() == clazzActionEntity)
                .forEach(a -> addSearchFieldCheckBox(null, clazzActionEntity, a, mapFieldSearch));
        // The same exact-class filter applies to checkboxes nested in package-level tabs, and the
        // tab is passed on so the field is placed on that tab.
        for (ArchSearchTab searchTab : clazzActionEntity.getPackage().getAnnotationsByType(ArchSearchTab.class)) {
            Arrays.stream(searchTab.searchFieldCheckBoxes())
                    .filter(a -> a.clazzEntity() == clazzActionEntity)
                    .forEach(a -> addSearchFieldCheckBox(searchTab, clazzActionEntity, a, mapFieldSearch));
        }
    }

    private static void createFromClass(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
        // Class-level checkbox annotations are added without a clazzEntity check, so every
        // checkbox declared on the class becomes a field.
        createFromClass(null, classActionEntity.getAnnotationsByType(ArchSearchFieldCheckbox.class), classActionEntity, mapFieldSearch);
        for (ArchSearchTab searchTab : classActionEntity.getAnnotationsByType(ArchSearchTab.class)) {
            createFromClass(searchTab, searchTab.searchFieldCheckBoxes(), classActionEntity, mapFieldSearch);
        }
    }

    /**
     * This one loop serves both the untabbed array, called with a null tab, and each tab's array.
     */
    private static void createFromClass(ArchSearchTab searchTab, ArchSearchFieldCheckbox[] searchFields, Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
        for (ArchSearchFieldCheckbox searchFieldCheckbox : searchFields) {
            addSearchFieldCheckBox(searchTab, classActionEntity, searchFieldCheckbox, mapFieldSearch);
        }
    }

    private static void createFromFields(Class<?> clazzEntity, Map<String, FieldSearch> mapFieldSearch) {
        // getDeclaredFields sees only fields declared in this class, not inherited ones. The Java
        // field itself is not used, only the annotations on it.
        for (Field field : clazzEntity.getDeclaredFields()) {
            ArchSearchFieldCheckbox[] camposPesquisaCheckboxes = field.getAnnotationsByType(ArchSearchFieldCheckbox.class);
            for (ArchSearchFieldCheckbox searchFieldCheckbox : camposPesquisaCheckboxes) {
                addSearchFieldCheckBox(null, clazzEntity, searchFieldCheckbox, mapFieldSearch);
            }
            for (ArchSearchTab searchTab : field.getAnnotationsByType(ArchSearchTab.class)) {
                for (ArchSearchFieldCheckbox searchFieldCheckbox : searchTab.searchFieldCheckBoxes()) {
                    addSearchFieldCheckBox(searchTab, clazzEntity, searchFieldCheckbox, mapFieldSearch);
                }
            }
        }
    }

    /**
     * Every entry is a Boolean attribute of FieldType.BOOLEAN compared with EQUAL, and its value
     * is cleared by action. With no tab, for example an annotation placed directly on the class,
     * the field goes to Constant.LABEL_PRINCIPAL with tab order 0.
     */
    private static void addSearchFieldCheckBox(ArchSearchTab searchTab, Class<?> clazzEntity, ArchSearchFieldCheckbox anotacao, Map<String, FieldSearch> mapFieldSearch) {
        // The annotation's label is used as a bundle key and resolved to the text shown as the
        // description.
        String descricao = BundleUtils.messageBundle(anotacao.label());
        String id = GenerateIdFieldSearch.createId(clazzEntity, anotacao.annotationType(), anotacao.id(), null, mapFieldSearch);
        mapFieldSearch.put(id, FieldSearch.createInstance()
                .withAnnotation(ArchSearchFieldCheckbox.class)
                .withClearValueByAction()
                .withClassAttribute(Boolean.class)
                .withType(FieldType.BOOLEAN)
                .withId(id)
                .withAttribute(anotacao.attribute())
                .withDescription(descricao)
                .withCondition(ConditionSearchType.EQUAL)
                .withHide(anotacao.hide())
                .withWhere(anotacao.whereJpa())
                .withLine(anotacao.row())
                .withColumn(anotacao.column())
                .withSpan(anotacao.span())
                .withTabName(searchTab == null ? Constant.LABEL_PRINCIPAL : searchTab.name())
                .withTabOrder(searchTab == null ? 0 : searchTab.order()));
    }
}

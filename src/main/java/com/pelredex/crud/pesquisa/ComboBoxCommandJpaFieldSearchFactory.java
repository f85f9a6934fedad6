/*
 * Builds combobox search fields from ArchSearchFieldComboboxCommandJpa annotations on a class's
 * declared fields, on the class and on its package, including those nested in ArchSearchTab, and
 * puts them into the caller's map. The options come from creating an instance of the class and
 * calling the getter named by attributeItems. Each option displays attributeShow and carries
 * attributeCommandJpa as its value. Entries are keyed by the annotation's own id, so duplicate ids
 * overwrite each other in the order fields, class, package. Any failure while building one entry
 * is printed and that entry is skipped.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.constant.Constant;
import com.pelredex.type.FieldType;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

class ComboBoxCommandJpaFieldSearchFactory {

    /**
     * Because the package pass runs last, its entry wins when an id is repeated across the three
     * sources.
     */
    static void createFieldSearch(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
        createFromFields(classActionEntity, mapFieldSearch);
        createFromClass(classActionEntity, mapFieldSearch);
        createFromPackage(classActionEntity, mapFieldSearch);
    }

    private static void createFromClass(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
        // Class-level annotations are kept only when their clazzEntity is this exact class, so an
        // annotation naming another entity is ignored.
        Arrays.stream(classActionEntity.getAnnotationsByType(ArchSearchFieldComboboxCommandJpa.class))
                .filter(a -> a.clazzEntity() == classActionEntity)
                .forEach(a -> addSearchFieldComboboxCommandJpa(null, classActionEntity, a, mapFieldSearch));
        for (ArchSearchTab searchTab : classActionEntity.getAnnotationsByType(ArchSearchTab.class)) {
            Arrays.stream(searchTab.searchFieldComboboxesCommandJpa())
                    .filter(a -> a.clazzEntity() == classActionEntity)
                    .forEach(a -> addSearchFieldComboboxCommandJpa(searchTab, classActionEntity, a, mapFieldSearch));
        }
    }

    private static void createFromFields(Class<?> clazzActionEntity, Map<String, FieldSearch> mapFieldSearch) {
        for (Field field : clazzActionEntity.getDeclaredFields()) {
            ArchSearchFieldComboboxCommandJpa[] searchFieldComboboxes = field.getAnnotationsByType(ArchSearchFieldComboboxCommandJpa.class);
            for (ArchSearchFieldComboboxCommandJpa searchFieldCombobox : searchFieldComboboxes) {
                addSearchFieldComboboxCommandJpa(null, clazzActionEntity, searchFieldCombobox, mapFieldSearch);
            }
            // Tabbed annotations on a field are added with their tab, so they appear under that
            // tab's name and order.
            for (ArchSearchTab searchTab : field.getAnnotationsByType(ArchSearchTab.class)) {
                for (ArchSearchFieldComboboxCommandJpa searchFieldCombobox : searchTab.searchFieldComboboxesCommandJpa()) {
                    addSearchFieldComboboxCommandJpa(searchTab, clazzActionEntity, searchFieldCombobox, mapFieldSearch);
                }
            }
        }
    }

    private static void createFromPackage(Class<?> clazzEntity, Map<String, FieldSearch> mapFieldSearch) {
        // Package annotations apply to every class in the package, so the same exact-class filter
        // picks out the ones meant for this entity.
        Arrays.stream(clazzEntity.getPackage().getAnnotationsByType(ArchSearchFieldComboboxCommandJpa.class))
                .filter(a -> a.clazzEntity() == clazzEntity)
                .forEach(a -> addSearchFieldComboboxCommandJpa(null, clazzEntity, a, mapFieldSearch));
        for (ArchSearchTab searchTab : clazzEntity.getPackage().getAnnotationsByType(ArchSearchTab.class)) {
            Arrays.stream(searchTab.searchFieldComboboxesCommandJpa())
                    .filter(a -> a.clazzEntity() == clazzEntity)
                    .forEach(a -> addSearchFieldComboboxCommandJpa(searchTab, clazzEntity, a, mapFieldSearch));
        }
    }

    private static void addSearchFieldComboboxCommandJpa(ArchSearchTab searchTab, Class<?> clazzEntity, ArchSearchFieldComboboxCommandJpa anotacao, Map<String, FieldSearch> mapFieldSearch) {
        try {
            // The class needs an accessible no-argument constructor. The items are read from a
            // brand-new instance, so they are whatever its getter returns right after
            // construction, for example a list filled in the constructor.
            Object entidadeParcial = clazzEntity.newInstance();
            String descricao = BundleUtils.messageBundle(anotacao.label());
            Method campoItems = ReflectionUtils.getGetter(entidadeParcial, anotacao.attributeItems());
            // The exception thrown for a missing getter is caught below, so the combobox is simply
            // not added.
            if (campoItems == null) {
                throw new RuntimeException("Não localizado o atributo " + anotacao.attributeItems() + " em " + entidadeParcial.getClass().getSimpleName());
            }
            // The getter's result must be a Collection. Any other type fails the cast and is
            // caught in the same way.
            Collection<?> itemsCombobox = (Collection<?>) campoItems.invoke(entidadeParcial);
            // The key is anotacao.id() itself, with no generated id, so of two annotations sharing
            // an id only the last one processed remains.
            mapFieldSearch.put(anotacao.id(), FieldSearch.createInstance()
                    .withAnnotation(ArchSearchFieldComboboxCommandJpa.class)
                    .withClearValueByAction()
                    .withType(FieldType.TIPO)
                    .withId(anotacao.id())
                    .withDescription(descricao)
                    .withVisibleCondition(false)
                    .withHide(anotacao.hide())
                    .comItemsCombobox(itemsCombobox)
                    .comAtributoShowCombobox(anotacao.attributeShow())
                    .comAtributoValueCombobox(anotacao.attributeCommandJpa())
                    .withLine(anotacao.row())
                    .withColumn(anotacao.column())
                    .withSpan(anotacao.span())
                    .withTabName(searchTab == null ? Constant.LABEL_PRINCIPAL : searchTab.name())
                    .withTabOrder(searchTab == null ? 0 : searchTab.order()));
        } catch (Exception ex) {
            // Failures from instantiation, getter lookup, invocation or bundle lookup all end up
            // here. They are printed, and the caller's loop moves on to the next annotation.
            ex.printStackTrace();
        }
    }
}

/*
 * Produces an unsaved copy of an entity by reflection. copy makes a shallow field-by-field
 * duplicate through the no-argument constructor. clone then drops the id and replaces every
 * collection field with a new collection, so the copy never shares a collection instance with the
 * source.
 */
package com.pelredex.jpa;

import com.pelredex.annotation.ArchNoCloneId;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Copia uma entidade para uma nova inclusao.
 */
public final class CloneEntityUtils {

	private CloneEntityUtils() {
	}

	/**
	 * Copy with the same values but no id, so it is saved as a new row (the insert clears the ids of
	 * the items of collections marked ArchNoCloneId). Each collection is a new one. The items of an
	 * ArchNoCloneId collection are copies, whose references to the entity point to the copy; other
	 * collections keep the same items.
	 *
	 * @param entity - Entidade origem
	 * @return E - Copia
	 */
	public static <E> E clone(E entity) {
		E clone = copy(entity);
		// Only IBaseEntity has an id to clear; other objects come back as shallow copies with new
		// collections.
		if (clone instanceof IBaseEntity) {
			((IBaseEntity) clone).setId(null);
		}
		for (Field field : ReflectionUtils.getListFields(entity, true, false)) {
			Object value = ReflectionUtils.getValueByField(entity, field);
			if (!(value instanceof Collection)) {
				continue;
			}
			// Set-typed fields get a LinkedHashSet, which keeps the source's iteration order;
			// every other collection field gets an ArrayList.
			Collection<Object> items = Set.class.isAssignableFrom(field.getType()) ? new LinkedHashSet<>() : new ArrayList<>();
			for (Object item : (Collection<?>) value) {
				if (field.isAnnotationPresent(ArchNoCloneId.class)) {
					Object itemClone = copy(item);
					for (Field fieldItem : ReflectionUtils.getListFields(itemClone, true, false)) {
						Object valueItem = ReflectionUtils.getValueByField(itemClone, fieldItem);
						// A back-reference is matched by identity or by equals. For example, an
						// item whose parent field holds the source gets the clone there instead.
						if (valueItem == entity || entity.equals(valueItem)) {
							ReflectionUtils.setValue(fieldItem, itemClone, clone);
						}
					}
					items.add(itemClone);
				} else {
					items.add(item);
				}
			}
			ReflectionUtils.setValue(field, clone, items);
		}
		return clone;
	}

	@SuppressWarnings("unchecked")
	private static <T> T copy(T object) {
		try {
			// Any no-argument constructor works, private included; a class without one ends in
			// IllegalStateException.
			Constructor<?> constructor = object.getClass().getDeclaredConstructor();
			constructor.setAccessible(true);
			T copy = (T) constructor.newInstance();
			for (Field field : ReflectionUtils.getListFields(object, true, false)) {
				// Final fields keep what the constructor set, and static ones are never listed
				// here.
				if (!Modifier.isFinal(field.getModifiers())) {
					ReflectionUtils.setValue(field, copy, ReflectionUtils.getValueByField(object, field));
				}
			}
			return copy;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

}

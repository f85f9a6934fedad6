/*
 * Persistence helpers for change and delete. deleteLogic tells logical from physical deletion by
 * the @Where clause on the class chain. validationVersionColumnNull stops a change that has no
 * version. removeRelationship deletes the stored detail items a changed entity dropped; it picks
 * its fields with the cascade test and each item's kind of deletion with deleteLogic.
 */
package com.pelredex.jpa;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.exception.ChangeException;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.EntityManager;
import javax.persistence.OneToMany;

import org.hibernate.Hibernate;
import org.hibernate.annotations.Where;

/**
 * Classe utilitaria de JPA: exclusao logica, controle de versao e colecoes de detalhes.
 */
public final class JpaUtils {

	private JpaUtils() {
	}

	/**
	 * Exclusao logica: a entidade (ou sua superclasse, ex: um proxy) esconde os registros excluidos
	 * com {@code @Where(clause = Constant.WHERE_LOGIC_EXCLUSION)}. Sem ela a exclusao e fisica.
	 *
	 * @param clazz - Classe da entidade
	 * @return true - exclusao logica
	 */
	public static boolean deleteLogic(Class<?> clazz) {
		// The nearest class with @Where decides; a superclass counts only when no class below it
		// has one.
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			Where where = c.getAnnotation(Where.class);
			if (where != null) {
				// A substring test, so a clause joining other conditions with the exclusion one
				// still counts.
				return where.clause().contains(Constant.WHERE_LOGIC_EXCLUSION);
			}
		}
		return false;
	}

	/**
	 * Recusa a alteracao de uma entidade sem versao: o merge a trataria como nova.
	 *
	 * @param entity - Entidade alterada
	 */
	public static void validationVersionColumnNull(Object entity) {
		if (entity instanceof ICrudEntity && ((ICrudEntity) entity).getVersionRegister() == null) {
			throw new ChangeException(BundleUtils.messageBundle("message.versaoRegistroNula"));
		}
	}

	/**
	 * Colecao OneToMany com cascade ALL ou REMOVE, cujos itens seguem a entidade na exclusao.
	 *
	 * @param entity - Entidade dona do atributo
	 * @param field  - Atributo
	 * @return boolean
	 */
	public static boolean collectionOneToManyWithCascadeAllOrCascadeRemove(Object entity, Field field) {
		OneToMany oneToMany = field.getAnnotation(OneToMany.class);
		// Cascade PERSIST or MERGE alone gives false, as does a OneToMany on a non-collection
		// type.
		return oneToMany != null && Collection.class.isAssignableFrom(field.getType()) && Arrays.stream(oneToMany.cascade())
				.anyMatch(c -> CascadeType.ALL.equals(c) || CascadeType.REMOVE.equals(c));
	}

	/**
	 * Antes da alteracao: os itens que a entidade gravada tem numa colecao OneToMany com cascade ALL
	 * ou REMOVE e que a entidade alterada nao tem mais sao excluidos (logicamente quando a classe do
	 * item assim indica). Nothing is removed when the changed entity is the managed one itself, nor
	 * from a collection it never loaded.
	 *
	 * @param classEntity   - Classe da entidade
	 * @param entityManager - EntityManager
	 * @param entity        - Entidade alterada
	 */
	public static <E extends IBaseEntity> void removeRelationship(Class<E> classEntity, EntityManager entityManager, E entity) {
		// Found at the first qualifying field and reused for the rest, so there is at most one
		// find per call.
		E before = null;
		for (Field field : ReflectionUtils.getListFields(classEntity, true, false)) {
			if (!collectionOneToManyWithCascadeAllOrCascadeRemove(entity, field)
					|| !Hibernate.isInitialized(ReflectionUtils.getValueByField(entity, field))) {
				continue;
			}
			if (before == null) {
				before = entityManager.find(classEntity, entity.getId());
			}
			// Return ends the whole method. With no stored row, or when find hands back the
			// changed instance itself, there is no separate earlier state to compare.
			if (before == null || before == entity) {
				return;
			}
			Collection<?> after = (Collection<?>) ReflectionUtils.getValueByField(entity, field);
			for (Object item : new ArrayList<>((Collection<?>) ReflectionUtils.getValueByField(before, field))) {
				// Membership uses the items' equals: stored A, B, C against changed A, C deletes
				// only B. A null changed collection deletes all of them.
				if (after != null && after.contains(item)) {
					continue;
				}
				// The timestamp goes on the managed item, so JPA writes it at flush instead of
				// issuing a DELETE.
				if (item instanceof ICrudEntity && deleteLogic(item.getClass())) {
					((ICrudEntity) item).setDateHourLogicExclusion(new Date());
				} else {
					entityManager.remove(item);
				}
			}
		}
	}

}

/*
 * Checks, before an entity is saved, that every non-null @ArchValidExclusive attribute is unique
 * among the other rows. The check goes through the manager's existsFilter, and the first duplicate
 * stops it with an exception. ExclusivesUtils reuses its two helpers.
 */
package com.pelredex.crud.util;

import com.pelredex.annotation.ArchValidExclusive;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.manager.IBaseManager;
import com.pelredex.crud.pesquisa.ParamFieldValueBuilder;
import com.pelredex.exception.BaseException;
import com.pelredex.exception.ChangeException;
import com.pelredex.exception.InsertException;
import com.pelredex.jpa.MasksUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;

/**
 * Validacao dos atributos marcados com @ArchValidExclusive.
 */
public final class ExclusiveUtils {

	private ExclusiveUtils() {
	}

	/**
	 * Recusa a entidade quando outro registro (a propria entidade excetuada) tem o mesmo valor num
	 * atributo @ArchValidExclusive. Null values are not checked, and masked values are compared
	 * without their mask.
	 *
	 * @param manager - Manager da entidade
	 * @param entity  - Entidade incluida (sem id) ou alterada
	 * @throws InsertException ou ChangeException (entidade com id)
	 */
	public static <E extends IBaseEntity> void validationUniqueField(IBaseManager<E> manager, E entity) {
		for (Field field : ReflectionUtils.getListFields(entity, true, false)) {
			// The value is read for every listed field, even those without the annotation.
			Object value = ReflectionUtils.getValueByField(entity, field);
			if (!field.isAnnotationPresent(ArchValidExclusive.class) || value == null) {
				continue;
			}
			ParamFieldValueBuilder builder = ParamFieldValueBuilder.newInstance()
					.addFieldValueEqual(field.getName(), MasksUtils.removeMask(field, value));
			// For an entity with id 5 and a cpf, the query asks for cpf equal to the unmasked
			// value and id different from 5; any row found is a duplicate.
			if (manager.existsFilter(exceptItself(builder, entity).build())) {
				throw exception(entity, BundleUtils.messageBundle("message.campoExclusivo", "#" + field.getName()));
			}
		}
	}

	static ParamFieldValueBuilder exceptItself(ParamFieldValueBuilder builder, IBaseEntity entity) {
		// A new entity has no row of its own yet, so nothing is excluded.
		return entity.getId() == null ? builder : builder.addFieldValueDifferent("id", entity.getId());
	}

	static BaseException exception(IBaseEntity entity, String message) {
		// The entity's id chooses the exception: InsertException when it has none, ChangeException
		// when it has one.
		return entity.getId() == null ? new InsertException(message) : new ChangeException(message);
	}

}

/*
 * Checks that the combination of attributes named by the class's @ArchValidExclusives is unique
 * among the other rows. All values go into one condition list, so only a row matching every one of
 * them counts as a duplicate.
 */
package com.pelredex.crud.util;

import com.pelredex.annotation.ArchValidExclusives;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.manager.IBaseManager;
import com.pelredex.crud.pesquisa.ParamFieldValueBuilder;
import com.pelredex.jpa.MasksUtils;
import com.pelredex.util.ReflectionUtils;

/**
 * Validacao da combinacao de atributos de @ArchValidExclusives.
 */
public final class ExclusivesUtils {

	private ExclusivesUtils() {
	}

	/**
	 * Recusa a entidade quando outro registro (a propria entidade excetuada) tem os mesmos valores em
	 * todos os atributos de @ArchValidExclusives da classe.
	 *
	 * @param manager - Manager da entidade
	 * @param entity  - Entidade incluida (sem id) ou alterada
	 * @throws com.pelredex.exception.InsertException ou ChangeException (entidade com id)
	 */
	public static <E extends IBaseEntity> void validationMultipleFields(IBaseManager<E> manager, E entity) {
		ArchValidExclusives exclusives = entity.getClass().getAnnotation(ArchValidExclusives.class);
		if (exclusives == null) {
			return;
		}
		ParamFieldValueBuilder builder = ParamFieldValueBuilder.newInstance();
		// Unlike validationUniqueField, a null value is not skipped; it goes into the builder as
		// it is.
		for (String attribute : exclusives.attributes()) {
			Object value = ReflectionUtils.getValueByName(entity, attribute);
			builder.addFieldValueEqual(attribute,
					MasksUtils.removeMask(ReflectionUtils.getField(entity.getClass(), attribute, false), value));
		}
		// For attributes {"empresa", "codigo"}, a duplicate needs both equal and a different id;
		// the message lists "empresa, codigo".
		if (manager.existsFilter(ExclusiveUtils.exceptItself(builder, entity).build())) {
			throw ExclusiveUtils.exception(entity,
					BundleUtils.messageBundle("message.camposExclusivos", "#" + String.join(", ", exclusives.attributes())));
		}
	}

}

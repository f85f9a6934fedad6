/*
 * CRUD facade contract adding single and batch insert, change and delete to the read operations.
 * Alongside those come loading, creation, cloning and hooks that fire before-write and validation
 * steps on their own. Batch writes return a collection of ErroEntityForm instead of the saved
 * entities.
 */
package com.pelredex.crud.fachada;

import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.crud.entity.ICrudEntity;

import java.util.Collection;

/**
 * <p>
 * Interface base para implementacao do crud com fachada.
 * </p>
 */
public interface ICrudFacade<E extends ICrudEntity> extends IBaseFacade<E> {

    /**
     * CrudFacade passes the classValidation varargs unchanged to the manager.
     */
    E insert(E entidade, Class<?>... classValidation);

    Collection<ErroEntityForm<E>> insert(Collection<E> entidades, Class<?>... classValidation);

    E change(E entidade, Class<?>... classValidation);

    Collection<ErroEntityForm<E>> change(Collection<E> entidades, Class<?>... classValidation);

    void delete(E entidade, Class<?>... classValidation);

    Collection<ErroEntityForm<E>> delete(Collection<E> entidades, Class<?>... classValidation);

    E loadCrud(Long id);

    E loadCrudAndDetach(Long id);

    E createEntity();

    E cloneEntity(E entidadeOrigem);

    void beforeInsert(E entidade);

    void beforeChange(E entidade);

    void beforeDelete(E entidade);

    void validInsert(E entidade);

    void validChange(E entidade);

    void validDelete(E entidade);

}

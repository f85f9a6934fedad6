/*
 * Write-side facade wrapping each manager write in a @Transactional method with CDI events around
 * it. Observers can act before and after the write. A single insert fires, in order,
 * beforeInsertChange, beforeInsert, the manager call, afterInsert and afterInsertChange; change
 * does the same with its own events. Batch variants fire only the specific before and after event
 * for each element, never the InsertChange events. An exception from an observer or the manager
 * propagates and skips the remaining events. The before and valid methods fire events without
 * writing anything.
 */
package com.pelredex.crud.fachada;

import com.pelredex.annotation.ArchEventFacadeAfterChange;
import com.pelredex.annotation.ArchEventFacadeAfterDelete;
import com.pelredex.annotation.ArchEventFacadeAfterInsert;
import com.pelredex.annotation.ArchEventFacadeAfterInsertChange;
import com.pelredex.annotation.ArchEventFacadeBeforeChange;
import com.pelredex.annotation.ArchEventFacadeBeforeDelete;
import com.pelredex.annotation.ArchEventFacadeBeforeInsert;
import com.pelredex.annotation.ArchEventFacadeBeforeInsertChange;
import com.pelredex.annotation.ArchEventFacadeCreateEntity;
import com.pelredex.annotation.ArchEventValidChange;
import com.pelredex.annotation.ArchEventValidDelete;
import com.pelredex.annotation.ArchEventValidInsert;
import com.pelredex.annotation.ArchEventValidInsertChange;
import com.pelredex.bv.BeanValidationUtils;
import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.manager.ICrudManager;
import com.pelredex.jpa.CloneEntityUtils;
import com.pelredex.util.LogUtils;

import java.util.Collection;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.transaction.Transactional;

/**
 * < p>
 * Classe base para implementacao do crud com fachada.
 * </p>
 */
public abstract class CrudFacade<E extends ICrudEntity, M extends ICrudManager<E>> extends BaseFacade<E, M> implements ICrudFacade<E> {

    /**
     * Each Event field is a qualified event source, so only observers declared with the same
     * annotation receive it.
     */
    @Inject
    @ArchEventFacadeCreateEntity
    private Event<E> eventFacadeCreateInstance;

    @Inject
    @ArchEventFacadeBeforeInsert
    private Event<E> eventBeforeInsert;

    @Inject
    @ArchEventFacadeBeforeInsertChange
    private Event<E> eventBeforeInsertChange;

    @Inject
    @ArchEventFacadeBeforeChange
    private Event<E> eventBeforeChange;

    @Inject
    @ArchEventFacadeBeforeDelete
    private Event<E> eventBeforeDelete;

    @Inject
    @ArchEventFacadeAfterInsert
    private Event<E> eventAfterInsert;

    @Inject
    @ArchEventFacadeAfterInsertChange
    private Event<E> eventAfterInsertChange;

    @Inject
    @ArchEventFacadeAfterChange
    private Event<E> eventAfterChange;

    @Inject
    @ArchEventFacadeAfterDelete
    private Event<E> eventAfterDelete;

    /**
     * Validation event sources, fired only by the valid methods after bean validation.
     */
    @Inject
    @ArchEventValidInsert
    private Event<E> eventValidInsert;

    @Inject
    @ArchEventValidChange
    private Event<E> eventValidChange;

    @Inject
    @ArchEventValidInsertChange
    private Event<E> eventValidInsertChange;

    @Inject
    @ArchEventValidDelete
    private Event<E> eventValidDelete;

    @Override
    @Transactional
    public E insert(E entidade, Class<?>... classValidation) {
        eventBeforeInsertChange.fire(entidade);
        eventBeforeInsert.fire(entidade);
        E e = getManager().insert(entidade, classValidation);
        // After events receive the argument entidade, not the instance the manager returned.
        eventAfterInsert.fire(entidade);
        eventAfterInsertChange.fire(entidade);
        return e;
    }

    @Override
    @Transactional
    public Collection<ErroEntityForm<E>> insert(Collection<E> entidades, Class<?>... classValidation) {
        // Every before event fires before the manager sees the batch.
        entidades.stream().forEach(e -> eventBeforeInsert.fire(e));
        Collection<ErroEntityForm<E>> listErrors = getManager().insert(entidades, classValidation);
        // After events fire for every element of entidades, whatever listErrors contains.
        entidades.stream().forEach(e -> eventAfterInsert.fire(e));
        return listErrors;
    }

    @Override
    @Transactional
    public E change(E entidade, Class<?>... classValidation) {
        eventBeforeInsertChange.fire(entidade);
        eventBeforeChange.fire(entidade);
        E e = getManager().change(entidade, classValidation);
        eventAfterChange.fire(entidade);
        eventAfterInsertChange.fire(entidade);
        return e;
    }

    @Override
    @Transactional
    public Collection<ErroEntityForm<E>> change(Collection<E> entidades, Class<?>... classValidation) {
        entidades.stream().forEach(e -> eventBeforeChange.fire(e));
        Collection<ErroEntityForm<E>> listErrors = getManager().change(entidades, classValidation);
        entidades.stream().forEach(e -> eventAfterChange.fire(e));
        return listErrors;
    }

    @Override
    @Transactional
    public void delete(E entidade, Class<?>... classValidation) {
        // Delete has no InsertChange-style combined event; only before and after delete fire.
        eventBeforeDelete.fire(entidade);
        getManager().delete(entidade, classValidation);
        eventAfterDelete.fire(entidade);
    }

    @Override
    @Transactional
    public Collection<ErroEntityForm<E>> delete(Collection<E> entidades, Class<?>... classValidation) {
        entidades.stream().forEach(e -> eventBeforeDelete.fire(e));
        Collection<ErroEntityForm<E>> listErrors = getManager().delete(entidades, classValidation);
        entidades.stream().forEach(e -> eventAfterDelete.fire(e));
        return listErrors;
    }

    @Override
    @Transactional
    public E loadCrud(Long id) {
        return getManager().loadCrud(id);
    }

    @Override
    @Transactional
    public E loadCrudAndDetach(Long id) {
        return getManager().loadCrudAndDetach(id);
    }

    @Override
    public E createEntity() {
        try {
            // Needs an accessible no-argument constructor; otherwise the exception is logged and
            // null is returned. Observers of the create event can fill in defaults before the
            // instance is returned.
            E e = classEntity().newInstance();
            eventFacadeCreateInstance.fire(e);
            return e;
        } catch (IllegalAccessException | InstantiationException ex) {
            LogUtils.generate(ex);
        }
        return null;
    }

    @Override
    @Transactional
    public E cloneEntity(E entidadeOrigem) {
        E entidadeClonar;
        // A new entity (null id) is cloned as passed. A stored one is reloaded with loadCrud, so
        // the copy comes from the persisted state rather than from unsaved edits on the argument.
        if (entidadeOrigem.getId() == null) {
            entidadeClonar = entidadeOrigem;
        } else {
            entidadeClonar = loadCrud(entidadeOrigem.getId());
        }
        return CloneEntityUtils.clone(entidadeClonar);
    }

    /**
     * Fires only the single before event, without the combined InsertChange event and without
     * persisting anything.
     */
    @Override
    public void beforeInsert(E entidade) {
        eventBeforeInsert.fire(entidade);
    }

    @Override
    public void beforeChange(E entidade) {
        eventBeforeChange.fire(entidade);
    }

    @Override
    public void beforeDelete(E entidade) {
        eventBeforeDelete.fire(entidade);
    }

    @Override
    public void validInsert(E entidade) {
        // Bean validation runs first, then the specific event, then the shared InsertChange event.
        BeanValidationUtils.validation(entidade);
        eventValidInsert.fire(entidade);
        eventValidInsertChange.fire(entidade);
    }

    @Override
    public void validChange(E entidade) {
        BeanValidationUtils.validation(entidade);
        eventValidChange.fire(entidade);
        eventValidInsertChange.fire(entidade);
    }

    @Override
    public void validDelete(E entidade) {
        // No bean validation here; only observers decide whether a delete is valid.
        eventValidDelete.fire(entidade);
    }

}

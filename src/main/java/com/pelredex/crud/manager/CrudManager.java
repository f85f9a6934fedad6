package com.pelredex.crud.manager;

import com.pelredex.annotation.ArchEventManagerAfterChange;
import com.pelredex.annotation.ArchEventManagerAfterDelete;
import com.pelredex.annotation.ArchEventManagerAfterInsert;
import com.pelredex.annotation.ArchEventManagerAfterInsertChange;
import com.pelredex.annotation.ArchEventManagerBeforeChange;
import com.pelredex.annotation.ArchEventManagerBeforeDelete;
import com.pelredex.annotation.ArchEventManagerBeforeInsert;
import com.pelredex.annotation.ArchEventManagerBeforeInsertChange;
import com.pelredex.annotation.ArchEventValidChange;
import com.pelredex.annotation.ArchEventValidDelete;
import com.pelredex.annotation.ArchEventValidInsert;
import com.pelredex.annotation.ArchEventValidInsertChange;
import com.pelredex.annotation.ArchLoadCrud;
import com.pelredex.annotation.ArchNoCloneId;
import com.pelredex.bv.BeanValidationUtils;
import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.util.ExclusiveUtils;
import com.pelredex.crud.util.ExclusivesUtils;
import com.pelredex.exception.BaseException;
import com.pelredex.exception.ChangeException;
import com.pelredex.exception.DeleteException;
import com.pelredex.exception.InsertException;
import com.pelredex.jpa.JpaUtils;
import com.pelredex.jpa.MasksUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.Id;

/**
 * Objetivo: Classe genérica que fornece as operações para persistência de
 * dados e dispara eventos CDI em cada etapa.
 *
 * @param <E> tipo da entidade
 */
public abstract class CrudManager<E extends ICrudEntity> extends BaseManager<E> implements ICrudManager<E> {

    @Inject
    @ArchEventManagerBeforeInsert
    private Event<E> eventBeforeInsert;

    @Inject
    @ArchEventManagerAfterInsert
    private Event<E> eventAfterInsert;

    @Inject
    @ArchEventManagerBeforeChange
    private Event<E> eventBeforeChange;

    @Inject
    @ArchEventManagerAfterChange
    private Event<E> eventAfterChange;

    @Inject
    @ArchEventManagerBeforeDelete
    private Event<E> eventBeforeDelete;

    @Inject
    @ArchEventManagerAfterDelete
    private Event<E> eventAfterDelete;

    @Inject
    @ArchEventManagerBeforeInsertChange
    private Event<E> eventBeforeInsertChange;

    @Inject
    @ArchEventManagerAfterInsertChange
    private Event<E> eventAfterInsertChange;

    @Inject
    @ArchEventValidInsert
    private Event<E> eventValidInsert;

    @Inject
    @ArchEventValidChange
    private Event<E> eventValidChange;

    @Inject
    @ArchEventValidDelete
    private Event<E> eventValidDelete;

    @Inject
    @ArchEventValidInsertChange
    private Event<E> eventValidInsertChange;

    @Inject
    @ArchLoadCrud
    private Event<E> eventLoadCrud;

    /**
     * Método responsável por persistir uma entidade no banco de dados. No
     * processo de a inserção de uma entidade neste método, são disparados
     * os eventos: validInsertChange, validInsert, beforeInsertChange,
     * beforeInsert, afterInsert, afterInsertChange
     *
     * @param entityInsert the entity insert
     * @param classValidation the class validation
     * @return E
     */
    @Override
    public E insert(E entityInsert, Class<?>... classValidation) {
        // Runs before any event or validation, so every observer and uniqueness check sees the
        // entity with a null id. Items in collections marked ArchNoCloneId lose their ids as well,
        // so insert always creates new rows, even for an entity copied from a saved one.
        cleanIdsEntityMasterAndDetail(entityInsert);
        // Observers that throw here stop the insert before any database work; validInsertChange
        // always fires before validInsert.
        eventValidInsertChange.fire(entityInsert);
        eventValidInsert.fire(entityInsert);
        // Bean validation runs only when groups are passed; with no groups it is skipped entirely,
        // not run against the default group.
        if (classValidation.length > 0) {
            BeanValidationUtils.validation(entityInsert, classValidation);
        }
        // Uniqueness checks run before the before-insert events and before masks are removed.
        // Values set by those observers are not checked, and the checked values are still masked.
        ExclusiveUtils.validationUniqueField(this, entityInsert);
        ExclusivesUtils.validationMultipleFields(this, entityInsert);
        eventBeforeInsertChange.fire(entityInsert);
        eventBeforeInsert.fire(entityInsert);
        // Masks are stripped after all observers, so the stored value is unmasked while every
        // earlier step saw the masked one.
        MasksUtils.removeMaskAllFields(entityInsert);
        getEntityManager().persist(entityInsert);
        eventAfterInsert.fire(entityInsert);
        eventAfterInsertChange.fire(entityInsert);
        return entityInsert;
    }

    /**
     * Método responsável por atualizar uma entidade no banco de dados. No
     * processo de alteração de uma entidade neste método, são disparados
     * os eventos: validInsertChange, validChange, beforeInsertChange,
     * beforeChange, afterChange, afterInsertChange
     *
     * @param entityChange
     * @param classValidation
     * @return E
     */
    @Override
    public E change(E entityChange, Class<?>... classValidation) {
        // Same order as insert, with validChange in place of validInsert, and no id clearing.
        eventValidInsertChange.fire(entityChange);
        eventValidChange.fire(entityChange);
        JpaUtils.validationVersionColumnNull(entityChange);
        if (classValidation.length > 0) {
            BeanValidationUtils.validation(entityChange, classValidation);
        }
        ExclusiveUtils.validationUniqueField(this, entityChange);
        ExclusivesUtils.validationMultipleFields(this, entityChange);
        eventBeforeInsertChange.fire(entityChange);
        eventBeforeChange.fire(entityChange);
        MasksUtils.removeMaskAllFields(entityChange);
        JpaUtils.removeRelationship(classEntity(), getEntityManager(), entityChange);
        // Executando a atualização
        E entityAfterChanged = getEntityManager().merge(entityChange);
        // These events receive the caller's instance, not the managed copy returned by merge, so
        // changes observers make to it are not tracked.
        eventAfterChange.fire(entityChange);
        eventAfterInsertChange.fire(entityChange);
        // Reloads by id through loadCrud, so a change also fires the load event, and the caller
        // gets a fresh instance rather than the merged one.
        return loadCrud(entityAfterChanged.getId());
    }

    /**
     * Método responsável por deletar uma entidade no banco de dados.
     *
     * @param entityDelete
     * @param classValidation
     */
    @Override
    public void delete(final E entityDelete, final Class<?>... classValidation) {
        eventValidDelete.fire(entityDelete);
        // Unlike insert and change, before-delete fires ahead of bean validation, so observers run
        // even when validation then rejects the entity.
        eventBeforeDelete.fire(entityDelete);
        if (classValidation.length > 0) {
            BeanValidationUtils.validation(entityDelete, classValidation);
        }
        // Deleção de acordo com o parâmetro deleteLogic
        if (JpaUtils.deleteLogic(entityDelete.getClass())) {
            // Executando deleção lógica
            removeLogic(entityDelete);
            // Merges the caller's instance carrying the exclusion date; removeLogic has already
            // merged the child entities.
            getEntityManager().merge(entityDelete);
        } else {
            // Executando a deleção física no banco de dados
            getEntityManager().remove(getEntityManager().getReference(classEntity(), entityDelete.getId()));
        }
        eventAfterDelete.fire(entityDelete);
    }

    /**
     * Executa a operação de insert para uma coleção de entidades
     *
     * @see #insert(ICrudEntity, Class...)
     * @param entitysInsert
     * @param classValidation
     * @return collection
     */
    @Override
    public Collection<ErroEntityForm<E>> insert(Collection<E> entitysInsert, Class<?>... classValidation) {
        // Only InsertException is collected. Any other exception propagates and stops the
        // remaining items. An empty result means every item was inserted, including when the input
        // is empty.
        List<ErroEntityForm<E>> erros = new ArrayList<>();
        for (E e : entitysInsert) {
            try {
                insert(e, classValidation);
            } catch (InsertException ex) {
                addError(erros, e, ex);
            }
        }
        return erros;
    }

    /**
     * Executa a operação de update para uma coleção de entidades
     *
     * @see #change(ICrudEntity, Class...)
     * @param entitysChange
     * @param classValidation
     * @return collection
     */
    @Override
    public Collection<ErroEntityForm<E>> change(Collection<E> entitysChange, Class<?>... classValidation) {
        // Only ChangeException is collected; other exceptions abort the rest of the batch.
        List<ErroEntityForm<E>> erros = new ArrayList<>();
        for (E e : entitysChange) {
            try {
                change(e, classValidation);
            } catch (ChangeException ex) {
                addError(erros, e, ex);
            }
        }
        return erros;
    }

    /**
     * Executa a operação de delete para uma coleção de entidades
     *
     * @see #delete(ICrudEntity, Class...)
     * @param entitysDelete
     * @param classValidation
     * @return collection
     */
    @Override
    public Collection<ErroEntityForm<E>> delete(Collection<E> entitysDelete, Class<?>... classValidation) {
        // Only DeleteException is collected; other exceptions abort the rest of the batch.
        List<ErroEntityForm<E>> erros = new ArrayList<>();
        for (E e : entitysDelete) {
            try {
                delete(e, classValidation);
            } catch (DeleteException ex) {
                addError(erros, e, ex);
            }
        }
        return erros;
    }

    /**
     * Método responsável por setar a data que está sendo excluída logicamente e
     * excluir logicamente todas as entidades relacionadas que são do tipo o2m
     *
     * @param entity
     */
    @Override
    public void removeLogic(E entity) {
        // The date goes on the caller's instance. Children, however, come from the stored entity
        // reloaded by id, so children added to or removed from the caller's collection are not
        // considered. Each child recurses, so nested one-to-many collections are also marked,
        // depth first.
        entity.setDateHourLogicExclusion(new Date());
        for (Field field : entity.getClass().getDeclaredFields()) {
            if (JpaUtils.collectionOneToManyWithCascadeAllOrCascadeRemove(entity, field)) {
                E before = (E) getEntityManager().find(entity.getClass(), entity.getId());
                Collection<?> listaEntidadeAntesAlteracao = (Collection<?>) ReflectionUtils.getValueByField(before, field);
                for (Object itemColecao : listaEntidadeAntesAlteracao) {
                    if (itemColecao instanceof ICrudEntity) {
                        ICrudEntity entidadeAtual = (ICrudEntity) itemColecao;
                        removeLogic((E) entidadeAtual);
                        getEntityManager().find(entidadeAtual.getClass(), entidadeAtual.getId());
                        entidadeAtual.setDateHourLogicExclusion(new Date());
                        getEntityManager().merge(entidadeAtual);
                    }
                }
            }
        }
    }

    /**
     * <b>Objetivo:</b> Método responsável por carregar uma entidade para edição
     * do formulário.
     *
     * @param id <b>IdEntity</b>: Id da entidade que será carregada em tela para
     * alteração
     * @return IBaseEntity
     */
    @Override
    public E loadCrud(Long id) {
        E e = searchUniqueFilterId(id);
        // Observers run while the entity is still managed, so they can load lazy data before it is
        // returned.
        eventLoadCrud.fire(e);
        return e;
    }

    /**
     * Load crud and detach.
     *
     * @param id the id
     * @return the e
     */
    @Override
    public E loadCrudAndDetach(Long id) {
        E e = searchUniqueFilterId(id);
        eventLoadCrud.fire(e);
        // Detached after the load event so observers work on the managed instance; later changes
        // to the returned object are not tracked.
        getEntityManager().detach(e);
        return e;
    }

    /**
     * Logs the exception and pairs it with the failing entity so the caller can tell which item
     * failed.
     */
    private <T extends BaseException> void addError(List<ErroEntityForm<E>> erros, E e, T ex) {
        LogUtils.generate(ex);
        ErroEntityForm<E> erro = new ErroEntityForm<>();
        erro.setExcecao(ex);
        erro.setEntidade(e);
        erros.add(erro);
    }

    /**
     * Zera IDs das entidades relacionadas
     *
     * @param entityInsert
     */
    private void cleanIdsEntityMasterAndDetail(E entityInsert) {
        // Only non-null collection fields marked ArchNoCloneId are scanned. In each item, every
        // non-null @Id field is cleared. Any field holding an object of the master's class whose
        // id equals the master's id also has its id cleared, e.g. master id 10 and a child whose
        // parent has id 10.
        ReflectionUtils.getListFields(entityInsert, true, false).stream().filter(f
                -> ReflectionUtils.getValueByField(entityInsert, f) != null
                && Collection.class.isAssignableFrom(f.getType()) && f.isAnnotationPresent(ArchNoCloneId.class))
                .forEach((field) -> {
                    Object fieldValue = ReflectionUtils.getValueByField(entityInsert, field);
                    for (Object item : (Collection<?>) fieldValue) {
                        for (Field fieldItem : ReflectionUtils.getArrayFields(item, true, false)) {
                            Object fieldItemValue = ReflectionUtils.getValueByField(item, fieldItem);
                            if (fieldItemValue != null) {
                                if (fieldItem.isAnnotationPresent(Id.class)) {
                                    ReflectionUtils.setValue(fieldItem, item, null);
                                }
                                if (fieldItemValue.getClass().equals(entityInsert.getClass())
                                        && ((IBaseEntity) fieldItemValue).getId() != null
                                        && ((IBaseEntity) fieldItemValue).getId().equals(entityInsert.getId())) {
                                    ((IBaseEntity) fieldItemValue).setId(null);
                                }
                            }
                        }
                    }
                });
        // Must stay last: the comparison above needs the master's id still set.
        entityInsert.setId(null);
    }
}

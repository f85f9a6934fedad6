package com.pelredex.crud.manager;

import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.crud.entity.ICrudEntity;

import java.util.Collection;

/**
 * Interface com métodos que permitem inserção, atualização e deleção no banco
 * de dados.
 *
 * @param <E> the element type
 */
public interface ICrudManager<E extends ICrudEntity> extends IBaseManager<E> {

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
    E insert(E entityInsert, Class<?>... classValidation);

    /**
     * Método responsável por atualizar uma entidade no banco de dados. No
     * processo de alteração de uma entidade neste método, são disparados
     * os eventos: validInsertChange, validChange, beforeInsertChange,
     * beforeChange, afterChange, afterInsertChange
     *
     * @param entityChange the entity change
     * @param classValidation the class validation
     * @return E
     */
    E change(E entityChange, Class<?>... classValidation);

    /**
     * Método responsável por deletar uma entidade no banco de dados.
     *
     * @param entityDelete the entity delete
     * @param classValidation the class validation
     */
    void delete(final E entityDelete, final Class<?>... classValidation);

    /**
     * Executa a operação de insert para uma coleção de entidades
     *
     * @see #insert(ICrudEntity, Class...)
     * @param entitysInsert the entitys insert
     * @param classValidation the class validation
     * @return collection
     */
    Collection<ErroEntityForm<E>> insert(Collection<E> entitysInsert, Class<?>... classValidation);

    /**
     * Executa a operação de update para uma coleção de entidades
     *
     * @see #change(ICrudEntity, Class...)
     * @param entitysChange the entitys change
     * @return collection
     */
    Collection<ErroEntityForm<E>> change(Collection<E> entitysChange, Class<?>... classValidation);

    /**
     * Executa a operação de delete para uma coleção de entidades
     *
     * @see #delete(ICrudEntity, Class...)
     * @param entitysDelete the entitys delete
     * @param classValidation the class validation
     * @return collection
     */
    Collection<ErroEntityForm<E>> delete(Collection<E> entitysDelete, Class<?>... classValidation);

    /**
     * Método responsável por setar a data que está sendo excluída logicamente e
     * excluir logicamente todas as entidades relacionadas que são do tipo o2m
     *
     * @param entity the entity
     */
    void removeLogic(E entity);

    /**
     * <b>Objetivo:</b> Método responsável por carregar uma entidade para edição
     * do formulário.
     *
     * @param id <b>IdEntity</b>: Id da entidade que será carregada em tela para
     * alteração
     * @return IBaseEntity
     */
    E loadCrud(Long id);

    /**
     * Load crud and detach.
     *
     * @param id the id
     * @return the e
     */
    E loadCrudAndDetach(Long id);
}

/*
 * Read-only facade that forwards most queries unchanged to an injected manager of type M. The
 * entity class is derived from the subclass's first generic type argument. That class feeds the
 * deprecated column lists and the lookup search. searchCodeLookup is the only method with its own
 * logic: it temporarily rewrites the caller's search object and restores it afterwards.
 */
package com.pelredex.crud.fachada;

import com.pelredex.crud.action.ColumnsList;
import com.pelredex.crud.action.LazyDataModelPaginator;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.manager.IBaseManager;
import com.pelredex.crud.pesquisa.IPaginator;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.crud.pesquisa.ParamFieldValue;
import com.pelredex.type.OrderType;
import com.pelredex.util.ReflectionUtils;

import java.io.Serializable;
import java.util.Collection;

import javax.inject.Inject;
import javax.persistence.NoResultException;
import javax.persistence.criteria.Predicate;

/**
 * < p>
 * Contem metodos comuns para pesquisa entidades.
 * </p>
 */
public abstract class BaseFacade<E extends IBaseEntity, M extends IBaseManager<E>> implements IBaseFacade<E>, Serializable {

    /** Atributo manager. */
    @Inject
    private M manager;

    /**
     * Lets subclasses reach the injected manager, which every query method here uses.
     */
    protected M getManager() {
        return manager;
    }

    @Override
    public E find(Long id) {
        return manager.find(id);
    }

    /**
     * Shorthand for the variant without initialization, passing initialize=false.
     */
    @Override
    public E searchUniqueFilterId(Long id) {
        return searchUniqueFilterId(id, false);
    }

    @Override
    public E searchUniqueFilterId(Long id, boolean initialize) {
        return manager.searchUniqueFilterId(id, initialize);
    }

    @Override
    public E searchUniqueFilter(Collection<ParamFieldValue> paramFieldValues) {
        return manager.searchUniqueFilter(paramFieldValues);
    }

    @Override
    public IPaginator<E> searchAllFilterWithPaginator(ISearch<E> search) {
        return manager.searchAllFilterWithPaginator(search);
    }

    @Override
    public Collection<E> searchAllFilter(ISearch<E> pesquisa) {
        return manager.searchAllFilter(pesquisa);
    }

    @Override
    @Deprecated
    public ColumnsList getColumns() {
        // Builds columns for the class given by classEntity(), so the subclass must declare E
        // concretely.
        return getColumns(classEntity());
    }

    @Override
    @Deprecated
    public ColumnsList getColumns(Class<E> classe) {
        return ColumnsList.createFromClassEntity(classe);
    }

    @Override
    public E searchCodeLookup(ISearch<E> search, Object conteudoCodigo) {
        // Input made only of '_', '-' and '/' counts as empty. "__/__" returns null without
        // querying, while "12-3" becomes "123" and is searched.
        if (conteudoCodigo == null || conteudoCodigo.toString().replaceAll("_", "").replaceAll("-", "").replaceAll("/", "").isEmpty()) {
            return null;
        }
        // Saves the caller's search state, then clears its filters so that only the lookup code
        // filters the query. The first match is returned, and no match throws NoResultException.
        try {
            search.saveLastSearch(classEntity());
            search.clearFilter();
            search.adicionaConteudoCodigoLookup(conteudoCodigo);
            return manager.searchAllFilter(search).stream().findFirst().orElseThrow(NoResultException::new);
        } catch (Exception ex) {
            // Any failure, including no result, is printed and turned into null.
            ex.printStackTrace();
            return null;
        } finally {
            // Runs on every path, removing the lookup code and then restoring the saved state, so
            // the caller's search keeps its earlier filters.
            search.limpaConteudoCodigoLookup();
            search.restoreLastSearch(classEntity());
        }
    }

    @Override
    public Collection<E> searchAllFilter(String campo, Object valor) {
        return manager.searchAllFilter(campo, valor);
    }

    @Override
    public Collection<E> searchAllFilterOrderBy(String campo, Object valor, String orderBy) {
        return manager.searchAllFilterOrderBy(campo, valor, orderBy);
    }

    /**
     * Recomputed on every call from the subclass's type arguments; index 0 is E.
     */
    @Override
    public Class<E> classEntity() {
        return ReflectionUtils.getGenericClass(getClass(), 0);
    }

    @Override
    public E searchUniqueFilter(String attribute, Object value) {
        return manager.searchUniqueFilter(attribute, value);
    }

    @Override
    public E searchUniqueFilter(Predicate predicate) {
        return manager.searchUniqueFilter(predicate);
    }

    @Override
    public boolean existsFilter(String atributo, Object conteudo) {
        return manager.existsFilter(atributo, conteudo);
    }

    @Override
    public boolean existsFilter(Collection<ParamFieldValue> paramFieldValues) {
        return manager.existsFilter(paramFieldValues);
    }

    @Override
    public boolean existsUniqueFilter(String atributo, Object conteudo) {
        return manager.existsUniqueFilter(atributo, conteudo);
    }

    @Override
    public Collection<E> searchAll() {
        return manager.searchAll();
    }

    @Override
    public Collection<E> searchAllOrderBy(String orderBy) {
        return manager.searchAllOrderBy(orderBy);
    }

    @Override
    public Collection<E> searchAllOrderBy(String orderBy, OrderType orderType) {
        return manager.searchAllOrderBy(orderBy, orderType);
    }

    @Override
    public Collection<E> searchAllFilter(Collection<ParamFieldValue> paramFieldValues) {
        return manager.searchAllFilter(paramFieldValues);
    }

    @Override
    public LazyDataModelPaginator<E, ISearch<E>> createDataModel(ISearch<E> pesquisa) {
        // A new paginator on each call, bound to this facade and the given search object.
        return new LazyDataModelPaginator<>(this, pesquisa);
    }

    @Override
    public long count() {
        return manager.count();
    }

    @Override
    public long count(ISearch<E> search) {
        // Counting with a search delegates to the manager's filtered count.
        return manager.countFilter(search);
    }

    @Override
    public E searchUniqueFilterIdAndInitializeCollections(Long id) {
        return getManager().searchUniqueFilterIdAndInitializeCollections(id);
    }

    @Override
    public E searchUniqueFilterAndInitializeCollections(String attribute, Object value) {
        return getManager().searchUniqueFilterAndInitializeCollections(attribute, value);
    }

}

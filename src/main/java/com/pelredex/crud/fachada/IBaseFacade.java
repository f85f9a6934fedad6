/*
 * Read-side facade for one entity. It offers lookups by id, attribute, ParamFieldValue list or
 * criteria Predicate, lists with or without ordering, a paged search returning the page and total,
 * existence checks and counts. It also creates the lazy data model the search screen uses.
 */
package com.pelredex.crud.fachada;

import com.pelredex.crud.action.ColumnsList;
import com.pelredex.crud.action.LazyDataModelPaginator;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.pesquisa.IPaginator;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.crud.pesquisa.ParamFieldValue;
import com.pelredex.type.OrderType;

import java.util.Collection;

import javax.persistence.criteria.Predicate;

/**
 * < p>
 * Interface com os metodos comuns para pesquisa de entidades.
 * </p>
 */
public interface IBaseFacade<E extends IBaseEntity> {

	E find(Long id);

	E searchUniqueFilterId(Long id);

	E searchUniqueFilterId(Long id, boolean initialize);

	E searchUniqueFilter(Collection<ParamFieldValue> paramFieldValues);

	E searchUniqueFilter(String attribute, Object value);

	E searchUniqueFilter(Predicate predicate);

	E searchUniqueFilterIdAndInitializeCollections(Long id);

	E searchUniqueFilterAndInitializeCollections(String attribute, Object value);

	/**
	 * LazyDataModelPaginator calls this on every load, after setting the window and sort, and uses
	 * getLista and getTotal of the result.
	 */
	IPaginator<E> searchAllFilterWithPaginator(ISearch<E> search);

	Collection<E> searchAllFilter(ISearch<E> pesquisa);

	Collection<E> searchAllFilter(String campo, Object valor);

	Collection<E> searchAllFilterOrderBy(String campo, Object valor, String orderBy);

	Collection<E> searchAllFilter(Collection<ParamFieldValue> paramFieldValues);

	Collection<E> searchAll();

	Collection<E> searchAllOrderBy(String orderBy);

	Collection<E> searchAllOrderBy(String orderBy, OrderType orderType);

	/**
	 * First row whose lookup code matches, or null; the search's own filters are kept.
	 */
	E searchCodeLookup(ISearch<E> search, Object conteudoCodigo);

	boolean existsFilter(String atributo, Object conteudo);

	boolean existsFilter(Collection<ParamFieldValue> paramFieldValues);

	boolean existsUniqueFilter(String atributo, Object conteudo);

	/**
	 * Count of every row, without any filter of the caller.
	 */
	long count();

	long count(ISearch<E> search);

	@Deprecated
	ColumnsList getColumns();

	@Deprecated
	ColumnsList getColumns(Class<E> classe);

	/**
	 * Model the search screen uses to page the given search.
	 */
	LazyDataModelPaginator<E, ISearch<E>> createDataModel(ISearch<E> pesquisa);

	/**
	 * The entity class that the queries run on.
	 */
	Class<E> classEntity();

}

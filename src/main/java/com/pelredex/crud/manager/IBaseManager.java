/*
 * Declares the search methods a manager offers over one entity type E: lookups by id, attribute,
 * condition list or criteria predicate; full lists with optional ordering; filtered lists and a
 * paginated result driven by an ISearch; and existence checks and counts. classEntity and
 * getEntityManager expose the type and the JPA context the queries run against.
 */
package com.pelredex.crud.manager;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.pesquisa.IPaginator;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.crud.pesquisa.ParamFieldValue;
import com.pelredex.type.OrderType;

import java.util.Collection;

import javax.persistence.EntityManager;
import javax.persistence.criteria.Predicate;

/**
 * Interface com os metodos de pesquisa de entidades no banco de dados.
 *
 * @param <E> tipo da entidade
 */
public interface IBaseManager<E extends IBaseEntity> {

	E find(Long id);

	/**
	 * Unlike find, the search goes through a query, so the "tenant" filter applies. Null when no
	 * row matches.
	 */
	E searchUniqueFilterId(Long id);

	E searchUniqueFilterId(Long id, boolean initialize);

	E searchUniqueFilter(String attribute, Object value);

	/**
	 * ExclusiveUtils builds such collections with ParamFieldValueBuilder, for example a cpf equal
	 * to a value together with an id different from the entity's own.
	 */
	E searchUniqueFilter(Collection<ParamFieldValue> paramFieldValues);

	/**
	 * The predicate is built over a root aliased "o", e.g.
	 * {@code cb.createQuery(X.class).from(X.class).alias("o")}.
	 */
	E searchUniqueFilter(Predicate predicate);

	E searchUniqueFilterIdAndInitializeCollections(Long id);

	E searchUniqueFilterAndInitializeCollections(String attribute, Object value);

	Collection<E> searchAll();

	Collection<E> searchAllOrderBy(String orderBy);

	Collection<E> searchAllOrderBy(String orderBy, OrderType orderType);

	Collection<E> searchAllFilter(ISearch<E> search);

	Collection<E> searchAllFilter(String attribute, Object value);

	Collection<E> searchAllFilterOrderBy(String attribute, Object value, String orderBy);

	Collection<E> searchAllFilter(Collection<ParamFieldValue> paramFieldValues);

	/**
	 * The ISearch carries the where, parameters, order by, first row and page size; the result
	 * holds one page and the total without paging.
	 */
	IPaginator<E> searchAllFilterWithPaginator(ISearch<E> search);

	boolean existsFilter(String attribute, Object value);

	boolean existsFilter(Collection<ParamFieldValue> paramFieldValues);

	/**
	 * True when exactly one row has the value.
	 */
	boolean existsUniqueFilter(String attribute, Object value);

	long count();

	long countFilter(ISearch<E> search);

	Class<E> classEntity();

	EntityManager getEntityManager();

}

/*
 * Generic query layer for entity E. Every query builds JPQL "SELECT ... FROM <class name> o",
 * either turning ParamFieldValue conditions into an AND-joined WHERE with named parameters, or
 * taking the where, parameters and order ready-made from an ISearch. filterTenant then enables the
 * Hibernate "tenant" filter when E is multitenant. Single-result lookups map no row to null, and
 * the paged search pairs the window's rows with a second count query over the same filters. The
 * entity class comes from the subclass's first generic argument.
 */
package com.pelredex.crud.manager;

import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.IBaseMultiTenantEntity;
import com.pelredex.crud.pesquisa.IPaginator;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.crud.pesquisa.Paginator;
import com.pelredex.crud.pesquisa.ParamFieldValue;
import com.pelredex.crud.pesquisa.ParamFieldValueBuilder;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.OrderType;
import com.pelredex.util.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.query.Query;

/**
 * Objetivo: Classe generica com as pesquisas de uma entidade. As consultas sao JPQL sobre o alias
 * "o" com parametros nomeados; entidades multitenant sao restritas pelo filtro "tenant".
 *
 * @param <E> tipo da entidade
 */
public abstract class BaseManager<E extends IBaseEntity> implements IBaseManager<E>, Serializable {

	private static final long serialVersionUID = 1L;

	/** Alias da entidade nas consultas. */
	private static final String ALIAS = "o";

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Resolved only when a multitenant query is created, so the current tenant is read each time.
	 */
	@Inject
	private Instance<MultiTenant> multiTenant;

	@Override
	public EntityManager getEntityManager() {
		return entityManager;
	}

	@Override
	public Class<E> classEntity() {
		// Taken from the runtime subclass's first type argument; for example, a subclass declared
		// as BaseManager<Cliente> gives Cliente.
		return ReflectionUtils.getGenericClass(getClass(), 0);
	}

	/**
	 * Loads by primary key without a query, so the "tenant" filter does not apply.
	 */
	@Override
	public E find(Long id) {
		// Returns null when no row has the id.
		return getEntityManager().find(classEntity(), id);
	}

	@Override
	public E searchUniqueFilterId(Long id) {
		return searchUniqueFilterId(id, false);
	}

	@Override
	public E searchUniqueFilterId(Long id, boolean initialize) {
		// Goes through a query on "id", so unlike find it is tenant-filtered; it returns null on
		// no match.
		E e = searchUniqueFilter("id", id);
		if (initialize) {
			initializeCollections(e);
		}
		return e;
	}

	@Override
	public E searchUniqueFilter(String attribute, Object value) {
		// A single equality condition; a null value becomes "o.attribute IS NULL".
		return searchUniqueFilter(ParamFieldValueBuilder.newInstance().addFieldValueEqual(attribute, value).build());
	}

	@Override
	public E searchUniqueFilter(Collection<ParamFieldValue> paramFieldValues) {
		return unique(createQuery(paramFieldValues, null));
	}

	@Override
	public E searchUniqueFilter(Predicate predicate) {
		CriteriaQuery<E> query = getEntityManager().getCriteriaBuilder().createQuery(classEntity());
		// Criteria query that runs through the same tenant filter as the JPQL queries.
		query.select(query.from(classEntity()).alias(ALIAS)).where(predicate);
		return unique(filterTenant(getEntityManager().createQuery(query)));
	}

	@Override
	public E searchUniqueFilterIdAndInitializeCollections(Long id) {
		return searchUniqueFilterId(id, true);
	}

	@Override
	public E searchUniqueFilterAndInitializeCollections(String attribute, Object value) {
		E e = searchUniqueFilter(attribute, value);
		initializeCollections(e);
		return e;
	}

	@Override
	public Collection<E> searchAll() {
		// A null orderBy adds no ORDER BY, so row order is left to the database.
		return searchAllOrderBy(null);
	}

	/**
	 * Attributes separated by commas, each optionally followed by ASC or DESC, e.g. "nome, codigo DESC".
	 */
	@Override
	public Collection<E> searchAllOrderBy(String orderBy) {
		return createQuery(Collections.emptyList(), orderBy).getResultList();
	}

	@Override
	public Collection<E> searchAllOrderBy(String orderBy, OrderType orderType) {
		// The direction is appended after the whole string, so "nome, codigo" with DESC becomes
		// "o.nome, o.codigo DESC" and only codigo is descending.
		return searchAllOrderBy(orderBy + " " + orderType.name());
	}

	/**
	 * Every row matching the search's filters, in its order, without the paging window.
	 */
	@Override
	public Collection<E> searchAllFilter(ISearch<E> search) {
		// Uses the search's order string as given, without the o. prefixing that orderByJpaql
		// adds.
		return createQuery(ALIAS, classEntity(), search.getWhereJpaql(), search.getParametersJpaql(), search.getOrderByJpaql())
				.getResultList();
	}

	@Override
	public Collection<E> searchAllFilter(String attribute, Object value) {
		return searchAllFilterOrderBy(attribute, value, null);
	}

	@Override
	public Collection<E> searchAllFilterOrderBy(String attribute, Object value, String orderBy) {
		return createQuery(ParamFieldValueBuilder.newInstance().addFieldValueEqual(attribute, value).build(), orderBy)
				.getResultList();
	}

	@Override
	public Collection<E> searchAllFilter(Collection<ParamFieldValue> paramFieldValues) {
		return createQuery(paramFieldValues, null).getResultList();
	}

	/**
	 * The page of rows given by the search's window, with the total of rows matching its filters.
	 */
	@Override
	public IPaginator<E> searchAllFilterWithPaginator(ISearch<E> search) {
		TypedQuery<E> query = createQuery(ALIAS, classEntity(), search.getWhereJpaql(), search.getParametersJpaql(),
				search.getOrderByJpaql());
		// The first result is always set; max is set only when positive. A size of 0 returns every
		// row from first onward, as the fixed-list branch of LazyDataModelPaginator does.
		query.setFirstResult(search.getFirstResult());
		if (search.getMaxResults() > 0) {
			query.setMaxResults(search.getMaxResults());
		}
		// Two queries run: the page, then countFilter with the same where and parameters and no
		// order.
		return new Paginator<>(query.getResultList(), countFilter(search));
	}

	@Override
	public boolean existsFilter(String attribute, Object value) {
		return existsFilter(ParamFieldValueBuilder.newInstance().addFieldValueEqual(attribute, value).build());
	}

	@Override
	public boolean existsFilter(Collection<ParamFieldValue> paramFieldValues) {
		// Counts all matches rather than stopping at the first.
		return count(paramFieldValues) > 0;
	}

	@Override
	public boolean existsUniqueFilter(String attribute, Object value) {
		// True only for exactly one match: false for zero and for two or more.
		return count(ParamFieldValueBuilder.newInstance().addFieldValueEqual(attribute, value).build()) == 1;
	}

	@Override
	public long count() {
		return count(Collections.emptyList());
	}

	@Override
	public long countFilter(ISearch<E> search) {
		// COUNT(o) typed Long, tenant-filtered like the page query.
		return createQuery("COUNT(o)", Long.class, search.getWhereJpaql(), search.getParametersJpaql(), null)
				.getSingleResult();
	}

	private long count(Collection<ParamFieldValue> paramFieldValues) {
		// Filled by whereJpaql in condition order.
		Map<String, Object> parameters = new LinkedHashMap<>();
		String where = whereJpaql(paramFieldValues, parameters);
		return createQuery("COUNT(o)", Long.class, where, parameters, null).getSingleResult();
	}

	private TypedQuery<E> createQuery(Collection<ParamFieldValue> paramFieldValues, String orderBy) {
		Map<String, Object> parameters = new LinkedHashMap<>();
		String where = whereJpaql(paramFieldValues, parameters);
		return createQuery(ALIAS, classEntity(), where, parameters, orderByJpaql(orderBy));
	}

	/**
	 * "SELECT select FROM Entity o [WHERE where] [ORDER BY orderBy]" with the named parameters set.
	 */
	private <T> TypedQuery<T> createQuery(String select, Class<T> type, String where, Map<String, Object> parameters,
			String orderBy) {
		// The entity is named by Class.getName(), the fully qualified class name, with alias o.
		StringBuilder jpaql = new StringBuilder("SELECT ").append(select).append(' ').append(Constant.FROM).append(' ')
				.append(classEntity().getName()).append(' ').append(ALIAS);
		// With no conditions the StringJoiner gives an empty string, so WHERE is left out.
		if (where != null && !where.isEmpty()) {
			jpaql.append(' ').append(Constant.WHERE).append(' ').append(where);
		}
		if (orderBy != null && !orderBy.isEmpty()) {
			jpaql.append(" ORDER BY ").append(orderBy);
		}
		TypedQuery<T> query = getEntityManager().createQuery(jpaql.toString(), type);
		// Binds every map entry; a name that does not appear in the JPQL makes setParameter throw
		// IllegalArgumentException.
		parameters.forEach(query::setParameter);
		// The filter is enabled after binding and before the caller runs the query.
		return filterTenant(query);
	}

	/**
	 * Conditions joined by AND. A condition without a value to bind (EQUAL or DIFFERENT with null)
	 * becomes IS NULL / IS NOT NULL; CONTAINS and NOT_CONTAINS bind the value between '%'.
	 */
	private String whereJpaql(Collection<ParamFieldValue> paramFieldValues, Map<String, Object> parameters) {
		StringJoiner where = new StringJoiner(" AND ");
		for (ParamFieldValue param : paramFieldValues) {
			ConditionSearchType condition = param.getConditionSearch();
			// CONCAT_WHERE appends the attribute as a ready JPQL fragment; EXISTS and NOT_EXISTS
			// format the condition's JPQL with the attribute. A condition without a param gives IS
			// NULL for EQUAL and IS NOT NULL for any other condition. Otherwise the text is
			// "o.attribute op :name" with the value bound.
			if (ConditionSearchType.CONCAT_WHERE.equals(condition)) {
				where.add(param.getAttribute());
			} else if (ConditionSearchType.EXISTS.equals(condition) || ConditionSearchType.NOT_EXISTS.equals(condition)) {
				where.add(String.format(condition.getJpql(), param.getAttribute()));
			} else if (!param.isHasParam()) {
				where.add(ALIAS + "." + param.getAttribute()
						+ (ConditionSearchType.EQUAL.equals(condition) ? " IS NULL" : " IS NOT NULL"));
			} else {
				where.add(ALIAS + "." + param.getAttribute() + " " + condition.getJpql() + " :" + param.getNamedParameterJpaql());
				// Only CONTAINS and NOT_CONTAINS wrap the value.
				boolean like = ConditionSearchType.CONTAINS.equals(condition) || ConditionSearchType.NOT_CONTAINS.equals(condition);
				// For example, attribute nome, CONTAINS and "Ana" under parameter p1 binds "%Ana%"
				// to :p1.
				parameters.put(param.getNamedParameterJpaql(), like ? "%" + param.getValue() + "%" : param.getValue());
			}
		}
		// Joined with AND only, so conditions are never combined with OR.
		return where.toString();
	}

	private String orderByJpaql(String orderBy) {
		// A null or blank string gives null, so no ORDER BY is appended.
		if (orderBy == null || orderBy.trim().isEmpty()) {
			return null;
		}
		StringJoiner order = new StringJoiner(", ");
		for (String item : orderBy.split(",")) {
			// Adds o. unless it is already there, so "nome, o.codigo DESC" becomes "o.nome,
			// o.codigo DESC".
			order.add(item.trim().startsWith(ALIAS + ".") ? item.trim() : ALIAS + "." + item.trim());
		}
		return order.toString();
	}

	/**
	 * Enables the "tenant" filter, with the current tenant, on the session that runs the query when
	 * the entity is multitenant. The filter is applied when the query runs.
	 */
	private <T> TypedQuery<T> filterTenant(TypedQuery<T> query) {
		// Entities that are not multitenant run with the session's filters unchanged.
		if (IBaseMultiTenantEntity.class.isAssignableFrom(classEntity())) {
			((Session) query.unwrap(Query.class).getProducer()).enableFilter(Constant.TENANT)
					.setParameter(Constant.TENANT_ID, multiTenant.get().get());
		}
		return query;
	}

	private E unique(TypedQuery<E> query) {
		try {
			// Only the no-row case becomes null; more than one row still throws
			// NonUniqueResultException.
			return query.getSingleResult();
		} catch (NoResultException ex) {
			return null;
		}
	}

	/**
	 * Loads the lazy collections of the entity.
	 */
	private void initializeCollections(E e) {
		// A null from a lookup with no match is returned unchanged.
		if (e == null) {
			return;
		}
		// Only Collection or Map fields are initialized, which needs the entity attached to an
		// open session.
		for (Field field : ReflectionUtils.getListFields(e, true, false)) {
			if (Collection.class.isAssignableFrom(field.getType()) || Map.class.isAssignableFrom(field.getType())) {
				Hibernate.initialize(ReflectionUtils.getValueByField(e, field));
			}
		}
	}

}

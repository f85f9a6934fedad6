/*
 * Feeds a PrimeFaces DataTable one page at a time, from either of two sources. With a facade, load
 * puts the window and sort into the search, and the facade returns the page with its total. With a
 * fixed list, load copies, sorts and slices it in memory. Each load replaces paginacao, which
 * getRowData and getPaginacao read.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.fachada.IBaseFacade;
import com.pelredex.crud.pesquisa.IPaginator;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.crud.pesquisa.Paginator;
import com.pelredex.type.OrderType;
import com.pelredex.util.ReflectionUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SortOrder;

/**
 * LazyDataModel do DataTable: pagina a pesquisa pela fachada ou uma lista fixa.
 */
public class LazyDataModelPaginator<E extends IBaseEntity, S extends ISearch<E>> extends LazyDataModel<E> {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when built from a list, which sends load to the in-memory branch.
	 */
	private IBaseFacade<E> facade;

	private final S search;

	/** Lista fixa, quando não há fachada */
	private List<E> lista;

	/** Página carregada por último */
	private IPaginator<E> paginacao;

	public LazyDataModelPaginator(IBaseFacade<E> facade, S search) {
		this.facade = facade;
		this.search = search;
		// Empty page with total 0 until the table's first load.
		this.paginacao = new Paginator<>(new ArrayList<>(), 0);
	}

	public LazyDataModelPaginator(List<E> lista, S search) {
		this.lista = lista;
		this.search = search;
		// Until load runs, the whole list is the page and the row count is its size.
		this.paginacao = new Paginator<>(lista, lista.size());
		setRowCount(lista.size());
	}

	/**
	 * With a facade, the window and the table's sort go into the search and the facade returns the
	 * page and the total. A fixed list is sorted and cut here; page size 0 (no paginator) keeps
	 * every row.
	 */
	@Override
	public List<E> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
		// Sorts only when the table gives a field and an ASCENDING or DESCENDING order.
		boolean ordena = sortField != null && sortOrder != null && sortOrder != SortOrder.UNSORTED;
		if (facade != null) {
			search.setFirstResult(first);
			search.setMaxResults(pageSize);
			// Unsorted passes a null field with ASC as the order type.
			search.setSort(ordena ? sortField : null, sortOrder == SortOrder.DESCENDING ? OrderType.DESC : OrderType.ASC);
			paginacao = facade.searchAllFilterWithPaginator(search);
		} else {
			// Copy, so sorting never reorders the caller's list.
			List<E> linhas = new ArrayList<>(lista);
			if (ordena) {
				linhas.sort(comparador(sortField, sortOrder));
			}
			// Clamping keeps subList in range. With 25 rows, first 20 and size 10 the page is rows
			// 20 to 24; with first 30 it is empty.
			int inicio = Math.min(first, linhas.size());
			int fim = pageSize > 0 ? Math.min(first + pageSize, linhas.size()) : linhas.size();
			// Total is the full row count, not the page length, so the paginator can count every
			// page.
			paginacao = new Paginator<>(new ArrayList<>(linhas.subList(inicio, fim)), linhas.size());
		}
		// The long total is cast to int for the DataTable row count.
		setRowCount((int) paginacao.getTotal());
		return paginacao.getLista();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Comparator<E> comparador(String sortField, SortOrder sortOrder) {
		// Reads the sort attribute by reflection and compares values naturally. Nulls come first
		// ascending and, because reversed() flips the whole comparator, last descending.
		Comparator<E> comparador = Comparator.comparing(e -> (Comparable) ReflectionUtils.getValueByName(e, sortField),
				Comparator.nullsFirst(Comparator.naturalOrder()));
		return sortOrder == SortOrder.DESCENDING ? comparador.reversed() : comparador;
	}

	@Override
	public Object getRowKey(E entidade) {
		// Returns the id object itself, while SelectableDataModelImpl returns it as a String.
		return entidade.getId();
	}

	/** Procura pelo id na lista fixa ou na página carregada */
	@Override
	public E getRowData(String rowKey) {
		// With a fixed list any row is found. With the facade, only rows of the last loaded page
		// are found; others give null.
		List<E> linhas = lista != null ? lista : paginacao.getLista();
		return linhas.stream().filter(e -> String.valueOf(e.getId()).equals(rowKey)).findFirst().orElse(null);
	}

	/** Página carregada por último */
	public IPaginator<E> getPaginacao() {
		return paginacao;
	}

}

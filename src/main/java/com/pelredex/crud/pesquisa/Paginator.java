/*
 * Immutable pair of one page of rows and the search's total row count, built by whoever ran the
 * query.
 */
package com.pelredex.crud.pesquisa;

import java.util.List;

/**
 * Página do resultado de uma pesquisa
 */
public class Paginator<E> implements IPaginator<E> {

	private static final long serialVersionUID = 1L;

	private final List<E> lista;

	private final long total;

	public Paginator(List<E> lista, long total) {
		this.lista = lista;
		this.total = total;
	}

	@Override
	public List<E> getLista() {
		return lista;
	}

	@Override
	public long getTotal() {
		return total;
	}

}

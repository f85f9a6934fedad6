/*
 * Plain holder that pairs one entity of a batch operation with the BaseException raised for it.
 * Both fields stay null until set.
 */
package com.pelredex.crud.action;

import com.pelredex.exception.BaseException;

/**
 * Erro de uma entidade numa operação em lote: a entidade e a exceção que a recusou.
 */
public class ErroEntityForm<E> {

	private E entidade;

	private BaseException excecao;

	public E getEntidade() {
		return entidade;
	}

	public void setEntidade(E entidade) {
		this.entidade = entidade;
	}

	public BaseException getExcecao() {
		return excecao;
	}

	public void setExcecao(BaseException excecao) {
		this.excecao = excecao;
	}

}

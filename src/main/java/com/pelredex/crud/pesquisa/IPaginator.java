package com.pelredex.crud.pesquisa;

import java.io.Serializable;
import java.util.List;

/**
 * Uma página do resultado de uma pesquisa e o total de registros que a pesquisa encontra.
 */
public interface IPaginator<E> extends Serializable {

	/** Registros da página */
	List<E> getLista();

	/** Total de registros da pesquisa, sem paginação */
	long getTotal();

}

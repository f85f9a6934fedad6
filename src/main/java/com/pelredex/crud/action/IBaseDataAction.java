/*
 * Contract of a data screen typed by its facade F. It exposes the search page to return to and two
 * independent lock flags, one for the master part and one for the detail part.
 */
package com.pelredex.crud.action;

import java.io.Serializable;

/**
 * Tela de dados: a fachada, a página da pesquisa para onde retorna, e o bloqueio da parte master e da parte
 * detail.
 */
public interface IBaseDataAction<F> extends Serializable {

	F getFacade();

	/** Página da pesquisa da entidade, ex: "listaCliente.jsf" */
	String getPageList();

	boolean isBlockedMaster();

	void setBlockedMaster(boolean blockedMaster);

	boolean isBlockedDetail();

	void setBlockedDetail(boolean blockedDetail);

}

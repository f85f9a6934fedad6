/*
 * Adds the CRUD calls to the search screen contract; these calls open the data page for insert,
 * clone, change, consult, delete or a dynamic action. Every processBefore hook is an empty default
 * that a screen may override.
 */
package com.pelredex.crud.action;

import com.pelredex.bpm.BpmFacade;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.fachada.ICrudFacade;

/**
 * Tela de pesquisa de um cadastro: abre a tela de dados (getPageData()) para incluir, clonar, alterar,
 * consultar, excluir ou executar uma ação dinâmica. Os métodos processBefore... são executados antes de
 * cada abertura.
 */
public interface ICrudListAction<E extends ICrudEntity, F extends ICrudFacade<E>> extends IBaseListAction<E, F> {

	boolean isDeleteLogic();

	@Deprecated
	// não chamar este método
	BpmFacade getBpmFacade();

	boolean isStartedWorkFlow();

	void callInsert();

	void callClone(E e);

	void callChange(E e);

	void callConsult(E e);

	/**
	 * Variant that takes the data page to open as a parameter instead of using getPageData().
	 */
	void callConsult(E e, String pageData);

	void callDelete(E e);

	void callActionDynamic(E e, String idArchActionDynamic);

	/** Página de dados da entidade, ex: "dadosCliente.jsf" */
	String getPageData();

	default void processBeforeCallInsert() {

	}

	/**
	 * This hook is named processaBefore, unlike the others. An override must use this exact name,
	 * or it will not replace the default.
	 */
	default void processaBeforeCallClone() {

	}

	default void processBeforeCallChange() {

	}

	default void processBeforeCallConsult() {

	}

	default void processBeforeCallDelete() {

	}

	default void processBeforeCallDynamic() {

	}

}

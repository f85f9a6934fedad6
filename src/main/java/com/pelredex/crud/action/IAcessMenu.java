/*
 * Contract the search screen uses to decide which row menus and which insert button are shown and
 * enabled.
 */
package com.pelredex.crud.action;

import com.pelredex.type.ActionCrudType;

import java.io.Serializable;
import java.util.List;

/**
 * Acesso aos menus da tela de pesquisa: os menus das linhas e o botão incluir são apresentados como a
 * {@link com.pelredex.annotation.ArchListActionConfiguration} permite, e habilitados pela tela (ex: conforme
 * o acesso do usuário).
 */
public interface IAcessMenu extends Serializable {

	/** Menus das linhas da tabela */
	List<ItemMenuArch> getMenuAcoesMenuArch();

	/** Habilita o menu da ação (INSERT habilita o botão incluir) */
	void enableItemMenuAction(ActionCrudType actionCrudType);

	/**
	 * Read by the page to grey out the insert button.
	 */
	boolean isDisabledInsert();

	/**
	 * Separate from isDisabledInsert, so the button can be visible and still disabled.
	 */
	boolean isVisibleInsert();

}

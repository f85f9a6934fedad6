/*
 * Builds the row menu list once in the constructor from the action class's
 * ArchListActionConfiguration, then lets the action switch CRUD items on by type.
 * enableItemMenuAction records the type and marks the matching items enabled. isDisabledInsert
 * reads the same record, so the insert button follows that call too. Extra menus are taken from
 * the configuration and carry only its title, method and order.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchListActionConfiguration;
import com.pelredex.annotation.ArchMenuActionExtra;
import com.pelredex.annotation.ArchMenuDownloadExtra;
import com.pelredex.annotation.ArchMenuReportExtra;
import com.pelredex.type.ActionCrudType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Menus das linhas da tela de pesquisa, criados pela {@link ArchListActionConfiguration} da action (sem a
 * anotação tudo é permitido): consultar, alterar, clonar e excluir, que executam callConsult, callChange,
 * callClone e callDelete, e os menus extras de ação, relatório e download. Os menus do cadastro e o botão
 * incluir ficam desabilitados até {@link #enableItemMenuAction(ActionCrudType)}.
 */
public class AcessMenu implements IAcessMenu {

	private static final long serialVersionUID = 1L;

	/**
	 * Items are added in a fixed order: consult 1, change 2, clone 3, delete 4, then the extra
	 * action, report and download menus with their own order values, which default to 0. The list
	 * itself is returned, not a copy.
	 */
	private final List<ItemMenuArch> menuAcoesMenuArch = new ArrayList<>();

	/**
	 * Holds the enabled CRUD types. INSERT has no menu item, but it is tracked here for the insert
	 * button.
	 */
	private final Set<ActionCrudType> enabled = EnumSet.noneOf(ActionCrudType.class);

	private final boolean allowInsert;

	public AcessMenu(IBaseListAction<?, ?> baseListAction) {
		ArchListActionConfiguration configuration = baseListAction.getClass()
				.getAnnotation(ArchListActionConfiguration.class);
		// Without the annotation, insert and all four CRUD menus are allowed.
		allowInsert = configuration == null || configuration.allowInsert();
		if (configuration == null || configuration.allowConsult()) {
			menuAcoesMenuArch.add(new ItemMenuArch(ActionCrudType.CONSULT, "callConsult", 1));
		}
		if (configuration == null || configuration.allowChange()) {
			menuAcoesMenuArch.add(new ItemMenuArch(ActionCrudType.CHANGE, "callChange", 2));
		}
		if (configuration == null || configuration.allowClone()) {
			menuAcoesMenuArch.add(new ItemMenuArch(ActionCrudType.CLONE, "callClone", 3));
		}
		if (configuration == null || configuration.allowDelete()) {
			menuAcoesMenuArch.add(new ItemMenuArch(ActionCrudType.DELETE, "callDelete", 4));
		}
		// Extra menus exist only in a configuration, so a missing annotation returns here and adds
		// no extra items.
		if (configuration == null) {
			return;
		}
		for (ArchMenuActionExtra menu : configuration.menusAcoesExtra()) {
			menuAcoesMenuArch.add(new ItemMenuArch(menu.title(), menu.method(), menu.order()));
		}
		for (ArchMenuReportExtra menu : configuration.menusRelatoriosExtra()) {
			menuAcoesMenuArch.add(new ItemMenuArch(menu.title(), menu.method(), menu.order()));
		}
		for (ArchMenuDownloadExtra menu : configuration.menusDownloadsExtra()) {
			menuAcoesMenuArch.add(new ItemMenuArch(menu.title(), menu.method(), menu.order()));
		}
	}

	@Override
	public List<ItemMenuArch> getMenuAcoesMenuArch() {
		return menuAcoesMenuArch;
	}

	@Override
	public void enableItemMenuAction(ActionCrudType actionCrudType) {
		enabled.add(actionCrudType);
		// Calling this twice changes nothing further: the set ignores duplicates and items are set
		// true again. A type with no item, such as INSERT, only changes the set.
		menuAcoesMenuArch.stream().filter(m -> m.getActionCrud() == actionCrudType).forEach(m -> m.setEnabled(true));
	}

	@Override
	public boolean isDisabledInsert() {
		// For example, this returns true until enableItemMenuAction(ActionCrudType.INSERT) has
		// been called.
		return !enabled.contains(ActionCrudType.INSERT);
	}

	@Override
	public boolean isVisibleInsert() {
		return allowInsert;
	}

}

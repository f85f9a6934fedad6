/*
 * Builds the menu tree with two top entries, Cadastros and Workflow. Each item is either a page
 * URL under root() or an EL call to messages(), which redirects instead of linking directly.
 */
package com.pelredex.example.action;

import com.pelredex.annotation.ArchSessionScoped;
import com.pelredex.menu.BaseMenuAction;
import com.pelredex.menu.IMenu;
import com.pelredex.menu.MenuBuilder;
import com.pelredex.util.JsfUtils;

import java.util.Arrays;
import java.util.List;

import javax.faces.context.FacesContext;

/**
 * Menu: clientes e tarefas por URL, mensagens por EL.
 */
@ArchSessionScoped
public class MenuAction extends BaseMenuAction {

	private static final long serialVersionUID = 1L;

	@Override
	public List<IMenu> createMenu() {
		return Arrays.asList(MenuBuilder.newInstance().name("Cadastros")
				.addSubMenu(MenuBuilder.newInstance().name("Clientes").action(root() + "customer/listaCustomer.jsf").build())
				.addSubMenu(MenuBuilder.newInstance().name("Mensagens").action("#{menuAction.messages()}").build())
				.build(),
				MenuBuilder.newInstance().name("Workflow")
						.addSubMenu(MenuBuilder.newInstance().name("Tarefas").action(root() + "task/listaTask.jsf").build())
						.build());
	}

	/** Item de menu por EL: lista de mensagens do framework. */
	public void messages() {
		JsfUtils.redirect(root() + "comunication/listaCommunicationMessage.jsf");
	}

	private static String root() {
		// Needs a current JSF request because it reads FacesContext. With context path "/app" it
		// yields "/app/paginas/", so Clientes links to "/app/paginas/customer/listaCustomer.jsf".
		return FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath() + "/paginas/";
	}

}

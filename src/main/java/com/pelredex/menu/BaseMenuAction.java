/*
 * Renders a menu tree from createMenu as nested HTML list items, and guards the actions that the
 * menu can trigger. Each leaf's onclick first saves its full path, which getMenuXhtml later reads
 * from the session to mark the open submenu. redirectURL and executeEL run a request value only
 * when some leaf has that exact action.
 */
package com.pelredex.menu;

import com.pelredex.util.CaracterUtils;
import com.pelredex.util.JsfUtils;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;

public abstract class BaseMenuAction implements IBaseMenuAction, Serializable {

	/**
	 * Transient, so it is not serialized with the session and getMenu builds it again.
	 */
	private transient List<IMenu> menu;

	@PostConstruct
	public void init() {
		this.menu = createMenu();
	}

	public String getMenuXhtml() {
		StringBuilder sbMenu = new StringBuilder();
		montaMenu(getMenu(), sbMenu, 0, "menu_", "");
		return sbMenu.toString();
	}

	private void montaMenu(List<IMenu> listaMenu, StringBuilder sbMenu, int index, String nomeVariavel, String hierarchyName) {
		String archMenuParent = JsfUtils.getAtributoSessao(String.class, "archMenuParent");
		archMenuParent = (archMenuParent == null) ? "" : archMenuParent;
		for (int i = 0; i < listaMenu.size(); i++) {
			IMenu menu = listaMenu.get(i);
			
			// The path joins names with "->", e.g. "Cadastros->Clientes", and is what
			// saveMenuParent stores.
			String hierarchyNameMenu = hierarchyName + (hierarchyName.isEmpty() ? "" : "->") + menu.getName();
			
			String nomeMenu = menu.getName();
			String[] split = hierarchyNameMenu.split("->");
			// Items three or more levels deep get a prefix from CaracterUtils.alinharTextoDireita
			// sized (parts - 2) * 3 with "&nbsp", e.g. A->B->C->D has 4 parts and a size of 6.
			if(split != null && split.length > 2) {
				nomeMenu = CaracterUtils.alinharTextoDireita("", (split.length - 2) * 3, "&nbsp") + nomeMenu;
			}

			if (menu.getSubMenu().isEmpty()) {
				sbMenu.append("	<li> ");
				sbMenu.append("		<a onclick=\"saveMenuParent([{name:'nameMenu', value:'" + hierarchyNameMenu + "'}]); ");
				// A leaf with no action saves its path but runs nothing. getAction is checked
				// first because isUrl reads it.
				if (menu.getAction() != null) {
					if (menu.isUrl()) {
						sbMenu.append("redirectURL([{name:'urlMenu', value:'" + menu.getAction() + "'}]); ");
					}
					if (!menu.isUrl()) {
						sbMenu.append("executeEL([{name:'expressionLanguageMenu', value:'" + menu.getAction() + "'}]); ");
					}
					sbMenu.append("showMessageProcess(true);\">");
				} else {
					sbMenu.append("\">");
				}
				sbMenu.append("			<span class=\"nav-label\">" + nomeMenu + "</span> ");
				sbMenu.append("		</a> ");

			} else {
				// A submenu is active when the saved path contains its top-level name, by a plain
				// substring test. Its children are then rendered with this path as their prefix.
				sbMenu.append("<li class=\"" + ((archMenuParent.contains(parentHierarchy(menu, hierarchyNameMenu))) ? "active" : "") + "\"> ");
				sbMenu.append("		<a href=\"#\"> ");
				sbMenu.append("			<span class=\"nav-label\">" + nomeMenu + "</span> ");
				sbMenu.append("			<span class=\"fa arrow\"> </span> ");
				sbMenu.append("		</a> ");
				sbMenu.append("		<ul class=\"nav nav-second-level\" onclick=\"\"> ");
				montaMenu(menu.getSubMenu(), sbMenu, index, nomeVariavel + index, hierarchyNameMenu);
				sbMenu.append("		</ul> ");
			}
			sbMenu.append("	</li> ");
		}
	}

	@Override
	public void redirectURL() {
		String url = (String) JsfUtils.getParametroRequisicao("urlMenu");
		// A null URL, or one matching no URL leaf, does nothing.
		if (url != null && contemAcao(getMenu(), url, true)) {
			JsfUtils.redirect(url);
		}
	}

	@Override
	public void executeEL() {
		String expressao = (String) JsfUtils.getParametroRequisicao("expressionLanguageMenu");
		List<IMenu> listaMenu = getMenu();
		if (expressao != null && contemAcao(listaMenu, expressao, false)) {
			JsfUtils.resolveExpressionLanguage(expressao);
		}
	}

	/**
	 * Searches the leaves depth-first. A node with children never matches by its own action, and
	 * the url flag must agree, so an expression cannot pass as a URL.
	 */
	private boolean contemAcao(List<IMenu> listaMenu, String acao, boolean url) {
		if (listaMenu == null) {
			return false;
		}
		for (IMenu item : listaMenu) {
			if (item.getSubMenu().isEmpty()) {
				if (item.getAction() != null && item.isUrl() == url && item.getAction().equals(acao)) {
					return true;
				}
			} else if (contemAcao(item.getSubMenu(), acao, url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The transient menu, built again when the session comes back without it.
	 */
	private List<IMenu> getMenu() {
		if (menu == null) {
			menu = createMenu();
		}
		return menu;
	}

	public String parentHierarchy(IMenu menu, String hierarchyNameMenu) {
		String nomePai = menu.getName();
		// E.g. "Cadastros->Clientes" gives "Cadastros", and a top-level path gives the menu's own
		// name.
		if (hierarchyNameMenu.indexOf("->") >= 0) {
			nomePai = hierarchyNameMenu.substring(0, hierarchyNameMenu.indexOf("->"));
		}
		return nomePai;
	}

	public abstract List<IMenu> createMenu();
}

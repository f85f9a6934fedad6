/*
 * Row menu entry of the search screen. It holds an optional CRUD action, a title, the name of the
 * action method the page invokes and a sort order. CRUD menus take their title from the action's
 * description and start disabled. Extra menus take their title from the bundle, start enabled and
 * have no action. createMenuSelected builds the extra menus for selected rows from the list
 * configuration annotation.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchListActionConfiguration;
import com.pelredex.annotation.ArchMenuActionSelected;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.ActionCrudType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ítem de menu da tela de pesquisa, executado pela página com o registro da linha: ação
 * (processaMetodoActionMenuArch), relatório (processaMetodoActionMenuArchRelatorio) ou download
 * (processaMetodoActionMenuArchDownload). Os menus do cadastro (consultar, alterar, clonar, excluir)
 * guardam o seu ActionCrudType e ficam desabilitados até a tela habilitá-los
 * ({@link IAcessMenu#enableItemMenuAction(ActionCrudType)}).
 */
public class ItemMenuArch implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null for extra menus built from a bundle key.
	 */
	private final ActionCrudType actionCrud;
	private final String title;
	private final String method;
	private final int order;
	/**
	 * The only mutable field. CRUD menus start false and extra menus start true.
	 */
	private boolean enabled;

	/**
	 * Menu do cadastro, desabilitado.
	 */
	public ItemMenuArch(ActionCrudType actionCrud, String method, int order) {
		// Title comes from the action's description, not from a bundle key.
		this(actionCrud, actionCrud.getDescription(), method, order);
		// Runs after the private constructor has set true, so CRUD menus always start disabled.
		this.enabled = false;
	}

	/**
	 * Menu extra, título pela chave do bundle.
	 */
	public ItemMenuArch(String titleBundle, String method, int order) {
		// Title is resolved once, at construction, so a later change of locale does not
		// retranslate it.
		this(null, BundleUtils.messageBundle(titleBundle), method, order);
	}

	private ItemMenuArch(ActionCrudType actionCrud, String title, String method, int order) {
		this.actionCrud = actionCrud;
		this.title = title;
		this.method = method;
		this.order = order;
		this.enabled = true;
	}

	/**
	 * Menus dos registros selecionados, de {@link ArchListActionConfiguration#menusAcoesSelecionado()}, pela
	 * ordem; sem a anotação a lista é vazia.
	 */
	public static List<ItemMenuArch> createMenuSelected(ArchListActionConfiguration archListActionConfiguration) {
		List<ItemMenuArch> menus = new ArrayList<>();
		if (archListActionConfiguration != null) {
			// Each annotated menu becomes an enabled extra menu with a translated title.
			for (ArchMenuActionSelected menu : archListActionConfiguration.menusAcoesSelecionado()) {
				menus.add(new ItemMenuArch(menu.title(), menu.method(), menu.order()));
			}
			// Ascending by order. List.sort is stable, so orders 2, 1, 2 become 1, 2, 2 with the
			// two 2s kept in annotation order.
			menus.sort((a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
		}
		return menus;
	}

	/** Ação do cadastro do menu, null nos menus extras */
	public ActionCrudType getActionCrud() {
		return actionCrud;
	}

	public String getTitle() {
		return title;
	}

	/** Método da action executado pelo menu */
	public String getMethod() {
		return method;
	}

	public int getOrder() {
		return order;
	}

	/** Falso enquanto o menu do cadastro não foi habilitado pela tela */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}

package com.pelredex.crud.action;

import com.pelredex.annotation.ArchListActionConfiguration;
import com.pelredex.annotation.ArchMenuActionSelected;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.ActionCrudType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Ítem de menu da tela de pesquisa. O tipo diz como a página o executa com o registro da linha: ação
 * (processaMetodoActionMenuArch), relatório (processaMetodoActionMenuArchRelatorio) ou download
 * (processaMetodoActionMenuArchDownload). Os menus do cadastro (consultar, alterar, clonar, excluir)
 * guardam o seu ActionCrudType e ficam desabilitados até a tela habilitá-los
 * ({@link IAcessMenu#enableItemMenuAction(ActionCrudType)}).
 */
public class ItemMenuArch implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum TypeItemMenu {
		ACTION, REPORT, DOWNLOAD
	}

	private final TypeItemMenu type;
	private final ActionCrudType actionCrud;
	private final String title;
	private final String icon;
	private final String method;
	private final int order;
	private final String renderedMethod;
	private final String disabledMethod;
	private boolean enabled;
	private Predicate rendered;
	private Predicate disabled;

	/**
	 * Menu do cadastro, desabilitado.
	 */
	public ItemMenuArch(ActionCrudType actionCrud, String icon, String method, int order) {
		this(TypeItemMenu.ACTION, actionCrud, actionCrud.getDescription(), icon, method, order, "", "");
		this.enabled = false;
	}

	/**
	 * Menu extra, título pela chave do bundle.
	 */
	public ItemMenuArch(TypeItemMenu type, String titleBundle, String icon, String method, int order,
			String renderedMethod, String disabledMethod) {
		this(type, null, BundleUtils.messageBundle(titleBundle), icon, method, order, renderedMethod, disabledMethod);
	}

	private ItemMenuArch(TypeItemMenu type, ActionCrudType actionCrud, String title, String icon, String method,
			int order, String renderedMethod, String disabledMethod) {
		this.type = type;
		this.actionCrud = actionCrud;
		this.title = title;
		this.icon = icon;
		this.method = method;
		this.order = order;
		this.renderedMethod = renderedMethod;
		this.disabledMethod = disabledMethod;
		this.enabled = true;
	}

	/**
	 * Menus dos registros selecionados, de {@link ArchListActionConfiguration#menusAcoesSelecionado()}, pela
	 * ordem; sem a anotação a lista é vazia.
	 */
	public static List<ItemMenuArch> createMenuSelected(ArchListActionConfiguration archListActionConfiguration) {
		List<ItemMenuArch> menus = new ArrayList<>();
		if (archListActionConfiguration != null) {
			for (ArchMenuActionSelected menu : archListActionConfiguration.menusAcoesSelecionado()) {
				menus.add(new ItemMenuArch(TypeItemMenu.ACTION, menu.title(), menu.icon(), menu.method(), menu.order(),
						"", ""));
			}
			menus.sort((a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
		}
		return menus;
	}

	public TypeItemMenu getType() {
		return type;
	}

	/** Ação do cadastro do menu, null nos menus extras */
	public ActionCrudType getActionCrud() {
		return actionCrud;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	/** Método da action executado pelo menu */
	public String getMethod() {
		return method;
	}

	public int getOrder() {
		return order;
	}

	/** Método da action que diz se o menu é apresentado; vazio sempre apresenta */
	public String getRenderedMethod() {
		return renderedMethod;
	}

	/** Método da action que diz se o menu é desabilitado; vazio nunca desabilita */
	public String getDisabledMethod() {
		return disabledMethod;
	}

	/** Falso enquanto o menu do cadastro não foi habilitado pela tela */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Condição sobre o registro da linha para apresentar o menu; null sempre apresenta */
	public Predicate getRendered() {
		return rendered;
	}

	public void setRendered(Predicate rendered) {
		this.rendered = rendered;
	}

	/** Condição sobre o registro da linha para desabilitar o menu; null nunca desabilita */
	public Predicate getDisabled() {
		return disabled;
	}

	public void setDisabled(Predicate disabled) {
		this.disabled = disabled;
	}

}

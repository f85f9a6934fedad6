/*
 * Builds the dynamic-action button bar. createButtons scans the action's declared methods and, for
 * each one whose ArchDynamicAction id equals the current dynamic id, adds one GenerateCommandLink
 * link to a fresh PanelGrid.
 */
package com.pelredex.crud.util;

import com.pelredex.annotation.ArchDynamicAction;
import com.pelredex.crud.action.CrudDataAction;

import java.lang.reflect.Method;

import org.primefaces.component.commandlink.CommandLink;
import org.primefaces.component.panelgrid.PanelGrid;

/**
 * Cria o PanelGrid (PrimeFaces) com os botões da ação dinâmica corrente da tela de dados: um
 * {@link GenerateCommandLink link} para cada método anotado com {@link ArchDynamicAction} cujo id é o da
 * ação dinâmica da sessão. Fora do estado dinâmico o PanelGrid fica vazio.
 */
public final class GeneratePanelGridWithCommandLink {

	private GeneratePanelGridWithCommandLink() {
	}

	public static PanelGrid createButtons(CrudDataAction<?, ?> action) {
		PanelGrid panelGrid = new PanelGrid();
		if (!action.isStateDynamic()) {
			return panelGrid;
		}
		// Only methods declared on the runtime class itself are scanned, so inherited annotated
		// methods give no button.
		for (Method method : action.getClass().getDeclaredMethods()) {
			ArchDynamicAction archDynamicAction = method.getAnnotation(ArchDynamicAction.class);
			if (archDynamicAction != null && archDynamicAction.id().equals(action.getIdDynamicAction())) {
				CommandLink commandLink = GenerateCommandLink.createCommandLink(action, method);
				commandLink.setId("panelGrid_" + method.getName());
				panelGrid.getChildren().add(commandLink);
			}
		}
		// One column per link keeps all buttons on one row; with no match the count is raised to
		// one.
		panelGrid.setColumns(Math.max(panelGrid.getChildCount(), 1));
		return panelGrid;
	}

}

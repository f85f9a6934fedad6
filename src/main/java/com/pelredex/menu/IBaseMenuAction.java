/*
 * Default menu actions driven by request parameters. saveMenuParent stores nameMenu in the session
 * as archMenuParent. redirectURL and executeEL pass urlMenu and expressionLanguageMenu on without
 * checking them.
 */
package com.pelredex.menu;

import com.pelredex.util.JsfUtils;

public interface IBaseMenuAction {

	default void saveMenuParent() {
		JsfUtils.setAtributoSessao("archMenuParent", JsfUtils.getParametroRequisicao("nameMenu"));
	}
	
	default void redirectURL() {
		JsfUtils.redirect((String)JsfUtils.getParametroRequisicao("urlMenu"));
	}
	
	default void executeEL() {
		JsfUtils.resolveExpressionLanguage((String)JsfUtils.getParametroRequisicao("expressionLanguageMenu"));
	}
}

/*
 * Static shortcuts to the current JSF request. Each call fetches
 * FacesContext.getCurrentInstance(), so they only work on a thread serving a faces request, where
 * it is not null. They cover redirects, request parameters and the query string, session
 * attributes, EL evaluation, finding a component in the view and ajax callback parameters.
 */
package com.pelredex.util;

import java.io.IOException;

import javax.faces.FacesException;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.primefaces.PrimeFaces;
import org.primefaces.util.ComponentTraversalUtils;

/**
 * Classe utilitária do JSF: redirecionamento, parâmetros da requisição, atributos da sessão e EL da requisição
 * corrente.
 */
public final class JsfUtils {

	private JsfUtils() {
	}

	private static ExternalContext getExternalContext() {
		return FacesContext.getCurrentInstance().getExternalContext();
	}

	/**
	 * Redireciona o navegador para a url (relativa à página corrente ou absoluta).
	 *
	 * @param url - Url
	 */
	public static void redirect(String url) {
		try {
			getExternalContext().redirect(url);
		} catch (IOException ex) {
			// Wrapped unchecked, so callers need not handle IOException.
			throw new FacesException(ex);
		}
	}

	/**
	 * Retorna o parâmetro da requisição, ou null.
	 *
	 * @param nome - Nome do parâmetro
	 * @return Object - Valor (String)
	 */
	public static Object getParametroRequisicao(String nome) {
		// The map keeps one value per name, the first one when a parameter is repeated.
		return getExternalContext().getRequestParameterMap().get(nome);
	}

	/**
	 * Retorna a query string da requisição (ex: "multiTenantId=42"), ou null.
	 */
	public static String getQueryString() {
		// Returned without the leading question mark; the cast assumes a servlet request.
		return ((HttpServletRequest) getExternalContext().getRequest()).getQueryString();
	}

	/**
	 * Retorna o atributo da sessão, ou null.
	 *
	 * @param clazz - Tipo do atributo
	 * @param nome  - Nome do atributo
	 * @return T
	 */
	public static <T> T getAtributoSessao(Class<T> clazz, String nome) {
		// A stored value of another type throws ClassCastException; a missing one returns null.
		return clazz.cast(getExternalContext().getSessionMap().get(nome));
	}

	/**
	 * Guarda o atributo na sessão.
	 *
	 * @param nome  - Nome do atributo
	 * @param valor - Valor
	 */
	public static void setAtributoSessao(String nome, Object valor) {
		getExternalContext().getSessionMap().put(nome, valor);
	}

	/**
	 * Avalia a expressão EL como valor, ex: "#{bean.atributo}"; métodos são chamados com parênteses, ex:
	 * "#{bean.metodo()}".
	 *
	 * @param el - Expressão
	 * @return Object - Resultado
	 */
	public static Object resolveExpressionLanguage(String el) {
		FacesContext context = FacesContext.getCurrentInstance();
		// Asked for Object, so the result keeps the type the expression produced.
		return context.getApplication().evaluateExpressionGet(context, el, Object.class);
	}

	/**
	 * Verifica se a view corrente possui o componente com o id.
	 */
	public static boolean existsComponentId(String id) {
		return ComponentTraversalUtils.firstWithId(id, FacesContext.getCurrentInstance().getViewRoot()) != null;
	}

	/**
	 * Adiciona o parâmetro ao retorno da requisição ajax (args no oncomplete do PrimeFaces).
	 */
	public static void addCallbackParam(String nome, Object valor) {
		// The value reaches the client as a property of args, named after nome, in the oncomplete
		// handler of that ajax request.
		PrimeFaces.current().ajax().addCallbackParam(nome, valor);
	}

}

/*
 * Builds JavaScript calls as text and queues them through PrimeFaces on the current response, so
 * they run in the page once the request returns. Every text argument goes through escape to fit
 * inside single quotes, and both success calls fetch the same bundle message.
 */
package com.pelredex.util;

import com.pelredex.bundle.BundleUtils;

import org.primefaces.PrimeFaces;

/**
 * Envia scripts para a página com PrimeFaces.current().executeScript(...).
 * <p>
 * Funções que o template da página define (o JavaScript da página é entregue pelo framework), os argumentos são
 * textos:
 * <ul>
 * <li>showMessageHeaderError(mensagem): apresenta a mensagem de erro no cabeçalho da página;</li>
 * <li>hideMessageHeader(): esconde a mensagem do cabeçalho;</li>
 * <li>showMessageBodySuccessRedirect(mensagem, url): apresenta a mensagem de sucesso e redireciona para a url;</li>
 * <li>showMessageBodySuccessNoRedirect(mensagem): apresenta a mensagem de sucesso, sem redirecionar.</li>
 * </ul>
 */
public final class JavaScriptUtils {

	private static final String MESSAGE_SUCESSO = "message.sucesso";

	private JavaScriptUtils() {
	}

	/**
	 * Executa o script na página.
	 *
	 * @param script - Script
	 */
	public static void execute(String script) {
		PrimeFaces.current().executeScript(script);
	}

	/**
	 * Apresenta no cabeçalho a mensagem da exceção (ou da primeira causa que tenha mensagem).
	 *
	 * @param ex - Exceção
	 */
	public static void showMessageHeaderError(Throwable ex) {
		Throwable causa = ex;
		// Follows causes until one has a message or the chain ends. For example, a wrapper without
		// a message around a cause with one shows the cause's text.
		while (causa.getMessage() == null && causa.getCause() != null) {
			causa = causa.getCause();
		}
		// With no message anywhere, the last cause's simple class name is shown, such as
		// NullPointerException.
		String mensagem = causa.getMessage() == null ? causa.getClass().getSimpleName() : causa.getMessage();
		execute("showMessageHeaderError('" + escape(mensagem) + "');");
	}

	/**
	 * Esconde a mensagem do cabeçalho.
	 */
	public static void hideMessageHeader() {
		execute("hideMessageHeader();");
	}

	/**
	 * Apresenta a mensagem de sucesso e redireciona para a url.
	 *
	 * @param url - Url
	 */
	public static void showMessageBodySuccessRedirect(String url) {
		execute("showMessageBodySuccessRedirect('" + escape(BundleUtils.messageBundle(MESSAGE_SUCESSO)) + "', '" + escape(url) + "');");
	}

	/**
	 * Apresenta a mensagem de sucesso sem redirecionar.
	 */
	public static void showMessageBodySuccessNoRedirect() {
		execute("showMessageBodySuccessNoRedirect('" + escape(BundleUtils.messageBundle(MESSAGE_SUCESSO)) + "');");
	}

	/**
	 * Texto dentro de aspas simples do JavaScript.
	 */
	private static String escape(String texto) {
		// Backslashes are doubled first, so the ones added by later replacements stay single. For
		// example, it's becomes it\'s, line breaks become \r and \n, and < becomes \x3c so the
		// text cannot close an inline script tag. Null gives an empty string.
		return texto == null ? "" : texto.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n")
				.replace("<", "\\x3c");
	}

}

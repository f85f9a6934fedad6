/*
 * Tests BaseMenuAction against a mocked FacesContext, whose external context returns plain maps
 * for the session and the request parameters. Menus builds a two-level menu. The tests check the
 * generated HTML with its active parent, that the HTML is the same after serialization, and that
 * executeEL and redirectURL act only on values found in the menu. The constructor makes the mock
 * the current FacesContext before init, and each test clears it afterwards.
 */
package com.pelredex.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * HTML do menu a partir de createMenu(), pai ativo guardado na sessão, EL executada e URL redirecionada somente
 * se estiverem no menu.
 */
class BaseMenuActionTest {

	private final FacesContext facesContext = mock(FacesContext.class);
	private final ExternalContext externalContext = mock(ExternalContext.class);
	private final Application application = mock(Application.class);
	/**
	 * The mocks return these HashMaps, so a test sets a request parameter by putting it into
	 * parametros.
	 */
	private final Map<String, Object> sessao = new HashMap<>();
	private final Map<String, String> parametros = new HashMap<>();

	/**
	 * JUnit 5 creates a new test instance for each test by default, so every test starts with its
	 * own menu and maps.
	 */
	private final BaseMenuAction menuAction = new Menus();

	/** Serializável, como o menu na sessão. */
	private static class Menus extends BaseMenuAction {
		@Override
		public List<IMenu> createMenu() {
			// "Recalcular" is an EL expression and the other items are page URLs. Only these
			// values are accepted by executeEL and redirectURL in the tests below.
			return Arrays.asList(
					MenuBuilder.newInstance().name("Cadastros")
							.addSubMenu(MenuBuilder.newInstance().name("Clientes").action("listaCliente.jsf").build())
							.addSubMenu(MenuBuilder.newInstance().name("Recalcular").action("#{recalculoAction.recalcular()}").build())
							.build(),
					MenuBuilder.newInstance().name("Tarefas").addSubMenu(MenuBuilder.newInstance().name("Minhas").action("listaTask.jsf").build())
							.build());
		}
	}

	/** FacesContext.setCurrentInstance é protegido. */
	private abstract static class Faces extends FacesContext {
		/**
		 * Passing null clears the current instance, which the test does after each run.
		 */
		static void current(FacesContext context) {
			setCurrentInstance(context);
		}
	}

	BaseMenuActionTest() {
		// Everything init may reach through FacesContext is stubbed and made current first.
		when(facesContext.getExternalContext()).thenReturn(externalContext);
		when(facesContext.getApplication()).thenReturn(application);
		when(externalContext.getSessionMap()).thenReturn(sessao);
		when(externalContext.getRequestParameterMap()).thenReturn(parametros);
		Faces.current(facesContext);
		menuAction.init();
	}

	@AfterEach
	void limpa() {
		// The current FacesContext is held per thread, so clearing it keeps the mock out of later
		// tests on the same thread.
		Faces.current(null);
	}

	@Test
	void montaMenuComSubmenuEPaiAtivo() throws Exception {
		// "Cadastros->Clientes" joins the parent and the child with "->". Saving it marks
		// Cadastros as the active parent.
		parametros.put("nameMenu", "Cadastros->Clientes");
		menuAction.saveMenuParent();
		// Runs of whitespace are collapsed so the asserts do not depend on the generated
		// indentation.
		String html = menuAction.getMenuXhtml().replaceAll("\\s+", " ");
		assertTrue(html.contains("<li class=\"active\"> <a href=\"#\"> <span class=\"nav-label\">Cadastros</span>"), html);
		assertTrue(html.contains("<li class=\"\"> <a href=\"#\"> <span class=\"nav-label\">Tarefas</span>"), html);
		// In the generated script, URL items call redirectURL and EL items call executeEL.
		assertTrue(html.contains("saveMenuParent([{name:'nameMenu', value:'Cadastros->Clientes'}]); "
				+ "redirectURL([{name:'urlMenu', value:'listaCliente.jsf'}]); showMessageProcess(true);\">"), html);
		assertTrue(html.contains("executeEL([{name:'expressionLanguageMenu', value:'#{recalculoAction.recalcular()}'}]);"), html);

		// a sessão passivada e restaurada volta sem o menu transiente
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream saida = new ObjectOutputStream(bytes)) {
			saida.writeObject(menuAction);
		}
		// The restored object rebuilds the same HTML, active class included, from the state that
		// survived serialization.
		BaseMenuAction restaurado = (BaseMenuAction) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(html, restaurado.getMenuXhtml().replaceAll("\\s+", " "));
	}

	@Test
	void executaSomenteElDoMenu() {
		// An expression that is not in the menu is never evaluated.
		parametros.put("expressionLanguageMenu", "#{recalculoAction.apagarTudo()}");
		menuAction.executeEL();
		verify(application, never()).evaluateExpressionGet(any(), any(), any());

		parametros.put("expressionLanguageMenu", "#{recalculoAction.recalcular()}");
		menuAction.executeEL();
		verify(application).evaluateExpressionGet(facesContext, "#{recalculoAction.recalcular()}", Object.class);

		// A URL from the menu is not an EL item, so it is not evaluated either.
		parametros.put("expressionLanguageMenu", "listaCliente.jsf");
		menuAction.executeEL();
		verify(application, never()).evaluateExpressionGet(any(), eq("listaCliente.jsf"), any());
	}

	@Test
	void redirecionaSomenteUrlDoMenu() throws Exception {
		// Both an external URL and a menu EL expression are refused. Only a URL that is in the
		// menu reaches redirect.
		parametros.put("urlMenu", "http://outro.site/listaCliente.jsf");
		menuAction.redirectURL();
		parametros.put("urlMenu", "#{recalculoAction.recalcular()}");
		menuAction.redirectURL();
		verify(externalContext, never()).redirect(any());

		parametros.put("urlMenu", "listaTask.jsf");
		menuAction.redirectURL();
		verify(externalContext).redirect("listaTask.jsf");
	}
}

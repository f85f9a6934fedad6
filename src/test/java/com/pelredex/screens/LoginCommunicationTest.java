/*
 * Drives the login and communication screens through a Weld SE container with a mocked
 * FacesContext and an H2 EntityManager. Each test instance builds its own EntityManager, view
 * scope and Faces before the container, so every test starts with fresh beans, and close() tears
 * them down afterwards. The first test follows entry, where the query string sets the tenant, and
 * then a failed and a successful login. The second puts an alert and a message in the session
 * composites, persists a message, and opens the message list with request parameters to see it
 * move to the data screen.
 */
package com.pelredex.screens;

import static com.pelredex.test.TestPersistence.inTransaction;
import static java.util.Collections.emptyMap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.pelredex.annotation.ArchEventLoginAfter;
import com.pelredex.cdi.ApplicationInformation;
import com.pelredex.comunication.CommunicationAction;
import com.pelredex.comunication.CommunicationAlert;
import com.pelredex.comunication.CommunicationAlertComposite;
import com.pelredex.comunication.CommunicationMessage;
import com.pelredex.comunication.CommunicationMessageComposite;
import com.pelredex.comunication.CommunicationMessageEntity;
import com.pelredex.comunication.CommunicationMessageFachada;
import com.pelredex.comunication.CommunicationMessageManager;
import com.pelredex.comunication.CommunicationMessageSearch;
import com.pelredex.comunication.DadosCommunicationMessageAction;
import com.pelredex.comunication.ListaCommunicationMessageAction;
import com.pelredex.crud.action.BaseLoginAction;
import com.pelredex.crud.action.DataSession;
import com.pelredex.crud.action.IndexAction;
import com.pelredex.screens.SBeans.Faces;
import com.pelredex.screens.SBeans.ViewScope;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.test.TestPersistence;
import com.pelredex.type.ActionCrudType;
import com.pelredex.user.IUser;
import com.pelredex.user.UserInformation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.enterprise.event.Observes;
import javax.enterprise.inject.Produces;
import javax.inject.Inject;
import javax.persistence.EntityManager;

import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Entry and login; alerts, messages and the persisted message screens. */
@EnableWeld
class LoginCommunicationTest {

	/**
	 * Static, so every test in the run shares it; the login test clears it before counting the
	 * users seen by the after-login observer.
	 */
	static final List<IUser> LOGGED = new ArrayList<>();

	/**
	 * The test checks this user with assertSame, so processLogin must return this exact instance.
	 */
	static final IUser ANA = () -> 7L;

	public static class SLoginAction extends BaseLoginAction {

		@Override
		public IUser processLogin() throws Exception {
			// Only login "ana" with password "1" passes, and the thrown text must match, word for
			// word, the script the first test verifies.
			if (!"ana".equals(getLogin()) || !"1".equals(getPassword())) {
				throw new Exception("Login ou senha inválidos");
			}
			return ANA;
		}

		@Override
		public String getPageForward() {
			return "bemVindo.jsf";
		}
	}

	/**
	 * Exposes the composites' alert and message collections as injectable beans and records in
	 * LOGGED every user fired with the after-login event.
	 */
	public static class SProducers {

		@Produces
		Collection<CommunicationAlert> alerts(CommunicationAlertComposite composite) {
			return composite.getAlerts();
		}

		@Produces
		Collection<CommunicationMessage> messages(CommunicationMessageComposite composite) {
			return composite.getMessages();
		}

		void afterLogin(@Observes @ArchEventLoginAfter IUser user) {
			LOGGED.add(user);
		}
	}

	/**
	 * Declared before the weld field because that field's initializer reads it, and Java runs
	 * field initializers in order.
	 */
	private final EntityManager em = TestPersistence.createEntityManager();

	private final ViewScope view = new ViewScope();

	/**
	 * Its constructor installs the mocks as the current FacesContext and PrimeFaces while the test
	 * instance is built, before any bean runs.
	 */
	private final Faces faces = new Faces();

	private final Locale locale = Locale.getDefault();

	@WeldSetup
	public WeldInitiator weld = SBeans.weld(em, view, IndexAction.class, SLoginAction.class, MultiTenant.class,
			ApplicationInformation.class, UserInformation.class, SProducers.class, CommunicationAction.class,
			CommunicationAlertComposite.class, CommunicationMessageComposite.class, CommunicationMessageManager.class,
			CommunicationMessageFachada.class, CommunicationMessageSearch.class, ListaCommunicationMessageAction.class,
			DadosCommunicationMessageAction.class);

	@Inject
	private MultiTenant multiTenant;

	@Inject
	private UserInformation userInformation;

	@Inject
	private DataSession dataSession;

	/**
	 * Releases the thread-bound Faces mocks so they cannot leak into the next test, then closes
	 * the EntityManager and restores the default Locale.
	 */
	@AfterEach
	void close() {
		faces.release();
		em.close();
		Locale.setDefault(locale);
	}

	@Test
	void entryTakesTheTenantAndLoginKeepsTheUserOrShowsTheError() throws Exception {
		// With "multiTenantId=42" as the query string, redirectLogin is expected to set tenant 42
		// and redirect to the login page.
		when(faces.request.getQueryString()).thenReturn("multiTenantId=42");
		weld.select(IndexAction.class).get().redirectLogin();
		assertEquals(42L, multiTenant.get());
		verify(faces.external).redirect("paginas/login/login.jsf");

		LOGGED.clear();
		SLoginAction login = weld.select(SLoginAction.class).get();
		login.setLogin("ana");
		login.setPassword("errada");
		// Password "errada" fails, so the exception text must reach the page as a script call
		// while no user is stored and no forward happens.
		login.callLogin();
		verify(faces.primeFaces).executeScript("showMessageHeaderError('Login ou senha inválidos');");
		assertNull(userInformation.get());
		verify(faces.external, never()).redirect("bemVindo.jsf");

		login.setPassword("1");
		// Now the credentials match, so the user is kept, the observer sees exactly one login, and
		// the page forward follows.
		login.callLogin();
		assertSame(ANA, userInformation.get());
		assertEquals(1, LOGGED.size());
		verify(faces.external).redirect("bemVindo.jsf");
	}

	@Test
	void sessionCommunicationsAndPersistedMessagesByIdAndByTypeCode() throws Exception {
		CommunicationAlert alert = CommunicationAlert.newInstance().title("Aviso 15").warning();
		weld.select(CommunicationAlertComposite.class).get().add(alert);
		// Runs inside a resource-local transaction, because no JTA is present to commit the
		// facade's insert.
		CommunicationMessageEntity saved = inTransaction(em, () -> weld.select(CommunicationMessageFachada.class).get()
				.insert(CommunicationMessage.newInstance().type(15).code(1501L).title("Mensagem 15").body("Corpo 15")));
		// Carries the generated id of the saved row, so the session message and the persisted one
		// share id, type and code.
		CommunicationMessage message = CommunicationMessage.newInstance().id(saved.getId()).type(15).code(1501L)
				.title("Mensagem 15").body("Corpo 15");
		weld.select(CommunicationMessageComposite.class).get().add(message);
		CommunicationAction communication = weld.select(CommunicationAction.class).get();
		assertTrue(communication.getAlerts().contains(alert) && communication.getMessages().contains(message));

		ListaCommunicationMessageAction list = weld.select(ListaCommunicationMessageAction.class).get();
		// Loads the first page of up to 1000 rows, with no sort and no filters.
		assertTrue(list.getDataModel().load(0, 1000, null, null, emptyMap()).contains(saved));
		verify(faces.external, never()).redirect("dadosCommunicationMessage.jsf");

		// a new view of the list, opened with the parameters, consults the message at once
		faces.params.put("id", saved.getId().toString());
		// Dropping the view-scoped instances makes the next lookup build a new list action, and
		// that new action is what reads the parameters just set.
		view.clear();
		weld.select(ListaCommunicationMessageAction.class).get().getWidgetVar();
		assertEquals(ActionCrudType.CONSULT, dataSession.getActionCrud(CommunicationMessageEntity.class));
		assertEquals("Corpo 15", dataSession.getEntity(CommunicationMessageEntity.class).getBody());

		faces.params.clear();
		faces.params.put("type", "15");
		faces.params.put("code", "1501");
		// A blank entity goes in first, so the title checked below can only come from the lookup
		// by type 15 and code 1501.
		dataSession.setEntity(new CommunicationMessageEntity());
		view.clear();
		weld.select(ListaCommunicationMessageAction.class).get().getWidgetVar();
		assertEquals("Mensagem 15", dataSession.getEntity(CommunicationMessageEntity.class).getTitle());
		// Two redirects in all: one for the lookup by id and one for the lookup by type and code.
		verify(faces.external, times(2)).redirect("dadosCommunicationMessage.jsf");
		assertEquals("../login/bemVindo.jsf", weld.select(DadosCommunicationMessageAction.class).get().getPageList());
	}

}

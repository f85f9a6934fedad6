/*
 * Checks where MultiTenant keeps the tenant: in the session when one is active, and otherwise on
 * the current thread, whose name the test sees change. naSessao binds a map-backed session context
 * around its calls and undoes the binding in finally, while semSessao runs with no session at all.
 * The thread name and the default Locale are captured per test instance and restored after each
 * test, because both are global.
 */
package com.pelredex.tenant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.cdi.ApplicationInformation;
import com.pelredex.cdi.SessionInformation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.jboss.weld.context.bound.BoundLiteral;
import org.jboss.weld.context.bound.BoundSessionContext;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Tenant guardado na sessão, ou por thread quando não há sessão.
 */
@EnableWeld
class MultiTenantTest {

	@WeldSetup
	WeldInitiator weld = WeldInitiator.of(MultiTenant.class, SessionInformation.class, ApplicationInformation.class);

	@Inject
	MultiTenant multiTenant;

	private final String threadName = Thread.currentThread().getName();
	private final Locale locale = Locale.getDefault();

	@AfterEach
	void restaura() {
		Thread.currentThread().setName(threadName);
		Locale.setDefault(locale);
	}

	@Test
	void naSessao() {
		// Weld's bound session context stores its beans in the given map, so the session lasts
		// only between activate and deactivate.
		BoundSessionContext sessao = weld.select(BoundSessionContext.class, BoundLiteral.INSTANCE).get();
		Map<String, Object> armazenamento = new HashMap<>();
		sessao.associate(armazenamento);
		sessao.activate();
		try {
			multiTenant.set("multiTenantId=42");
			assertEquals(42L, multiTenant.get());
			assertEquals(42L, weld.select(SessionInformation.class).get().get("multiTenantId"));
			// o tenant é a variante do Locale desta sessão, e os bundles seguem essa variante
			assertEquals("42", multiTenant.getLocale().getVariant());
			// Setting the tenant in the session leaves the JVM default Locale alone.
			assertEquals(locale, Locale.getDefault());
			Locale.setDefault(new Locale("pt", "BR"));
			multiTenant.set(77L);
			assertEquals("Cliente Ana: CPF inválido", BundleUtils.messageBundle("message.testeParametros", "#Ana", "label.cpf"));
			multiTenant.set(7L);
			assertEquals(7L, multiTenant.get());
			// "0" is expected to mean no tenant, so exists() turns false.
			multiTenant.set("0");
			assertFalse(multiTenant.exists());
			multiTenant.remove();
			// After remove(), get() falls back to 1.
			assertEquals(1L, multiTenant.get());
			// With a session, the thread name is left untouched, unlike in semSessao.
			assertEquals(threadName, Thread.currentThread().getName());
		} finally {
			sessao.deactivate();
			sessao.dissociate(armazenamento);
		}
	}

	@Test
	void semSessao() throws Exception {
		multiTenant.set("multiTenantId=42");
		// Without a session, the tenant shows up in the current thread's name.
		assertEquals("multiTenantId_42", Thread.currentThread().getName());
		assertEquals(42L, multiTenant.get());
		assertTrue(multiTenant.exists());
		multiTenant.set(7L);
		assertEquals(7L, multiTenant.get());
		// outra thread do mesmo tenant remove somente o seu
		Thread outra = new Thread(() -> {
			multiTenant.set(7L);
			multiTenant.remove();
		});
		outra.start();
		// join() waits, so the assertion below runs only after the other thread has removed its
		// own tenant.
		outra.join();
		assertEquals(7L, multiTenant.get());
	}
}

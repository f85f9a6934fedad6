/*
 * Runs the tenant row facade inside two simulated CDI sessions, each with its own tenant, and
 * checks that inserted rows take their session's tenant and that searches in one session never
 * return the other session's rows. A second test inserts, changes and deletes a row with a user
 * set, then reads the confidential log back through its manager. Sessions are BoundSessionContext
 * activations over plain maps, so session-scoped beans such as MultiTenant keep separate values
 * per map between calls on the same map.
 */
package com.pelredex.persist;

import static com.pelredex.test.TestPersistence.inTransaction;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelredex.cdi.ApplicationInformation;
import com.pelredex.cdi.SessionInformation;
import com.pelredex.persist.PManagers.ConfidentialManager;
import com.pelredex.persist.PManagers.TenantRowFacade;
import com.pelredex.persist.PManagers.TenantRowManager;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.test.TestPersistence;
import com.pelredex.type.ActionCrudType;
import com.pelredex.user.UserInformation;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.persistence.EntityManager;

import org.jboss.weld.context.bound.Bound;
import org.jboss.weld.context.bound.BoundSessionContext;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Rows of two tenants in two sessions, and the confidential log. */
@EnableWeld
class TenantConfidentialTest {

	private final EntityManager em = TestPersistence.createEntityManager();

	/**
	 * Captured at construction and restored after each test in case the default locale was changed
	 * during it.
	 */
	private final Locale locale = Locale.getDefault();

	@WeldSetup
	public WeldInitiator weld = TestPersistence.weld(em, TenantRowManager.class, TenantRowFacade.class, ConfidentialManager.class,
			MultiTenant.class, SessionInformation.class, ApplicationInformation.class, UserInformation.class).build();

	@Inject
	@Bound
	private BoundSessionContext sessionContext;

	@Inject
	private TenantRowFacade facade;

	@Inject
	private MultiTenant multiTenant;

	@Inject
	private UserInformation userInformation;

	@Inject
	private ConfidentialManager confidentialManager;

	/**
	 * Backing storage of the two simulated sessions; session-scoped state placed in a map stays
	 * there between inSession calls.
	 */
	private final Map<String, Object> session1 = new HashMap<>();

	private final Map<String, Object> session2 = new HashMap<>();

	@AfterEach
	void close() {
		em.close();
		Locale.setDefault(locale);
	}

	@Test
	void eachSessionSeesOnlyItsTenantsRows() {
		inSession(session1, () -> {
			// Set inside the session so that only session1's MultiTenant holds tenant 1.
			multiTenant.set(1L);
			return inTransaction(em, () -> facade.insert(new PTenantRow("t1-a")));
		});
		PTenantRow row = inSession(session2, () -> {
			multiTenant.set(2L);
			inTransaction(em, () -> facade.insert(new PTenantRow("t2-a")));
			return inTransaction(em, () -> facade.insert(new PTenantRow("t2-b")));
		});
		// The returned row carries the tenant of the session in which it was inserted.
		assertEquals(2L, row.getMultiTenantId());
		// Cleared so the searches read from the database rather than reusing the managed rows.
		em.clear();
		assertEquals(asList("t1-a"), inSession(session1, () -> names(facade.searchAllOrderBy("name"))));
		assertEquals(asList("t2-a", "t2-b"), inSession(session2, () -> names(facade.searchAllOrderBy("name"))));
		// Looking up session2's row by id from session1 returns null, so the tenant filter also
		// applies to id lookups.
		assertEquals(null, inSession(session1, () -> facade.searchUniqueFilterId(row.id)));
	}

	@Test
	void insertChangeDeleteLeaveOneConfidentialRowEach() {
		PTenantRow row = inSession(session1, () -> {
			// The supplier gives user id 7, which is read back later from the change row of the
			// log.
			userInformation.set(() -> 7L);
			multiTenant.set(1L);
			PTenantRow inserted = inTransaction(em, () -> facade.insert(new PTenantRow("c-a")));
			inserted.name = "c-b";
			// Change works on the instance returned by insert, and delete on the one returned by
			// change.
			PTenantRow changed = inTransaction(em, () -> facade.change(inserted));
			inTransaction(em, () -> facade.delete(changed));
			return changed;
		});
		// Log rows are selected by entityId and ordered by id, then narrowed by entity name,
		// because rows for other entities can share the same numeric id.
		List<PConfidential> log = confidentialManager.searchAllFilterOrderBy("entityId", row.id, "id").stream()
				.filter(c -> "PTenantRow".equals(c.getEntityName())).collect(Collectors.toList());
		assertEquals(asList(ActionCrudType.INSERT, ActionCrudType.CHANGE, ActionCrudType.DELETE), log.stream().map(PConfidential::getAction).collect(Collectors.toList()));
		// Index 1 is the CHANGE row of the insert, change, delete sequence.
		assertEquals(Long.valueOf(7L), log.get(1).getUser());
	}

	/**
	 * Binds the map and activates the context, runs the work, then deactivates and dissociates in
	 * finally, so work that throws leaves no session active for the next call.
	 */
	private <T> T inSession(Map<String, Object> storage, Supplier<T> work) {
		sessionContext.associate(storage);
		sessionContext.activate();
		try {
			return work.get();
		} finally {
			sessionContext.deactivate();
			sessionContext.dissociate(storage);
		}
	}

	/**
	 * Keeps only names starting with t, in the order the search returned them.
	 */
	private static List<String> names(java.util.Collection<PTenantRow> rows) {
		return rows.stream().map(r -> r.name).filter(n -> n.startsWith("t")).collect(Collectors.toList());
	}

}

/*
 * Runs the CDI-built customer and item facades against a real EntityManager. It checks the event
 * order, validation, uniqueness, version and logical-delete rules, cloning with details, and the
 * family of search methods. Each write runs in its own inTransaction call. em.clear() runs before
 * later reads so that they go to the database instead of returning the same managed instances.
 * PEvents.EVENTS is static and shared by every test, so it is emptied before each test, and the
 * EntityManager made for each test instance is closed after it.
 */
package com.pelredex.persist;

import static com.pelredex.test.TestPersistence.inTransaction;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.crud.pesquisa.ParamFieldValueBuilder;
import com.pelredex.exception.BaseException;
import com.pelredex.exception.ChangeException;
import com.pelredex.exception.InsertException;
import com.pelredex.persist.PManagers.CustomerFacade;
import com.pelredex.persist.PManagers.CustomerManager;
import com.pelredex.persist.PManagers.ItemFacade;
import com.pelredex.persist.PManagers.ItemManager;
import com.pelredex.test.TestPersistence;
import com.pelredex.type.OrderType;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Root;

import org.hibernate.Hibernate;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A facade over a logically deleted master and its physically deleted details. */
@EnableWeld
class CrudFacadeTest {

	/**
	 * Made per test instance and handed to the Weld setup, so the facades and the test share this
	 * one persistence context.
	 */
	private final EntityManager em = TestPersistence.createEntityManager();

	/**
	 * Only the listed beans are deployed, and PEvents must be among them for its observers to fire
	 * and fill the event list.
	 */
	@WeldSetup
	public WeldInitiator weld = TestPersistence
			.weld(em, CustomerManager.class, CustomerFacade.class, ItemManager.class, ItemFacade.class, PEvents.class).build();

	@Inject
	private CustomerFacade facade;

	@Inject
	private ItemFacade itemFacade;

	@BeforeEach
	void clearEvents() {
		// The list is static, so events from an earlier test would otherwise leak into the order
		// assertions.
		PEvents.EVENTS.clear();
	}

	@AfterEach
	void close() {
		em.close();
	}

	@Test
	void insertChangeAndDeleteInEventOrder() {
		PCustomer ana = inTransaction(em,
				() -> facade.insert(new PCustomer("Ana", "111.222.333-44", 30).item("pen-1"), PCustomer.Required.class));
		// Insert fires the facade's before events, then the validation events, then the manager's
		// before and after events, and the facade's after events last. Each before stage fires the
		// insert-change event ahead of the insert-only one, and each after stage fires them the
		// other way round.
		assertEquals(asList("facadeBeforeInsertChange", "facadeBeforeInsert", "validInsertChange", "validInsert",
				"managerBeforeInsertChange", "managerBeforeInsert", "managerAfterInsert", "managerAfterInsertChange",
				"facadeAfterInsert", "facadeAfterInsertChange"), PEvents.EVENTS);
		// The unique cpf is stored without its mask: 111.222.333-44 comes back as 11122233344.
		assertEquals("11122233344", ana.cpf);
		em.clear();

		// Loaded detached so the name can be changed outside a transaction and then applied by
		// change.
		PCustomer loaded = facade.loadCrudAndDetach(ana.id);
		loaded.name = "Ana Maria";
		// After one change of the newly inserted row the version register reads 1.
		assertEquals(1, inTransaction(em, () -> facade.change(loaded)).getVersionRegister().intValue());
		em.clear();

		// The item is deleted through its own facade and, having no exclusion clause, leaves
		// nothing for existsFilter to find.
		PItem pen = itemFacade.searchUniqueFilter("description", "pen-1");
		inTransaction(em, () -> itemFacade.delete(pen));
		assertFalse(itemFacade.existsFilter("description", "pen-1"));
		em.clear();

		// Cleared so that only the delete's events are compared.
		PEvents.EVENTS.clear();
		inTransaction(em, () -> facade.delete(facade.loadCrud(ana.id)));
		// Delete fires no insert-change events: facade before, validation, manager before and
		// after, then facade after.
		assertEquals(asList("facadeBeforeDelete", "validDelete", "managerBeforeDelete", "managerAfterDelete", "facadeAfterDelete"),
				PEvents.EVENTS);
		// The facade no longer finds the customer, yet the native query, which is not subject to
		// the @Where clause, still reads its row with dh_exclusao filled in, so the delete was
		// logical.
		assertNull(facade.searchUniqueFilterId(ana.id));
		assertNotNull(em.createNativeQuery("SELECT dh_exclusao FROM tb_pcustomer WHERE id_pcustomer = :id")
				.setParameter("id", ana.id).getSingleResult());
	}

	@Test
	void refusalsOfValidationUniquenessAndVersion() {
		// Validating with the Required group rejects the null name; the message key is turned into
		// its text and prefixed with the field name.
		BaseException required = assertThrows(BaseException.class,
				() -> inTransaction(em, () -> facade.insert(new PCustomer(null, "9", 1), PCustomer.Required.class)));
		assertEquals("name: Obrigatório", required.getMessage());

		// The second insert repeats the cpf of the first, so @ArchValidExclusive makes it fail
		// with InsertException.
		inTransaction(em, () -> facade.insert(new PCustomer("Bia", "222.333.444-55", 20)));
		assertThrows(InsertException.class, () -> inTransaction(em, () -> facade.insert(new PCustomer("Bea", "222.333.444-55", 21))));

		// Equal to the earlier masked cpf once the mask is removed, so it counts as a duplicate.
		PCustomer repeated = new PCustomer("Cid", "22233344455", 40);
		// The collection insert does not stop at a refused entity. It returns one ErroEntityForm
		// per refusal, holding that entity and its exception, while the others are inserted.
		Collection<ErroEntityForm<PCustomer>> errors = inTransaction(em,
				() -> facade.insert(asList(new PCustomer("Dan", "333", 50), repeated)));
		assertEquals(1, errors.size());
		assertSame(repeated, errors.iterator().next().getEntidade());
		assertTrue(errors.iterator().next().getExcecao().getMessage().contains("cpf"));
		em.clear();

		// The first customer of the batch can be loaded, which shows the batch stored the entity
		// that passed.
		PCustomer dan = facade.loadCrudAndDetach(facade.searchUniqueFilter("name", "Dan").id);
		// A cpf already held by another customer is refused on change as well as on insert.
		dan.cpf = "222.333.444-55";
		assertThrows(ChangeException.class, () -> inTransaction(em, () -> facade.change(dan)));
		dan.cpf = "333";
		// With the cpf back to its own value but a null version register, the change is still
		// refused.
		dan.setVersionRegister(null);
		assertThrows(ChangeException.class, () -> inTransaction(em, () -> facade.change(dan)));
	}

	@Test
	void createAndCloneEntity() {
		// createEntity returns an unsaved instance and fires only its own event.
		assertNull(facade.createEntity().id);
		assertEquals(asList("createEntity"), PEvents.EVENTS);

		// The source has two items, so after cloning four items match cup-.
		PCustomer eva = inTransaction(em, () -> facade.insert(new PCustomer("Eva", "444", 60).item("cup-1").item("cup-2")));
		PCustomer clone = inTransaction(em, () -> {
			// The copy needs a new cpf, since the exclusive check refuses a repeated one.
			PCustomer copy = facade.cloneEntity(eva);
			copy.cpf = "555";
			return facade.insert(copy);
		});
		// The clone's items are new rows: each points back to the clone, received its own id on
		// insert and is not among the source's items.
		assertTrue(clone.id > eva.id);
		assertTrue(clone.items.stream().allMatch(i -> i.customer == clone && i.id != null && !eva.items.contains(i)));
		em.clear();
		// Two source items plus their two copies.
		assertEquals(4, itemFacade.searchAllFilter(ParamFieldValueBuilder.newInstance().addFieldValueContains("description", "cup-").build()).size());
	}

	@Test
	void queryFamily() {
		// Counts are compared with the value before the insert, not with zero.
		long before = facade.count();
		inTransaction(em, () -> facade.insert(asList(new PCustomer("Q-Bruno", "q1", 41).item("q-item"), new PCustomer("Q-Alice", "q2", 35),
				new PCustomer("Q-Carla", "q3", 52))));
		em.clear();
		assertEquals(before + 3, facade.count());
		// Contains Q-, age above 40 and cpf not q3: of ages 41, 35 and 52 only the 41-year-old
		// qualifies, because the 52-year-old has cpf q3.
		assertEquals(asList("Q-Bruno"), names(facade.searchAllFilter(ParamFieldValueBuilder.newInstance().addFieldValueContains("name", "Q-")
				.addFieldValueLarger("age", 40).addFieldValueDifferent("cpf", "q3").build())));
		// addExists adds an EXISTS subquery in which o stands for the searched customer; only the
		// customer given an item has one.
		assertEquals(asList("Q-Bruno"), names(facade.searchAllFilter(ParamFieldValueBuilder.newInstance().addFieldValueContains("name", "Q-")
				.addExists("PItem i WHERE i.customer = o").build())));
		// Descending age gives 52, 41, 35.
		assertEquals(asList("Q-Carla", "Q-Bruno", "Q-Alice"), names(facade.searchAllOrderBy("age", OrderType.DESC)));
		assertTrue(facade.existsFilter("name", "Q-Alice"));
		assertTrue(facade.existsUniqueFilter("cpf", "q2"));
		// Both conditions must hold, and the customer aged 35 is not under 30, so nothing matches.
		assertFalse(facade.existsFilter(ParamFieldValueBuilder.newInstance().addFieldValueEqual("name", "Q-Alice").addFieldValueLess("age", 30).build()));
		assertEquals("Q-Carla", facade.searchUniqueFilter("cpf", "q3").name);
		// A criteria predicate on a root aliased o is passed straight to searchUniqueFilter
		// instead of a field and value pair.
		CriteriaBuilder cb = em.getCriteriaBuilder();
		Root<PCustomer> o = cb.createQuery(PCustomer.class).from(PCustomer.class);
		o.alias("o");
		assertEquals("Q-Alice", facade.searchUniqueFilter(cb.equal(o.get("cpf"), "q2")).name);
		// The initializing variant loads the items collection, so it is already initialized when
		// returned.
		assertTrue(Hibernate.isInitialized(facade.searchUniqueFilterAndInitializeCollections("cpf", "q1").items));
	}

	/**
	 * Keeps only names starting with Q-, in the input's order, so rows from other inserts do not
	 * disturb the lists.
	 */
	private static List<String> names(Collection<PCustomer> customers) {
		return customers.stream().map(c -> c.name).filter(n -> n.startsWith("Q-")).collect(Collectors.toList());
	}

}

/*
 * Gives Weld SE tests one lazily built EntityManagerFactory, EntityManagers from it, and
 * resource-local transactions around work that would otherwise need JTA.
 */
package com.pelredex.test;

import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;

import org.jboss.weld.junit5.WeldInitiator;

/**
 * Persistence for Weld SE tests: one EntityManagerFactory of the unit "test" (H2 in memory) for
 * the whole run, a weld-junit builder whose {@code @PersistenceContext} is a given EntityManager,
 * and the transaction that the host's JTA would give to the facades' writes.
 */
public final class TestPersistence {

	private static EntityManagerFactory factory;

	private TestPersistence() {
	}

	/**
	 * Synchronized so that concurrent first callers still build a single factory, which is then
	 * kept for the rest of the JVM.
	 */
	public static synchronized EntityManagerFactory factory() {
		if (factory == null) {
			factory = Persistence.createEntityManagerFactory("test");
		}
		return factory;
	}

	public static EntityManager createEntityManager() {
		return factory().createEntityManager();
	}

	/**
	 * Builder over the bean classes (no discovery), every {@code @PersistenceContext} being the given
	 * EntityManager. Add {@code .activate(RequestScoped.class, SessionScoped.class)} when needed, then
	 * {@code .build()}.
	 */
	public static WeldInitiator.Builder weld(EntityManager entityManager, Class<?>... beanClasses) {
		// Every injection point gets the same EntityManager, so the caller owns its lifetime.
		return WeldInitiator.from(beanClasses).setPersistenceContextFactory(injectionPoint -> entityManager);
	}

	/**
	 * Runs the work in a transaction of the EntityManager: commits it, or rolls it back and rethrows
	 * what the work threw.
	 */
	public static <T> T inTransaction(EntityManager entityManager, Supplier<T> work) {
		EntityTransaction transaction = entityManager.getTransaction();
		transaction.begin();
		try {
			T result = work.get();
			transaction.commit();
			return result;
		} catch (RuntimeException ex) {
			// A failed commit may already have ended the transaction, and rollback on an inactive
			// one throws IllegalStateException, which would hide the original error.
			if (transaction.isActive()) {
				transaction.rollback();
			}
			throw ex;
		}
	}

	/**
	 * Adapts a Runnable to the Supplier form by returning null.
	 */
	public static void inTransaction(EntityManager entityManager, Runnable work) {
		inTransaction(entityManager, () -> {
			work.run();
			return null;
		});
	}

}

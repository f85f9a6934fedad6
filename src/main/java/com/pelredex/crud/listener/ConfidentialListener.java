/*
 * JPA lifecycle callbacks that map persist, update and remove to a CRUD action and hand it to
 * register. register builds an audit row of the application's IConfidentialManager entity class
 * and persists it through that manager's EntityManager. The row holds the user, time, action,
 * entity simple name and id. The manager and the user are looked up on every event, and each
 * lookup degrades to null when CDI or the session is not available.
 */
package com.pelredex.crud.listener;

import com.pelredex.cdi.CdiUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.IConfidential;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.manager.IConfidentialManager;
import com.pelredex.type.ActionCrudType;
import com.pelredex.user.IUser;
import com.pelredex.user.UserInformation;

import java.util.Date;

import javax.enterprise.context.ContextNotActiveException;
import javax.enterprise.inject.Instance;
import javax.enterprise.inject.spi.CDI;
import javax.enterprise.util.TypeLiteral;
import javax.persistence.PostPersist;
import javax.persistence.PostRemove;
import javax.persistence.PostUpdate;

/**
 * < p>
 * Objetivo.......: Registra, pelo IConfidentialManager da aplicacao, quem incluiu, alterou ou
 * excluiu qual entidade e quando. Sem IConfidentialManager nada e registrado.
 * </p>
 * The IConfidential row is persisted while the entity is being flushed, so its entity should
 * take its id from an identity column (inserted at once).
 */
public class ConfidentialListener {

	@PostPersist
	public void postPersist(IBaseEntity entity) {
		register(entity, ActionCrudType.INSERT);
	}

	/**
	 * An update that carries the logical-exclusion date is the logical deletion.
	 */
	@PostUpdate
	public void postUpdate(IBaseEntity entity) {
		// Only an ICrudEntity can be a logical deletion; updates of other entities always record
		// CHANGE.
		boolean deleteLogic = entity instanceof ICrudEntity && ((ICrudEntity) entity).getDateHourLogicExclusion() != null;
		register(entity, deleteLogic ? ActionCrudType.DELETE : ActionCrudType.CHANGE);
	}

	@PostRemove
	public void postRemove(IBaseEntity entity) {
		register(entity, ActionCrudType.DELETE);
	}

	private void register(IBaseEntity entity, ActionCrudType action) {
		// Audit rows are never audited themselves.
		if (entity instanceof IConfidential) {
			return;
		}
		// Looked up on every event, not cached.
		IConfidentialManager<?> manager = confidentialManager();
		if (manager == null) {
			return;
		}
		IConfidential confidential;
		try {
			// Needs an accessible no-arg constructor. A failure becomes IllegalStateException and
			// propagates out of the JPA callback.
			confidential = manager.classEntity().newInstance();
		} catch (InstantiationException | IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		}
		// Null before login or outside a session, so the audit row then has no user.
		confidential.setUser(userId());
		confidential.setDateHour(new Date());
		confidential.setAction(action);
		// Simple name only, so same-named classes in different packages record the same name.
		confidential.setEntityName(entity.getClass().getSimpleName());
		confidential.setEntityId(entity.getId());
		manager.getEntityManager().persist(confidential);
	}

	/**
	 * Id of the logged user; null before the login or outside a session.
	 */
	private static Long userId() {
		try {
			// Any failure other than an inactive context propagates.
			IUser user = CdiUtils.getInstanceReference(UserInformation.class).get();
			return user == null ? null : user.getId();
		} catch (ContextNotActiveException ex) {
			return null;
		}
	}

	/**
	 * The application's IConfidentialManager, or null when none is deployed (or there is no CDI
	 * container).
	 */
	private static IConfidentialManager<?> confidentialManager() {
		try {
			// The anonymous TypeLiteral subclass keeps the generic type for the lookup.
			Instance<IConfidentialManager<?>> managers = CDI.current().select(new TypeLiteral<IConfidentialManager<?>>() {
				private static final long serialVersionUID = 1L;
			});
			return managers.isUnsatisfied() ? null : managers.get();
		} catch (IllegalStateException ex) {
			return null;
		}
	}

}

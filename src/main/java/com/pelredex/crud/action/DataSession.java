/*
 * Keeps, for the user's session, three maps keyed by entity class: the pending CRUD action, the
 * entity and the dynamic action id. The search screen writes them and the data screen reads them
 * back with the same class. Each setter overwrites the earlier value for that class, so only the
 * last call per class survives. Each getter returns null when nothing was stored.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.type.ActionCrudType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.enterprise.context.SessionScoped;

/**
 * Estado da tela de dados guardado na sessão, por classe da entidade: a ação (insert, change ...), a
 * entidade e o id da ação dinâmica. A tela de pesquisa informa o estado antes de redirecionar e a tela de
 * dados o lê.
 */
@SessionScoped
public class DataSession implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<Class<?>, ActionCrudType> actions = new HashMap<>();

	private final Map<Class<?>, IBaseEntity> entities = new HashMap<>();

	private final Map<Class<?>, String> idsActionDynamic = new HashMap<>();

	public ActionCrudType getActionCrud(Class<?> clazzEntity) {
		return actions.get(clazzEntity);
	}

	public void setActionInsert(Class<?> clazzEntity) {
		// Overwrites any earlier action for the class and leaves the entity map alone, so a
		// previously stored entity remains until setEntity replaces it.
		actions.put(clazzEntity, ActionCrudType.INSERT);
	}

	public void setActionClone(Class<?> clazzEntity) {
		actions.put(clazzEntity, ActionCrudType.CLONE);
	}

	public void setActionChange(Class<?> clazzEntity) {
		actions.put(clazzEntity, ActionCrudType.CHANGE);
	}

	public void setActionConsult(Class<?> clazzEntity) {
		actions.put(clazzEntity, ActionCrudType.CONSULT);
	}

	public void setActionDelete(Class<?> clazzEntity) {
		actions.put(clazzEntity, ActionCrudType.DELETE);
	}

	public void setActionDynamic(Class<?> clazzEntity) {
		actions.put(clazzEntity, ActionCrudType.DYNAMIC);
	}

	/**
	 * Entidade guardada pela classe.
	 */
	public <E> E getEntity(Class<E> clazzEntity) {
		// Class.cast passes null through, so a class with no entry gives null rather than an
		// exception.
		return clazzEntity.cast(entities.get(clazzEntity));
	}

	/**
	 * Guarda a entidade pela sua classe.
	 */
	public void setEntity(IBaseEntity entity) {
		// Keyed by the runtime class from getClass(), so getEntity finds it only when given that
		// exact class. A null entity throws NullPointerException here.
		entities.put(entity.getClass(), entity);
	}

	public String getIdActionDynamic(Class<?> clazzEntity) {
		return idsActionDynamic.get(clazzEntity);
	}

	public void setIdActionDynamic(Class<?> clazzEntity, String idActionDynamic) {
		// A later call for the same class replaces the id.
		idsActionDynamic.put(clazzEntity, idActionDynamic);
	}

}

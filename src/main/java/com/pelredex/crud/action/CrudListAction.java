/*
 * Drives the list page and opens the matching data page. Each call* method runs its before-hook,
 * writes the action state, the entity and the dynamic-action id into DataSession for the entity
 * class, and calls the matching *Enviroment method on each injected ICrudDataAction whose class
 * name pairs with this list class. It then redirects to the data page. All methods except
 * callActionDynamic clear the dynamic id, so a previous dynamic action cannot affect the data
 * page's title or link lookup.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchCrudListActionInterceptor;
import com.pelredex.bpm.BpmFacade;
import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.fachada.ICrudFacade;
import com.pelredex.jpa.JpaUtils;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.ReflectionUtils;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;


@ArchCrudListActionInterceptor
public abstract class CrudListAction <E extends ICrudEntity, F extends ICrudFacade<E>> extends BaseListAction<E, F> implements ICrudListAction<E, F>{

	/**
	 * Swapping the suffix DADOS for LISTA turns a data bean's class name into the list class name
	 * that the pairing test expects.
	 */
	public static final String DADOS = "Dados";
	public static final String LISTA = "Lista";

	@Inject
	private DataSession dataSession;
	@Inject
	private Instance<ICrudDataAction<E, F>> crudDataAction;
	@Inject
	private BpmFacade bpmFacade;

	//*********************************************************************************************
	//
	// Converte nome para mesma nome na classe ListAction. Ele utiliza a classe CrudDataAction.
	//
	//*********************************************************************************************

	/**
	 * widgetVar do myFilter da lista
	 */
	@Override
	public String getWidgetVar() {
		// Used as the widgetVar, so it is unique only when the runtime simple names are distinct.
		return getClass().getSimpleName();
	}

	/**
	 * No caso da exclusao ser do tipo logica ou integral
	 */
	@Override
	public boolean isDeleteLogic() {
		// The entity class comes from this class's first generic argument, not from the facade.
		return JpaUtils.deleteLogic(classEntity());
	}

	@Override
	@Deprecated
	public BpmFacade getBpmFacade() {
		return bpmFacade;
	}

	/**
	 * Validar se contem o parametro da task na URL no list
	 * <a href="List.xhtml?taskId=taskId">abrir</a><br>
	 * <a href="List.xhtml?taskId=#{request.getParameter('taskId')}">abrir</a>
	 */
	@Override
	public boolean isStartedWorkFlow() {
		// True whenever the request has the task id parameter, whatever its value.
		return JsfUtils.getParametroRequisicao(Constant.TASK_ID) != null;
	}

	//*********************************************************************************************
	//
	// Ações sobre a pagina Data
	//
	//*********************************************************************************************

	/**
	 *  Acessar a pagina corresponde Data
	 */
	@Override
	public void callInsert() {
		// The hook runs before any session write, so it still sees the state left by the previous
		// action.
		processBeforeCallInsert();
		dataSession.setActionInsert(getFacade().classEntity());
		dataSession.setEntity(getFacade().createEntity());
		dataSession.setIdActionDynamic(getFacade().classEntity(), null);

		// Pairing example: a data bean named "ClienteDados$Proxy" is cut at "$" to "ClienteDados"
		// and becomes "ClienteLista"; the test passes when this list class's simple name starts
		// with it. Every bean that passes gets the call.
		crudDataAction.iterator()
			.forEachRemaining(c -> {
				if (getClass().getSimpleName().startsWith(c.getClass().getSimpleName().split("\\$")[0].replace(DADOS, LISTA))) {
					c.insertEnviroment();
				}
			});

		JsfUtils.redirect(this.getPageData());
	}

	/**
	 *  Acessar a pagina corresponde Data
	 */
	@Override
	public void callClone(E e) {
		processaBeforeCallClone();
		dataSession.setActionClone(getFacade().classEntity());
		// The session receives the facade's clone, while cloneEnviroment receives the original
		// row.
		dataSession.setEntity(getFacade().cloneEntity(e));
		dataSession.setIdActionDynamic(getFacade().classEntity(), null);

		crudDataAction.iterator()
			.forEachRemaining(c -> {
				if (getClass().getSimpleName().startsWith(c.getClass().getSimpleName().split("\\$")[0].replace(DADOS, LISTA))) {
					c.cloneEnviroment(e);
				}
			});

		JsfUtils.redirect(this.getPageData());
	}

	/**
	 *  Acessar a pagina corresponde Data
	 */
	@Override
	public void callChange(E e) {
		processBeforeCallChange();
		dataSession.setActionChange(getFacade().classEntity());
		// Reloaded by id so the data page edits the full persisted entity, not the list row.
		dataSession.setEntity(getFacade().loadCrud(e.getId()));
		dataSession.setIdActionDynamic(getFacade().classEntity(), null);

		crudDataAction.iterator()
			.forEachRemaining(c -> {
				if (getClass().getSimpleName().startsWith(c.getClass().getSimpleName().split("\\$")[0].replace(DADOS, LISTA))) {
					c.changeEnviroment(e);
				}
			});

		JsfUtils.redirect(this.getPageData());
	}

	/**
	 *  Acessar a pagina corresponde Data
	 */
	@Override
	public void callConsult(E e) {
		// Uses the default data page.
		callConsult(e, getPageData());
	}

	/**
	 *  Acessar a pagina corresponde Data
	 */
	@Override
	public void callConsult(E e, String pageData) {
		processBeforeCallConsult();
		dataSession.setActionConsult(getFacade().classEntity());

		// An entity without an id cannot be loaded, so it is shown exactly as passed.
		if (e.getId() == null) {
			dataSession.setEntity(e);
		} else {
			dataSession.setEntity(getFacade().loadCrud(e.getId()));
		}

		dataSession.setIdActionDynamic(getFacade().classEntity(), null);
		crudDataAction.iterator()
			.forEachRemaining(c -> {
				if (getClass().getSimpleName().startsWith(c.getClass().getSimpleName().split("\\$")[0].replace(DADOS, LISTA))) {
					c.consultEnviroment(e);
				}
			});

		JsfUtils.redirect(pageData);
	}

	/**
	 *  Acessar a pagina corresponde Data
	 */
	@Override
	public void callDelete(E e) {
		processBeforeCallDelete();
		dataSession.setActionDelete(getFacade().classEntity());
		dataSession.setEntity(getFacade().loadCrud(e.getId()));
		dataSession.setIdActionDynamic(getFacade().classEntity(), null);

		crudDataAction.iterator()
			.forEachRemaining(c -> {
				if (getClass().getSimpleName().startsWith(c.getClass().getSimpleName().split("\\$")[0].replace(DADOS, LISTA))) {
					c.deleteEnviroment(e);
				}
			});

		JsfUtils.redirect(this.getPageData());
	}

	/**
	 *  Acessar a pagina corresponde Data
	 */
	@Override
	public void callActionDynamic(E e, String idArchActionDynamic) {
		processBeforeCallDynamic();
		dataSession.setActionDynamic(getFacade().classEntity());
		// Set rather than cleared, and before the entity load; CrudDataAction matches it against
		// @ArchDynamicAction ids.
		dataSession.setIdActionDynamic(getFacade().classEntity(), idArchActionDynamic);
		dataSession.setEntity(getFacade().loadCrud(e.getId()));

		crudDataAction.iterator()
			.forEachRemaining(c -> {
				if (getClass().getSimpleName().startsWith(c.getClass().getSimpleName().split("\\$")[0].replace(DADOS, LISTA))) {
					c.dynamicEnviroment(e, idArchActionDynamic);
					}
				}
			);

		JsfUtils.redirect(this.getPageData());
	}

	//*********************************************************************************************
	//
	// Métodos utilitários
	//
	//*********************************************************************************************

	/**
	 * Retorna a classe genérica
	 */
	private Class<E> classEntity() {
		// Generic argument index 0 corresponds to E in the class declaration.
		return ReflectionUtils.getGenericClass(getClass(), 0);
	}
}

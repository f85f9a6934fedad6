/*
 * Backs the data page of a CRUD screen, keeping no entity or state of its own: the current entity,
 * the action state (insert, clone, change, consult, delete, dynamic) and the dynamic-action id all
 * live in the injected DataSession, keyed by the facade's entity class. On construction it records
 * whether a workflow task exists, locks master and detail for read-only states and fires the load
 * event for the state. The page getters derive button visibility and labels from that state.
 * callSave checks that every detail is idle, runs the facade operation between the before and
 * after hooks, and reports to the client. The *Enviroment methods, called from CrudListAction,
 * reset detail models and the dynamic id before each state's init hook.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchCrudDataActionInterceptor;
import com.pelredex.annotation.ArchDynamicAction;
import com.pelredex.annotation.ArchEventLoadCrudDataChange;
import com.pelredex.annotation.ArchEventLoadCrudDataConsult;
import com.pelredex.annotation.ArchEventLoadCrudDataDelete;
import com.pelredex.annotation.ArchEventLoadCrudDataInsert;
import com.pelredex.bpm.BpmFacade;
import com.pelredex.bpm.TaskSession;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.fachada.ICrudFacade;
import com.pelredex.crud.util.GenerateCommandLink;
import com.pelredex.crud.util.GeneratePanelGridWithCommandLink;
import com.pelredex.type.ActionCrudType;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.inject.Inject;

import org.primefaces.component.commandlink.CommandLink;
import org.primefaces.component.panelgrid.PanelGrid;

@ArchCrudDataActionInterceptor
public abstract class CrudDataAction<E extends ICrudEntity, F extends ICrudFacade<E>> extends BaseDataAction<E, F>
		implements ICrudDataAction<E, F> {

	@Inject
	private DataSession dataSession;
	@Inject
	@ArchEventLoadCrudDataInsert
	private Event<E> eventLoadDataInsert;
	@Inject
	@ArchEventLoadCrudDataChange
	private Event<E> eventLoadDataChange;
	@Inject
	@ArchEventLoadCrudDataConsult
	private Event<E> eventLoadDataConsult;
	@Inject
	@ArchEventLoadCrudDataDelete
	private Event<E> eventLoadDataDelete;
	@Inject
	private BpmFacade bpmFacade;
	@Inject
	private TaskSession taskSession;
	private boolean startedWorkflow;

	@PostConstruct
	private void init() {
		// Captured once at construction, so isStartedWorkFlow does not reflect tasks added to or
		// removed from the TaskSession later in the bean's life.
		this.startedWorkflow = taskSession.getTask().isPresent();

		// bloqueia a master e detail nas situações de consulta e delete
		setBlockedMaster(isStateConsult() || isStateDelete());
		setBlockedDetail(isStateConsult() || isStateDelete());

		// At most one event fires, carrying the entity already in the session; clone and dynamic
		// states have no branch and fire nothing.
		if (isStateInsert()) {
			eventLoadDataInsert.fire(getEntity());
		} else if (isStateChange()) {
			eventLoadDataChange.fire(getEntity());
		} else if (isStateConsult()) {
			eventLoadDataConsult.fire(getEntity());
		} else if (isStateDelete()) {
			eventLoadDataDelete.fire(getEntity());
		}
	}

	@Override
	@Deprecated
	public E getEntidade() {
		return dataSession.getEntity(getFacade().classEntity());
	}

	@Override
	public E getEntity() {
		// Each call looks the entity up again in DataSession, so an entity replaced there by
		// callSave, changeStateInsert or the list bean is seen at once.
		return dataSession.getEntity(getFacade().classEntity());
	}

	@Override
	public ActionCrudType getActionCrud() {
		return dataSession.getActionCrud(getFacade().classEntity());
	}

	@Override
	public BpmFacade getBpmFacade() {
		return bpmFacade;
	}

	@Override
	public boolean isStartedWorkFlow() {
		return startedWorkflow;
	}

	// ****************************************************************************************************************
	// Controles nas paginas: mensagens, botões, cruds de detail, etc
	// ****************************************************************************************************************

	@Override
	public String getDescricaoAcao() {
		// Dynamic states take their label from the matching @ArchDynamicAction method; every other
		// state uses the enum's own description.
		if (getActionCrud().stateDynamic()) {
			return descriptionDynamic();
		} else {
			return getActionCrud().getDescription();
		}
	}

	@Override
	public boolean isMostraBotaoVoltar() {
		// Back appears only on read-only or dynamic views; the editing states and delete get
		// Cancel instead.
		return getActionCrud().stateConsult() || getActionCrud().stateDynamic();
	}

	@Override
	public String getDescricaoBotaoGravar() {
		if (isStateDelete()) {
			// In delete the submit button is only relabelled; it still runs callSave, which takes
			// the delete branch.
			return BundleUtils.messageBundle("label.excluir");
		} else {
			return BundleUtils.messageBundle("label.gravar");
		}
	}

	@Override
	public boolean isMostraBotaoCancelar() {
		return isStateInsert() || isStateClone() || isStateChange() || isStateDelete();
	}

	@Override
	public boolean isMostraBotaoGravar() {
		return isStateInsert() || isStateClone() || isStateChange();
	}

	@Override
	public boolean isMostraBotaoExcluir() {
		return isStateDelete();
	}

	// ****************************************************************************************************************
	// Ações nas paginas: salvar, cancelar, etc
	// ****************************************************************************************************************

	@Override
	@Deprecated
	public void processamentoBotaoGravar() {
		callSave();
	}

	@Override
	public void callSaveEndTask() {
		// The flag is set on the session entity so that callSave reads it back before the facade
		// call.
		getEntity().setEndTaskWorkFlow(true);
		callSave();
	}

	@Override
	public void callSave() {
		// Any exception from validation, the hooks, the facade or BPM skips the rest of the block
		// and is shown as a header error, then swallowed, so the JSF action itself returns
		// normally.
		try {
			// Runs first, so a detail still being edited aborts the save before any hook or facade
			// call.
			validCrudDataDetail();
			processaAntesChamarBotaoGravar();
			// Read before the facade call, whose returned entity may not carry the flag.
			final boolean endTaskWorkFlow = getEntity().isEndTaskWorkFlow();

			// Clone is persisted through insert. Insert and change put the facade's returned
			// entity into the session, so the after hook and later reads see it; delete leaves the
			// session entity as it was; consult and dynamic call no facade method but still run
			// the hooks and messages.
			if (isStateInsert() || isStateClone()) {
				dataSession
						.setEntity(getFacade().insert(getEntity(), groupsBeanValidation()));

			} else if (isStateChange()) {
				dataSession
						.setEntity(getFacade().change(getEntity(), groupsBeanValidation()));

			} else if (isStateDelete()) {
				getFacade().delete(getEntity(), groupsBeanValidation());
			}

			processaDepoisChamarBotaoGravar();

			// A save run by callSaveEndTask completes the session task.
			if (endTaskWorkFlow) {
				// Reached only when the facade call and the after hook succeeded, so a failed save
				// never ends the task.
				bpmFacade.endTask();
			}

			// Caso indica que não tem redirecionamento de pagina, então aciona a exibição do pdf
			if (!redirecionaPaginaAposBotaoGravar()) {
				// The PDF callback flag is sent only when the user stays on this page.
				JsfUtils.addCallbackParam("sessaoExibiPdf", true);
			}

			// Se aciona mensagem do cliente
			if (mostraMensagemSucesso()) {

				// With a redirect the client shows the message and then goes to the list page;
				// otherwise the view shows it after the page reloads.
				if (redirecionaPaginaAposBotaoGravar()) {
					//Cliente Exibe a Mensagem e Redireciona para list da entidade
					JavaScriptUtils.showMessageBodySuccessRedirect(getPageList());
				} else {
					// Cliente somente Exibe a Mensagem depois que foi redirecionado para este page (é acionado na VIEW).
					JavaScriptUtils.showMessageBodySuccessNoRedirect();
				}
			}

			// Cleared only on the success path; when an exception is thrown the task session is
			// left in place.
			bpmFacade.getTaskSession().removeTaskSession();

		} catch (Exception be) {
			// Se erro acionar Dialog no cliente.
			JavaScriptUtils.showMessageHeaderError(be);
		}
	}

	@Override
	public void processamentoBotaoCancelar() {
		// Only redirects; nothing in DataSession is reset here.
		JsfUtils.redirect(getPageList());
	}

	/**
	 * Validações
	 */
	@Override
	public boolean isStateInsert() {
		return getActionCrud().stateInsert();
	}

	@Override
	public boolean isStateClone() {
		return getActionCrud().stateClone();
	}

	@Override
	public boolean isStateChange() {
		return getActionCrud().stateChange();
	}

	@Override
	public boolean isStateConsult() {
		return getActionCrud().stateConsult();
	}

	@Override
	public boolean isStateDelete() {
		return getActionCrud().stateDelete();
	}

	@Override
	public boolean isStateDynamic() {
		return getActionCrud().stateDynamic();
	}

	/**
	 * Troca de estado de ação
	 */
	@Override
	public void changeStateInsert() {
		// A fresh entity from the facade replaces the session one under the new insert state.
		dataSession.setActionInsert(getFacade().classEntity());
		dataSession.setEntity(getFacade().createEntity());
	}

	@Override
	public void changeStateChange(E entidade) {
		dataSession.setActionChange(getFacade().classEntity());
		// Stored as given, without the reload through loadCrud that CrudListAction.callChange
		// performs.
		dataSession.setEntity(entidade);
	}


	// ****************************************************************************************************************
	//
	// Controles nas paginas: mensagens, botões, cruds de detail, etc
	//
	// ****************************************************************************************************************

	@Override
	public PanelGrid getPanelGridDynamicAction() {
		// Rebuilt on each getter call; the setter below ignores what the view binds back.
		return GeneratePanelGridWithCommandLink.createButtons(this);
	}

	@Override
	public void setPanelGridDynamicAction(PanelGrid panelGrid) {
	}

	@Override
	public CommandLink getCommandLinkDynamicAction() {
		// Outside the dynamic state no link is produced.
		if (!getActionCrud().stateDynamic()) {
			return null;
		}

		// Scans only methods declared directly on the runtime class, not inherited ones; the first
		// whose annotation id equals the session id wins. A null session id never matches, because
		// equals(null) is false.
		Optional<Method> method = Arrays.stream(getClass().getDeclaredMethods())
				.filter(m -> m.getAnnotation(ArchDynamicAction.class) != null
						&& m.getAnnotation(ArchDynamicAction.class).id().equals(dataSession.getIdActionDynamic(getFacade().classEntity())))
						.findFirst();

		if (!method.isPresent()) {
			return null;
		}

		return GenerateCommandLink.createCommandLink(this, method.get());
	}

	@Override
	public void setCommandLinkDynamicAction(CommandLink commandLink) {
	}

	@Override
	public void insertEnviroment() {
		// Each *Enviroment method needs getEntity() to already return the session entity, which
		// CrudListAction sets before calling it, because the dynamic id is keyed by that entity's
		// class. The entity parameter is not read; the init hooks work from the session.
		clearAllDataModelDetail();
		dataSession.setIdActionDynamic(getEntity().getClass(), null);
		processaInicializacaoInclusao();
	}

	@Override
	public void cloneEnviroment(E entity) {
		clearAllDataModelDetail();
		dataSession.setIdActionDynamic(getEntity().getClass(), null);
		processaInicializacaoClone();
	}

	@Override
	public void changeEnviroment(E entity) {
		clearAllDataModelDetail();
		dataSession.setIdActionDynamic(getEntity().getClass(), null);
		processaInicializacaoAlteracao();
	}

	@Override
	public void consultEnviroment(E entity) {
		clearAllDataModelDetail();
		dataSession.setIdActionDynamic(getEntity().getClass(), null);
		processaInicializacaoConsulta();
	}

	@Override
	public void deleteEnviroment(E entity) {
		clearAllDataModelDetail();
		dataSession.setIdActionDynamic(getEntity().getClass(), null);
		processaInicializacaoExclusao();
	}

	@Override
	public void dynamicEnviroment(E entity, String id) {
		clearAllDataModelDetail();
		// Records the chosen id instead of clearing it, and runs no init hook.
		dataSession.setIdActionDynamic(getEntity().getClass(), id);
	}

	public String getIdDynamicAction() {
		return dataSession.getIdActionDynamic(getFacade().classEntity());
	}

	// ****************************************************************************************************************
	//
	// Trabalhar o state master e detail
	//
	// ****************************************************************************************************************

	@Override
	public void blockedMaster() {
		setBlockedMaster(true);
	}

	@Override
	public void blockedDetail() {
		setBlockedDetail(true);
	}

	@Override
	public void blockedMasterDetail() {
		blockedMaster();
		blockedDetail();
	}

	// ****************************************************************************************************************
	//
	// No controles
	//
	// ****************************************************************************************************************

	/**
	 * Limpar a dataModel, na inicialização do envioremente.
	 * Caso não realizar o clearDataModel, ao repetir a utilização da entidade, vai
	 * aparecer os registros da utilização anterior.
	 */
	private void clearAllDataModelDetail() {
		// Only fields declared on the runtime class are visited, and each DataDetail field must
		// hold a non-null value, or the clearDataModel call fails.
		Arrays.stream(getClass().getDeclaredFields())
		.filter(f -> DataDetail.class.isAssignableFrom(f.getType()))
		.forEach(f -> ((DataDetail<?>) ReflectionUtils.getValueByField(this, f)).clearDataModel());
	}

	/**
	 * Descrição da ação DYNAMIC
	 */
	private String descriptionDynamic() {
		// The same lookup as getCommandLinkDynamicAction. When no method matches, or the title is
		// blank, the result is "" and the generic DYNAMIC description is used; otherwise the title
		// is read as a bundle key.
		String title = Arrays.stream(getClass().getDeclaredMethods())
				.filter(m -> m.getAnnotation(ArchDynamicAction.class) != null
						&& m.getAnnotation(ArchDynamicAction.class).id().equals(dataSession.getIdActionDynamic(getFacade().classEntity())))
						.map(m -> m.getAnnotation(ArchDynamicAction.class).title())
						.findFirst().orElse("");

		if (title.isEmpty()) {
			return ActionCrudType.DYNAMIC.getDescription();
		} else {
			return BundleUtils.messageBundle(title);
		}
	}

	/**
	 * Validar os cruds do detail, o state para gravar a parte master, deve estar no state: Consult
	 */
	private void validCrudDataDetail() throws Exception{
		// A detail in any state other than CONSULT, for example one still in INSERT, blocks the
		// master save with the crudEmAndamento message.
		for (Field field : getClass().getDeclaredFields()) {
			if (DataDetail.class.isAssignableFrom(field.getType())) {
				DataDetail<?> dataDetail = (DataDetail<?>) ReflectionUtils.getValueByField(this, field);
				if (!ActionCrudType.CONSULT.equals(dataDetail.getAction())) {
					System.out.println("Execução: "+ dataDetail);
					throw new Exception(BundleUtils.messageBundle("message.crudEmAndamento"));
				}
			}
		}
	}
}

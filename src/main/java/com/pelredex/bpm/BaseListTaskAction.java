/*
 * Backs a task-list screen: on construction it restores the last search saved for the concrete
 * subclass and loads the current user's tasks into listTask. Filter-panel queries delegate to the
 * injected search, which also holds the filter values executeSearch applies. Claim, revoke and
 * assignee execution act on the engine, then rerun executeSearch so listTask matches it. The
 * filtered and paged getters only narrow listTask further by taskNameFilter.
 */
package com.pelredex.bpm;

import com.pelredex.cdi.SessionInformation;
import com.pelredex.crud.pesquisa.FieldSearch;
import com.pelredex.user.UserInformation;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import lombok.Getter;
import lombok.Setter;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.cdi.compat.CamundaTaskForm;
import org.camunda.bpm.engine.task.Task;

/**
 * A classe <code>BaseListTaskAction</code> é utilizada nas classes filhas destinadas a conter operações de listagem de tarefas. A classe implementa
 * comportamentos como execução de tarefas, atribuir tarefas, revogar tarefas e pesquisar tarefas.
 */
public abstract class BaseListTaskAction<E extends BaseTaskBean> implements IBaseListTaskAction<E> {

	@Inject
	private BpmFacade bpmFacade;
	
	@Inject
	private com.pelredex.crud.pesquisa.ISearch<E> search;
	
	@Inject
	private UserInformation userInformation;
	
	@Inject
	private CamundaTaskForm camundaTaskForm;
	
	@Inject
	private ITaskSession taskSession;
	
	@Inject
	private ProcessEngine processEngine;
	
	@Inject
	private SessionInformation sessionInformation;

	
	@Getter @Setter
	private String taskNameFilter;
	
	/**
	 * Replaced as a whole by each executeSearch; starts empty so getters work before the first
	 * load.
	 */
	@Getter
	private List<E> listTask = new ArrayList<>();
	
	/**
	 * @return O objeto {@link BpmFacade} injetado.
	 */
	@Override
	@Deprecated
	public BpmFacade getBpmFacade() {
		return bpmFacade;
	}
	
	@PostConstruct
	private void init() {
		// Restoring comes first so the saved filter values already narrow the first load.
		getSearch().restoreLastSearch(getClass());
		executeSearch();
	}

	@Override
	public List<String> getListTabFilter() {
		return search.abas();
	}
	
	@Override
	public Integer maxNumberRowFilter(String aba) {
		return search.maiorNumeroLinha(aba);
	}
	
	@Override
	public List<FieldSearch> listFieldSearch(String aba, Integer row) {
		return search.filtrosTelaLinhaOrdenadoColuna(aba, row);
	}
	
	@Override
	public Integer columnsFilter(String tab, Integer row) {
		return search.quantidadeColunas(tab, row);
	}
	
	@Override
	public com.pelredex.crud.pesquisa.ISearch<E> getSearch() {
		return search;
	}
	
	@Override
	public void viewDiagram(E task) {
		JsfUtils.redirect("../bpmn/diagram.jsf?taskId=" + task.getTask().getId());
	}
	
	@Override
	public void executeTask(E task) {
		// bpmFacade.startTask rereads the task with its form key, throws TaskException when it has
		// no assignee, then completes it or redirects to its form.
		camundaTaskForm.startTaskForm();
		bpmFacade.startTask(task.getTask());
	}
	
	@Override
	public void assigneeExecuteTask(E task) {
		camundaTaskForm.startTaskForm();
		
		// A null or empty form key completes the task with no variables and clears the session
		// task; otherwise the task is kept in session and the browser goes to its form.
		if (task.getTask().getFormKey() == null || task.getTask().getFormKey().isEmpty()) {
			processEngine.getTaskService().complete(task.getId());
			taskSession.removeTaskSession();
		} else {
			taskSession.addTaskSession(task.getTask());
			JsfUtils.redirect(adicionaParametrosTaskIdCallbackUrl(task.getTask()));
		}
		
		executeSearch();
	}
	
	@Override
	public void assigneeTask(E task) {
		// The user id is passed as text, the same form executeSearch uses to list the user's
		// tasks.
		bpmFacade.claim(task.getTask(), userInformation.get().getId().toString());
		executeSearch();
	}
	
	@Override
	public void revokeTask(E task) {
		// revokeTask throws TaskException for an unassigned task, so the list is then not
		// refreshed.
		bpmFacade.revokeTask(task.getTask());
		executeSearch();
	}

	@Override
	public void fillDataModelList() {
		executeSearch();
		// Saved under the concrete class, the same key init restores from.
		search.saveLastSearch(this.getClass());
	}
	

	
	
	/**
	 * Lists the current user's tasks (the user's id as text, as assigneeTask uses it), each wrapped
	 * in a new E, keeping those whose attributes pass every filled filter of the search.
	 */
	@Override
	public void executeSearch() {
		// Index 0 resolves E from the concrete subclass, so each subclass must bind E to a
		// concrete type.
		final Class<E> classTask = ReflectionUtils.getGenericClass(getClass(), 0);
		listTask = bpmFacade.getSearch().searchAllTaskByUser(userInformation.get().getId().toString()).stream()
				.map(t -> createTaskBean(classTask, t))
				.filter(t -> search.getFiltros().values().stream().allMatch(f -> f.getConteudo() == null
						|| f.getCondicao().validTargetValue(ReflectionUtils.getValueByName(t, f.getAtributo()), f.getConteudo())))
				.collect(Collectors.toList());
	}
	
	@Override
	public List<String> getListTaskName() {
		return getListTask().stream()
				.map(t -> t.getTask().getName())
				.distinct()
				.sorted()
				.collect(Collectors.toList());
	}
	
	@Override
	public List<E> getListTaskFiltered() {
		// Compares the bean's own getName with the chosen filter; a null or empty filter keeps
		// every task.
		return getListTask().stream()
				.filter(t -> taskNameFilter == null || taskNameFilter.isEmpty() || t.getName().equals(taskNameFilter))
				.collect(Collectors.toList());
	}
	
	@Override
	public List<E> nextFourListTaskFiltered(final int indexStart) {
		// The end index is clamped to the size: with 10 tasks, indexStart 8 gives 8..10, two
		// tasks; an indexStart past the size makes subList throw.
		final int indexEnd = indexStart + 4 > getListTaskFiltered().size() ? getListTaskFiltered().size() : indexStart + 4;
		return getListTaskFiltered().subList(indexStart, indexEnd);
	}

	@Override
	public void removeFieldSearch(String attributeOrId) {
		search.removeFiltro(attributeOrId);
	}

	@Override
	public void removeColumnDataTable(String attributeOrId) {
	}
	
	private E createTaskBean(final Class<E> classTask, final Task task) {
		try {
			// E needs a no-arg constructor; any reflective failure becomes IllegalStateException,
			// which aborts the whole search.
			final E taskBean = classTask.getDeclaredConstructor().newInstance();
			taskBean.setTask(task);
			return taskBean;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}
	
	private String adicionaParametrosTaskIdCallbackUrl(final Task task) {
		// A form key that already holds a query string gets "&" before taskId, otherwise "?";
		// callbackUrl comes from the task form's URL.
		final String separador = task.getFormKey().contains("?") ? "&" : "?";
		return task.getFormKey().concat(separador).concat("taskId=").concat(task.getId()).concat("&callbackUrl=").concat(camundaTaskForm.getUrl());
	}
	
}

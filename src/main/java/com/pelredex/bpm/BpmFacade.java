package com.pelredex.bpm;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.cdi.SessionInformation;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.UserInformation;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.cdi.compat.CamundaTaskForm;
import org.camunda.bpm.engine.runtime.ProcessInstance;
import org.camunda.bpm.engine.task.Task;

/**
 * A classe <code>BpmFacade</code> é utilizada para fornecer API de alto nível para os recursos do controle de processos de negócios do camunda. 
 * Com esse recurso é possível trabalhar com a engine iniciando processos, atribuindo, executando e finalizando tarefas de forma simples.
 */
@Deprecated
@SuppressWarnings("serial")
public class BpmFacade implements Serializable {

	@Inject
	private ProcessEngine processEngine;
	
	@Inject
	private RepositoryService repositoryService;
	
	@Inject
	private ISearch search;
	
	@Inject
	private SessionInformation sessionInformation;
	
	@Inject
	private ITaskSession taskSession;
	
	@Inject
	private IVariable variable;
	
	@Inject
	private UserInformation userInformation;
	
	@Inject
	private MultiTenant multiTenant;
	
	@Inject
	private CamundaTaskForm camundaTaskForm;
	
	
	/**
	 * @return O objeto {@link ISearch} responsável por realizar buscas na engine.
	 */
	@Deprecated
	public ISearch getSearch() {
		return search;
	}
	
	/**
	 * @return O objeto {@link ITaskSession} o qual gerencia a task corrente, ou seja, task atual em que usuário está.
	 */
	public ITaskSession getTaskSession() {
		return taskSession;
	}
	
	/**
	 * @return O objeto {@link IVariable} o qual é utilizado para gerenciar os dados da engine gerado.
	 */
	@Deprecated
	public IVariable getVariable() {
		return variable;
	}
	
	/**
	 * Com este método pode-se saber se existe alguma task vigente em sessão.
	 * 
	 * @return <code>true</code> se existir task em sessão.
	 */
	public boolean isRunning() {
		// True only while a task is held in session through addTaskSession and not yet removed.
		return taskSession.getTask().isPresent();
	}
	
	// - CRUD -----------------------------------------------------------------
	
	
	/**
	 * Atribui tarefa ao usuário selecionado.
	 * 
	 * @param task Tarefa a qual será processada.
	 * @param login Login da pessoa que receberá a tarefa.
	 * 
	 * @see TaskService#claim(String, String)
	 */
	public void claim(Task task, String login) {
		processEngine.getTaskService().claim(task.getId(), login);
	}
	
	/**
	 * Atribui tarefa com base na tarefa vigente ao usuário selecionado.
	 * 
	 * @param login Login da pessoa que receberá a tarefa.
	 * 
	 * @see TaskService#claim(String, String)
	 */
	public void claim(String login) {
		// Does nothing when no task is in session. The same holds for the other overloads that act
		// on the session task.
		Optional<Task> opt = taskSession.getTask();
		
		if (opt.isPresent()) {
			processEngine.getTaskService().claim(opt.get().getId(), login);
		}
	}
	
	/**
	 * Finaliza a tarefa.
	 * @param task Task para executar.
	 * @param variables Variáveis carregadas
	 * 
	 * @see TaskService#complete(String, Map)
	 */
	public void endTask(Task task, Map<String, Object> variables) {
		// The session task is cleared only after complete returns, so a failed completion leaves
		// it in place. It is cleared whatever task was passed, even one other than the session
		// task.
		processEngine.getTaskService().complete(task.getId(), variables);
		taskSession.removeTaskSession();
	}
	
	/**
	 * Finaliza a tarefa vigente.
	 * @param variables Variáveis carregadas
	 * 
	 * @see TaskService#complete(String, Map)
	 */
	public void endTask(Map<String, Object> variables) {
		Optional<Task> opt = taskSession.getTask();
		
		if (opt.isPresent()) {
			processEngine.getTaskService().complete(opt.get().getId(), variables);
			taskSession.removeTaskSession();
		}
	}
	
	/**
	 * Finaliza a tarefa.
	 * @param task Task para executar.
	 * 
	 * @see TaskService#complete(String)
	 */
	public void endTask(Task task) {
		processEngine.getTaskService().complete(task.getId());
		taskSession.removeTaskSession();
	}
	
	/**
	 * Finaliza a tarefa vigente.
	 * 
	 * @see TaskService#complete(String)
	 */
	public void endTask() {
		Optional<Task> opt = taskSession.getTask();
		
		if (opt.isPresent()) {
			processEngine.getTaskService().complete(opt.get().getId());
			taskSession.removeTaskSession();
		}
	}
	
	/**
	 * Cancela a atribuição de tarefa.
	 * 
	 * @param task Tarefa a qual será cancelado a atribuição.
	 * 
	 * @see TaskService#setAssignee(String, String)
	 */
	public void revokeTask(Task task) {
		// Only an assigned task can be revoked, otherwise a TaskException with a bundle message is
		// thrown. Setting the assignee to null returns the task to the unassigned state.
		if (task.getAssignee() == null || task.getAssignee().isEmpty()) {
			throw new TaskException(BundleUtils.messageBundle("message.taskNaoAtribuida"));
		}
		processEngine.getTaskService().setAssignee(task.getId(), null);
	}
	
	/**
	 * Remove usuario da task.
	 * 
	 * @param task Task para remover o candidato
	 * @param login Usuario candidato a tarefa.
	 * 
	 * @see TaskService#deleteCandidateUser(String, String)
	 */
	public void removeUserTask(Task task, String login) {
		processEngine.getTaskService().deleteCandidateUser(task.getId(), login);
	}
	
	/**
	 * Remove usuario da task vigente.
	 * 
	 * @param login Usuario candidato a tarefa.
	 * 
	 * @see TaskService#deleteCandidateUser(String, String)
	 */
	public void removeUserTask(String login) {
		Optional<Task> opt = taskSession.getTask();
		
		if (opt.isPresent()) {
			processEngine.getTaskService().deleteCandidateUser(opt.get().getId(), login);
		}
	}

	/**
	 * Inicia a execução de uma task atribuída, redirecionando ao formulário ou finalizando-a quando não houver formulário.
	 * 
	 * @param task Task atribuida para iniciar o formulário
	 * @param variables Variáveis utilizadas ao finalizar a task
	 * @see #startTaskNotAssignee(Task)
	 */
	public void startTask(Task task, Map<String, Object> variables) {
		// Uses the task exactly as passed, so its form key must already be loaded. The overload
		// without variables reloads the task instead.
		if (task.getAssignee() == null || task.getAssignee().isEmpty()) {
			throw new TaskException("Essa task precisa ser atribuída antes de ser executada");
		}
		
		if (task.getFormKey() == null || task.getFormKey().isEmpty()) {
			endTask(task, variables);
		} else {
			taskSession.addTaskSession(task);
			JsfUtils.redirect(adicionaParametrosTaskIdCallbackUrl(task));
		}
	}
	
	/**
	 * Inicia a execução de uma task atribuída, redirecionando ao formulário ou finalizando-a quando não houver formulário.
	 * 
	 * @param taskExecute Task atribuida para iniciar o formulário
	 * @see #startTaskNotAssignee(Task)
	 */
	public void startTask(Task taskExecute) {
		// Reloads by id with initializeFormKeys so that getFormKey can be read below. If no task
		// has this id, singleResult returns null and the assignee check fails.
		final Task task = processEngine.getTaskService().createTaskQuery().taskId(taskExecute.getId()).initializeFormKeys().singleResult();
		if (task.getAssignee() == null || task.getAssignee().isEmpty()) {
			throw new TaskException("Essa task precisa ser atribuída antes de ser executada");
		}
		
		if (task.getFormKey() == null || task.getFormKey().isEmpty()) {
			endTask(task);
		} else {
			taskSession.addTaskSession(task);
			JsfUtils.redirect(adicionaParametrosTaskIdCallbackUrl(task));
		}
	}
	
	/**
	 * Inicia uma tarefa independente de estar assinalada ou não.
	 * <div>
	 * Esse comando guarda a task de execução para que dados da URL sejam enviados automaticamente para 
	 * URL da task em questão.
	 * </div>
	 * 
	 * @param task Task para execução
	 * @see #startTask(Task, Map)
	 */
	public void startTaskNotAssignee(Task task) {
		// Unlike startTask, no assignee is required. A blank form key still completes the task
		// immediately.
		if (task.getFormKey() == null || task.getFormKey().isEmpty()) {
			endTask(task);
		} else {
			taskSession.addTaskSession(task);
			JsfUtils.redirect(adicionaParametrosTaskIdCallbackUrl(task));
		}
	}
	
	/**
	 * Inicia um workflow com base no id do processo.
	 * 
	 * @param processDefinitionKey Id do processo
	 * @param variables Variáveis para serem carregadas.
	 * 
	 * @return Id do processo gerado
	 * 
	 * @see RuntimeService#createProcessInstanceByKey(String)
	 */
	public String startWorkFlow(String processDefinitionKey, Map<String, Object> variables) {
		// The process is started on behalf of the logged-in user, whose id becomes the candidate
		// of the new tasks.
		return startWorkFlow(processDefinitionKey, variables, userInformation.get().getId());
	}

	/**
	 * Inicia um workflow com base no id do processo.
	 * 
	 * @param processDefinitionKey Id do processo
	 * @param userId Usuário para iniciar o processo.
	 * 
	 * @return Id do processo gerado
	 * 
	 * @see RuntimeService#createProcessInstanceByKey(String)
	 */
	public String startWorkFlow(String processDefinitionKey, Long userId) {
		return startWorkFlow(processDefinitionKey, null, userId);
	}

	/**
	 * Inicia um workflow com base no id do processo.
	 * 
	 * @param processDefinitionKey Id do processo
	 * @param variables Variáveis para serem carregadas.
	 * @param userId Usuário para iniciar o processo.
	 * 
	 * @return Id do processo gerado
	 * 
	 * @see RuntimeService#createProcessInstanceByKey(String)
	 */
	public String startWorkFlow(String processDefinitionKey, Map<String, Object> variables, Long userId) {
		
		ProcessInstance processInstance;
		// Null variables start the instance without calling setVariables.
		if (variables == null) {
			processInstance = processEngine.getRuntimeService().createProcessInstanceByKey(processDefinitionKey)
					.execute();
		} else {
			processInstance = processEngine.getRuntimeService().createProcessInstanceByKey(processDefinitionKey)
					.setVariables(variables)
					.execute();
		}
		
		// Every task the search returns right after the start gets userId as a candidate user.
		// userId must not be null, since toString is called on it. If the search returns no tasks,
		// no candidate is added.
		search.searchAllTaskByProcessInstanceId(processInstance.getProcessInstanceId())
		.forEach(t -> addCandidateUser(t.getId(), userId.toString()));
		
		return processInstance.getProcessInstanceId();
	}
	
	/**
	 * Adiciona um grupo candidato à tarefa.
	 * 
	 * @param task Tarefa para adicionar o grupo
	 * @param group Grupo candidato.
	 * 
	 * @see TaskService#addCandidateGroup(String, String)
	 */
	public void addCandidateGroup(Task task, String group) {
		processEngine.getTaskService().addCandidateGroup(task.getId(), group);
	}

	/**
	 * Adiciona um usuário candidato à tarefa vigente.
	 * 
	 * @param login Usuário candidato.
	 * 
	 * @see #addCandidateUser(String, String)
	 */
	public void addCandidateUser(String login) {
		Optional<Task> opt = taskSession.getTask();
		
		if (opt.isPresent()) {
			addCandidateUser(opt.get().getId(), login);
		}
	}
	
	/**
	 * Adiciona um usuário candidato à tarefa.
	 * 
	 * @param taskId Id da task.
	 * @param login Usuário candidato.
	 * 
	 * @see TaskService#addCandidateUser(String, String)
	 */
	public void addCandidateUser(String taskId, String login) {
		processEngine.getTaskService().addCandidateUser(taskId, login);
	}
	
	/**
	 * Visualiza o diagrama implementado referente a task.
	 * 
	 * @param task Task a qual deseja visualizar o diagrama.
	 */
	public void viewDiagram(Task task) {
		// The path is relative to the current page.
		JsfUtils.redirect("../bpmn/diagram.jsf?taskId=" + task.getId());
	}
	
	/**
	 * Deleta a instância do processo (deve ser utilizado com cuidado).
	 * 
	 * @param processInstanceId Id da instância do processo
	 * @param reason Motivo da exclusão
	 * 
	 * @see RuntimeService#deleteProcessInstance(String, String)
	 */
	public void deleteProcessInstance(String processInstanceId, String reason) {
		// Removes the running instance together with its open tasks. The reason is stored with the
		// deletion.
		processEngine.getRuntimeService().deleteProcessInstance(processInstanceId, reason);
	}
	
	/**
	 * Realiza o deploy do bpmn para aplicação.
	 * 
	 * @param resourceName Nome do recurso, o nome da publicação é o trecho antes do primeiro ponto.
	 * @param resource Conteúdo do bpmn
	 * 
	 * @return O ID da publicação do bpmn.
	 * 
	 * @throws IOException Exception originada por {@link InputStream}.
	 */
	public String deployBpmn(String resourceName, InputStream resource) throws IOException {
		// The deployment name is the text before the first dot, so "order.bpmn" gives "order". A
		// name without a dot makes indexOf return -1 and substring throw.
		String deploymentID = this.repositoryService.createDeployment()
				.addInputStream(resourceName, resource)
				.source("process application")
				.name(resourceName.substring(0, resourceName.indexOf('.')))
				.deploy()
				.getId();
		
		LogUtils.warning("BPMN: " + deploymentID + " PUBLICADO");
		return deploymentID;
	}
	
	private String adicionaParametrosTaskIdCallbackUrl(final Task task) {
		// Builds the same URL as the list action: a "?" or "&" separator depending on the form
		// key, then taskId and callbackUrl. The form key must be non-null, and callers check this
		// before calling.
		final String separador = task.getFormKey().contains("?") ? "&" : "?";
		return task.getFormKey().concat(separador).concat("taskId=").concat(task.getId()).concat("&callbackUrl=").concat(camundaTaskForm.getUrl());
	}
	
}

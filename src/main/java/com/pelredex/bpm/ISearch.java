package com.pelredex.bpm;

import java.util.List;

import org.camunda.bpm.engine.task.Task;

/**
 * Task lookups over the process engine. List methods return every match, while single-task methods
 * return one task for an id or a variable. The group-or-user overloads differ only in taking one
 * group or a list of groups. BpmFacade.startWorkFlow depends on searchAllTaskByProcessInstanceId.
 * Each task it returns for a just-started instance gets the starting user as candidate, so a task
 * missing from that result is left without that candidate. The assignee and user arguments are
 * user ids as text, the same strings BpmFacade passes to claim and addCandidateUser. A change to
 * how ids are rendered has to be made on both sides.
 */
@Deprecated
public interface ISearch {
	
	/**
	 * Lista todas as tarefas.
	 * 
	 * @return lista de {@link Task}
	 */
	List<Task> searchAllTask();
	
	/**
	 * Lista todas as tarefas com base na definição do processo.
	 * 
	 * @param processDefinitionKey
	 * @return lista de {@link Task}
	 */
	List<Task> searchAllTaskByProcessDefinition(String processDefinitionKey);
	
	/**
	 * Lista todas as tarefas com base na definição do processo e no usuário.
	 * 
	 * @param processDefinitionKey
	 * @param userId Id do usuário
	 * @return lista de {@link Task}
	 */
	List<Task> searchAllTaskByProcessDefinitionAndUser(String processDefinitionKey, String userId);
	
	/**
	 * Lista todas as tarefas com base na definição do processo.
	 * 
	 * @param processDefinitionKey processo tarefas
	 * @param group grupo para filtrar as tarefas
	 * @param userId Id do usuário
	 * 
	 * @return lista de {@link Task}
	 */
	List<Task> searchAllTaskByProcessDefinitionAndGroupOrUser(String processDefinitionKey, String group, String userId);
	
	/**
	 * Lista todas as tarefas com base na definição do processo.
	 * 
	 * @param processDefinitionKey processo
	 * @param groups grupos para filtrar as tarefas com base nos grupos de acesso informado
	 * @param userId Id do usuário
	 * 
	 * @return lista de {@link Task}
	 */
	List<Task> searchAllTaskByProcessDefinitionAndGroupOrUser(String processDefinitionKey, List<String> groups, String userId);
	
	/**
	 * Lista todas as tarefas com base na definição do processo, grupo ou usuário e variável.
	 * 
	 * @param processDefinitionKey processo
	 * @param group grupo para filtrar as tarefas com base no grupo de acesso informado
	 * @param userId Id do usuário
	 * @param variableName Nome da variável
	 * @param variableValue Valor da variável
	 * 
	 * @return lista de {@link Task}
	 */
	List<Task> searchAllTaskByProcessDefinitionAndGroupOrUserAndVariable(String processDefinitionKey, String group, String userId, String variableName, Object variableValue);
	
	/**
	 * Lista todas as tarefas com base no grupo de acesso.
	 * 
	 * @param processDefinitionKey processo
	 * @param group grupo para filtrar as tarefas com base no grupo de acesso informado
	 * 
	 * @return lista de {@link Task}
	 */
	List<Task> searchAllTaskByProcessDefinitionAndGroup(String processDefinitionKey, String group);
	
	/**
	 * Lista todas as tarefas com base na responsabilidade.
	 * 
	 * @param assignee Id do usuário responsável
	 * 
	 * @return lista de {@link Task}
	 */
	List<Task> searchTaskByAssignee(String assignee);
	
	/**
	 * Lista todas as tarefas com base no grupo de acesso e responsável.
	 * 
	 * @param groups grupos para filtrar as tarefas com base no grupo e no responsável.
	 * @param assignee Id do usuário responsável.
	 * 
	 * @return lista de {@link Task}
	 */
	List<Task> searchTaskByGroupAndUser(List<String> groups, String assignee);
	
	/**
	 * Lista todas as tarefas com base no processo.
	 * 
	 * @param processInstanceId Id do processo.
	 * 
	 * @return lista de {@link Task}
	 */
	List<Task> searchAllTaskByProcessInstanceId(String processInstanceId);
	
	/**
	 * Lista todas as tarefas com base no id do usuário.
	 * 
	 * @param assignee Id do usuário.
	 * 
	 * @return lista de {@link Task}
	 */
	List<Task> searchAllTaskByUser(String assignee);
	
	/**
	 * Retorna a task com base no Id
	 * 
	 * @param idTask Id da task
	 * 
	 * @return objeto {@link Task}
	 */
	Task searchTaskByTaskId(String idTask);
	
	/**
	 * Retorna a task com base na variável.
	 * 
	 * @param variableName Nome da variável
	 * @param variableValue Valor da variável
	 * 
	 * @return objeto {@link Task}
	 */
	Task searchTaskByVariable(String variableName, Object variableValue);
	
	/**
	 * Retorna o Id da task com base na variável.
	 * 
	 * @param variableName Nome da variável
	 * @param variableValue Valor da variável
	 * 
	 * @return Id da {@link Task}
	 */
	String searchTaskIdByVariable(String variableName, Object variableValue);
	
	/**
	 * Lista todas as tarefas com base na variável.
	 * 
	 * @param variableName Nome da variável
	 * @param variableValue Valor da variável
	 * 
	 * @return lista de {@link Task}
	 */
	List<Task> searchAllTaskByVariable(String variableName, Object variableValue);
	
	/**
	 * Lista todas as tarefas com base no Id da execução do caso.
	 * 
	 * @param caseExecutionId Id da execução do caso
	 * 
	 * @return lista de {@link Task}
	 */
	List<Task> searchAllTaskByCaseExecutionId(String caseExecutionId);
	
	/**
	 * Lista todas as tarefas com base no Id da execução.
	 * 
	 * @param executionId Id da execução
	 * 
	 * @return lista de {@link Task}
	 */
	List<Task> searchAllTaskByExecutionId(String executionId);
	
	/**
	 * Lista todas as tarefas associadas com base no id da instância do processo.
	 * 
	 * @param processInstanceId Id do processo
	 * @param candidateGroup Grupo
	 * 
	 * @return lista de {@link Task}
	 */
	List<Task> searchAllTaskByProcessInstanceIdAndTaskCandidateGroup(String processInstanceId, String candidateGroup);
	
}

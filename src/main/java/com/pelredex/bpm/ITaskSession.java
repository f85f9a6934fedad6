package com.pelredex.bpm;

import java.io.Serializable;
import java.util.Optional;

import org.camunda.bpm.engine.task.Task;

/**
 * Gerenciador da task vigente.
 */
public interface ITaskSession extends Serializable {

	/**
	 * @return <code>Optional</code> da task vigente.
	 */
	Optional<Task> getTask();
	
	/**
	 * Adiciona a task em sessão.
	 * 
	 * @param task Task para adicionar na memória para representar que o usuário está manipulando uma task.
	 */
	void addTaskSession(Task task);
	
	/**
	 * Remove a task em sessão para representar que o usuário não possui mais uma task.
	 */
	void removeTaskSession();
}

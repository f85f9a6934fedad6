/*
 * Wraps a Camunda Task as one row of a task list and exposes its id and name for display. setTask
 * must run before getId or getName, because both read the wrapped task with no null check and
 * would throw NullPointerException.
 */
package com.pelredex.bpm;

import java.io.Serializable;

import org.camunda.bpm.engine.task.Task;

/**
 * A classe <code>BaseTaskBean</code> representa uma linha da lista de tarefas: envolve a {@link Task} do camunda.
 * As classes filhas (tipo E de {@link BaseListTaskAction}) precisam de um construtor sem argumentos.
 */
@SuppressWarnings("serial")
public class BaseTaskBean implements Serializable {

	private Task task;

	/**
	 * @return A tarefa do camunda.
	 */
	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	/**
	 * @return Id da tarefa.
	 */
	public String getId() {
		return task.getId();
	}

	/**
	 * @return Nome da tarefa.
	 */
	public String getName() {
		return task.getName();
	}
}

/*
 * Keeps the current Camunda task in the user's session under the fixed key "task" so other
 * components can read it back later. getTask turns a missing entry into an empty Optional.
 */
package com.pelredex.bpm;

import com.pelredex.cdi.SessionInformation;

import java.util.Optional;

import javax.inject.Inject;

import org.camunda.bpm.engine.task.Task;

/**
 * Classe responsavel por guardar a task no escopo de session.
 */
public class TaskSession implements ITaskSession {

    private static final String SESSION_TASK = "task";

    @Inject
    private SessionInformation sessionInformation;

    @Override
    public Optional<Task> getTask() {
        // The cast fails with ClassCastException if something other than a Task was stored under
        // the same key.
        Task task = (Task) sessionInformation.get(SESSION_TASK);
        if (task == null) {
            return Optional.empty();
        }
        return Optional.of(task);
    }

    @Override
    public void addTaskSession(Task task) {
        sessionInformation.put(SESSION_TASK, task);
    }

    @Override
    public void removeTaskSession() {
        sessionInformation.remove(SESSION_TASK);
    }
}

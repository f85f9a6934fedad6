/*
 * Reads and writes variables for the task that TaskSession currently holds, through the engine's
 * RuntimeService. The Execution methods address the task's own execution, and the Process methods
 * address its process instance, whose id the engine also accepts as an execution id. With no task
 * in the session, setters do nothing, getters return null and the exists checks return false, so a
 * caller cannot tell a missing task from a missing variable.
 */
package com.pelredex.bpm;

import java.util.Optional;

import javax.inject.Inject;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.task.Task;

/**
 * Classe responsavel por variaveis da task.
 */
@Deprecated
class Variable implements IVariable {

    @Inject
    private ProcessEngine processEngine;

    @Inject
    private ISearch search;

    @Inject
    private TaskSession taskSession;


    @Override
    public void setVariableExecution(String key, Object value) {
        Optional<Task> opt = taskSession.getTask();
        if (opt.isPresent()) {
            processEngine.getRuntimeService().setVariable(opt.get().getExecutionId(), key, value);
        }
    }

    @Override
    public void setVariableProcess(final String key,
                                   final Object value) {
        Optional<Task> opt = taskSession.getTask();
        if (opt.isPresent()) {
            processEngine.getRuntimeService().setVariable(opt.get().getProcessInstanceId(), key, value);
        }
    }

    @Override
    public Object getVariableProcess(final String key) {
        Optional<Task> opt = taskSession.getTask();
        if (opt.isPresent()) {
            return processEngine.getRuntimeService().getVariable(opt.get().getProcessInstanceId(), key);
        }
        return null;
    }

    @Override
    public Object getVariableExecution(final String key) {
        Optional<Task> opt = taskSession.getTask();
        if (opt.isPresent()) {
            return processEngine.getRuntimeService().getVariable(opt.get().getExecutionId(), key);
        }
        return null;
    }

    @Override
    public Object getVariableByExecutionId(String executionId, String key) {
        // Needs no session task, because the caller names the execution directly.
        return processEngine.getRuntimeService().getVariable(executionId, key);
    }

    @Override
    public boolean existsVariableExecution(String key) {
        Optional<Task> opt = taskSession.getTask();
        // A variable that exists with a null value also reports false, since only the value read
        // back is checked.
        return (opt.isPresent() &&
                processEngine.getRuntimeService().getVariable(opt.get().getExecutionId(), key) != null);
    }

    @Override
    public boolean existsVariableProcess(String key) {
        final Optional<Task> opt = taskSession.getTask();
        return (opt.isPresent() &&
                processEngine.getRuntimeService().getVariable(opt.get().getProcessInstanceId(), key) != null);
    }
}

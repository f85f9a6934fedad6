/*
 * Answers task lookups for the Camunda engine. Each method builds a fresh TaskQuery from the
 * injected ProcessEngine's TaskService and narrows it by process definition key, process instance,
 * execution, user, group or process variable. Each query also loads form keys on the returned
 * tasks. Most list methods keep only active tasks and sort by priority ascending, and some also
 * sort by name. The group-or-user methods run several queries and append their lists one after
 * another, so their results are sorted within each query but not overall.
 */
package com.pelredex.bpm;

import com.pelredex.bundle.BundleUtils;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.task.Task;

@Deprecated
class Search implements ISearch {

    /**
     * The TaskService is fetched from this engine on every call, so no query state is kept between
     * calls.
     */
    @Inject
    private ProcessEngine processEngine;

    @Override
    public List<Task> searchAllTask() {
        // Spans all process definitions and sorts only by priority, so tasks with equal priority
        // come back in whatever order the database returns them.
        return processEngine.getTaskService().createTaskQuery()
                .active()
                .orderByTaskPriority().asc().initializeFormKeys().list();
    }

    @Override
    public List<Task> searchAllTaskByProcessDefinition(final String processDefinitionKey) {
        // Name is a second sort key, so two tasks with the same priority come out in alphabetical
        // order.
        return processEngine.getTaskService()
                .createTaskQuery()
                .active()
                .processDefinitionKey(processDefinitionKey)
                .orderByTaskPriority()
                .asc()
                .orderByTaskName()
                .asc()
                .initializeFormKeys()
                .list();
    }

    @Override
    public List<Task> searchAllTaskByProcessDefinitionAndUser(final String processDefinitionKey,
                                                              final String user) {
        // taskInvolvedUser matches tasks linked to the user, which includes being their assignee
        // or owner.
        return processEngine.getTaskService().createTaskQuery().taskInvolvedUser(user)
                .processDefinitionKey(processDefinitionKey)
                .active().orderByTaskPriority()
                .asc().initializeFormKeys().list();
    }

    /**
     * Three queries are appended in this order: tasks involving the user, tasks offered to the
     * group, and tasks assigned to the user. A task assigned to u1 with candidate group g1 is
     * fetched by all three, so it enters the list three times before distinct() drops entries that
     * Task.equals treats as the same.
     */
    @Override
    public List<Task> searchAllTaskByProcessDefinitionAndGroupOrUser(final String processDefinitionKey,
                                                                     final String group,
                                                                     final String user) {

        //se tiver na assignee ou invole user
        List<Task> taskList = processEngine.getTaskService().createTaskQuery()
                .processDefinitionKey(processDefinitionKey)
                .taskInvolvedUser(user)
                .active().orderByTaskPriority()
                .asc().initializeFormKeys().list();

        //se tiver candidateGroup
        taskList.addAll(processEngine.getTaskService().
                createTaskQuery().processDefinitionKey(processDefinitionKey)
                .taskCandidateGroup(group)
                .active().orderByTaskPriority()
                .asc().initializeFormKeys().list());

        //se tiver na assingne
        taskList.addAll(processEngine.getTaskService().
                createTaskQuery().processDefinitionKey(processDefinitionKey)
                .taskAssignee(user)
                .active().orderByTaskPriority()
                .asc().initializeFormKeys().list());

        //remove repetidos
        return taskList.stream().distinct().collect(Collectors.toList());
    }

    /**
     * Joins the same queries for a list of groups, but duplicates are kept. The group query is
     * skipped when the group list is null or empty, and the assignee query is skipped when the
     * user is null.
     */
    @Override
    public List<Task> searchAllTaskByProcessDefinitionAndGroupOrUser(final String processDefinitionKey,
                                                                     final List<String> groups,
                                                                     final String user) {

        //se tiver na assignee ou invole user
        List<Task> taskList = processEngine.getTaskService().createTaskQuery()
                .processDefinitionKey(processDefinitionKey)
                .taskInvolvedUser(user)
                .active().orderByTaskPriority()
                .asc().initializeFormKeys().list();

        //se tiver candidateGroup
        if (groups != null && !groups.isEmpty()) {
            taskList.addAll(processEngine.getTaskService().
                    createTaskQuery().processDefinitionKey(processDefinitionKey)
                    .taskCandidateGroupIn(groups)
                    .active().orderByTaskPriority()
                    .asc().initializeFormKeys().list());
        }

        //se tiver na assingne
        if (user != null) {
            // The involved-user query above gets the user without this check, so a null user only
            // skips the assignee query.
            taskList.addAll(processEngine.getTaskService().
                    createTaskQuery().processDefinitionKey(processDefinitionKey)
                    .taskAssignee(user)
                    .active().orderByTaskPriority()
                    .asc().initializeFormKeys().list());
        }


        // The lists are appended in query order, so priority sorting holds within each part but
        // not across the whole result.
        return taskList;
    }

    /**
     * Runs two queries, both filtered by the process variable equal to valueVariable: tasks
     * involving the user, then tasks offered to the group. There is no assignee query and no
     * distinct step, so a task matching both queries is returned twice.
     */
    @Override
    public List<Task> searchAllTaskByProcessDefinitionAndGroupOrUserAndVariable(final String processDefinitionKey,
                                                                                final String group,
                                                                                final String user,
                                                                                final String nameVariable,
                                                                                final Object valueVariable) {
        //se tiver na assignee ou invole user
        List<Task> taskList = processEngine.getTaskService().createTaskQuery()
                .processDefinitionKey(processDefinitionKey)
                .taskInvolvedUser(user)
                .processVariableValueEquals(nameVariable, valueVariable)
                .active()
                .orderByTaskPriority()
                .asc().initializeFormKeys().list();
        //se tiver candidateGroup
        taskList.addAll(processEngine.getTaskService().createTaskQuery().processDefinitionKey(processDefinitionKey)
                .taskCandidateGroup(group)
                .processVariableValueEquals(nameVariable, valueVariable)
                .active()
                .orderByTaskPriority()
                .asc().initializeFormKeys().list());
        return taskList;
    }

    /**
     * Only one candidate group is matched, and results are sorted by priority, then name.
     */
    @Override
    public List<Task> searchAllTaskByProcessDefinitionAndGroup(final String processDefinitionKey,
                                                               final String group) {
        return processEngine.getTaskService()
                .createTaskQuery()
                .active()
                .processDefinitionKey(processDefinitionKey)
                .taskCandidateGroup(group)
                .orderByTaskPriority()
                .asc()
                .orderByTaskName()
                .asc()
                .initializeFormKeys()
                .list();
    }

    @Override
    public List<Task> searchTaskByAssignee(final String assignee) {
        // Matches only the assignee field across all process definitions, so candidate and owner
        // links are ignored.
        return processEngine.getTaskService().createTaskQuery().taskAssignee(assignee)
                .active()
                .orderByTaskPriority()
                .asc().initializeFormKeys().list();
    }

    @Override
    public List<Task> searchTaskByGroupAndUser(final List<String> listCandidateGroup,
                                               final String user) {
        // This query is not limited to a process definition. Candidate-group tasks are appended
        // after the involved-user tasks, and only when the list has at least one group.
        List<Task> taskList = processEngine.getTaskService().createTaskQuery().taskInvolvedUser(user)
                .active()
                .orderByTaskPriority()
                .asc().initializeFormKeys().list();
        if (listCandidateGroup != null && !listCandidateGroup.isEmpty()) {
            taskList.addAll(processEngine.getTaskService().createTaskQuery().taskCandidateGroupIn(listCandidateGroup)
                    .active()
                    .orderByTaskPriority()
                    .asc().initializeFormKeys().list());
        }
        return taskList;
    }

    @Override
    public List<Task> searchAllTaskByProcessInstanceId(final String processInstanceId) {
        // Returns the active tasks of one process instance, sorted by priority, then name.
        return processEngine.getTaskService()
                .createTaskQuery()
                .active()
                .processInstanceId(processInstanceId)
                .orderByTaskPriority()
                .asc()
                .orderByTaskName()
                .asc()
                .initializeFormKeys()
                .list();
    }

    @Override
    public List<Task> searchAllTaskByUser(String user) {
        // Has no process definition filter, so it returns active tasks the user is involved in
        // from every process.
        return processEngine.getTaskService().createTaskQuery()
                .taskInvolvedUser(user)
                .active()
                .orderByTaskPriority()
                .asc().initializeFormKeys().list();
    }

    @Override
    public Task searchTaskByTaskId(final String taskId) {
        // There is no active filter, so a suspended task is still found. singleResult gives null
        // when no task has this id.
        return processEngine.getTaskService().createTaskQuery().taskId(taskId)
                .initializeFormKeys().singleResult();
    }

    @Override
    public Task searchTaskByVariable(String variable, Object value) {
        // singleResult gives null when no task matches and makes the engine throw when more than
        // one does. Suspended tasks are counted too.
        return processEngine.getTaskService().createTaskQuery()
                .processVariableValueEquals(variable, value).initializeFormKeys().singleResult();
    }

    @Override
    public String searchTaskIdByVariable(String variable, Object value) {
        List<Task> lista = processEngine.getTaskService().createTaskQuery()
                .processVariableValueEquals(variable, value).initializeFormKeys().list();
        // Together the two checks mean exactly one task: with 0 tasks isEmpty stops it, and with 2
        // the size check does, so both cases go to the exception.
        if (!lista.isEmpty() && lista.size() <= 1) {
            return lista.get(0).getId();
        } else {
            // If the key is missing from the bundle, messageBundle returns the key wrapped in ???
            // instead of failing, so the exception is still thrown.
            throw new TaskException(BundleUtils.messageBundle("message.quantidadeTaskInesperada"));
        }
    }

    @Override
    public List<Task> searchAllTaskByVariable(String variable, Object value) {
        // Returns every active task whose process has this variable with this value, sorted by
        // priority, then name.
        return processEngine.getTaskService()
                .createTaskQuery()
                .active()
                .processVariableValueEquals(variable, value)
                .orderByTaskPriority()
                .asc()
                .orderByTaskName()
                .asc()
                .initializeFormKeys()
                .list();
    }

    @Override
    public List<Task> searchAllTaskByCaseExecutionId(final String caseExecutionId) {
        // Filters by case execution rather than process execution, with the same active filter and
        // priority-then-name order.
        return processEngine.getTaskService()
                .createTaskQuery()
                .active()
                .caseExecutionId(caseExecutionId)
                .orderByTaskPriority()
                .asc()
                .orderByTaskName()
                .asc()
                .initializeFormKeys()
                .list();
    }

    @Override
    public List<Task> searchAllTaskByExecutionId(final String executionId) {
        // Returns the active tasks of one execution, sorted by priority, then name.
        return processEngine.getTaskService()
                .createTaskQuery()
                .active()
                .executionId(executionId)
                .orderByTaskPriority()
                .asc()
                .orderByTaskName()
                .asc()
                .initializeFormKeys()
                .list();
    }

    @Override
    public List<Task> searchAllTaskByProcessInstanceIdAndTaskCandidateGroup(final String processInstanceId,
                                                                            final String taskCandidateGroup) {
        // Both the instance and the group must match, so a task of the instance not offered to
        // this group is left out.
        return processEngine.getTaskService()
                .createTaskQuery()
                .active()
                .processInstanceId(processInstanceId)
                .taskCandidateGroup(taskCandidateGroup)
                .orderByTaskPriority()
                .asc()
                .orderByTaskName()
                .asc()
                .initializeFormKeys().list();
    }
}

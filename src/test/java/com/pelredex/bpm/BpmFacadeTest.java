/*
 * Tests BpmFacade, its search and its variables against the in-memory Camunda engine, reached
 * through camunda-engine-cdi beans inside Weld. The first test walks a "pedido" process from
 * deploy to end: it starts it with a variable, finds the first task through several queries, and
 * claims and revokes it. It then starts the task as a form task that redirects, sets variables,
 * ends it, completes the form-less second task and deletes another instance. The second test
 * checks that starting an unassigned task throws, and so does looking up one task id by a variable
 * two tasks share. BEANS is reused by BaseListTaskActionTest.
 */
package com.pelredex.bpm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;

import com.pelredex.cdi.ApplicationInformation;
import com.pelredex.cdi.SessionInformation;
import com.pelredex.screens.SBeans;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.UserInformation;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.cdi.BusinessProcess;
import org.camunda.bpm.engine.cdi.compat.CamundaTaskForm;
import org.camunda.bpm.engine.cdi.impl.ProcessEngineServicesProducer;
import org.camunda.bpm.engine.cdi.impl.context.ConversationScopedAssociation;
import org.camunda.bpm.engine.cdi.impl.context.DefaultContextAssociationManager;
import org.camunda.bpm.engine.cdi.impl.context.RequestScopedAssociation;
import org.camunda.bpm.engine.task.Task;
import org.jboss.weld.context.bound.BoundConversationContext;
import org.jboss.weld.context.bound.MutableBoundRequest;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The workflow facade on the in-memory engine of camunda.cfg.xml, reached through
 * camunda-engine-cdi's producers.
 */
@EnableWeld
class BpmFacadeTest {

	/** The classes an application gets from the framework and from camunda-engine-cdi. */
	static final Class<?>[] BEANS = { BpmFacade.class, Search.class, TaskSession.class, Variable.class,
			SessionInformation.class, ApplicationInformation.class, UserInformation.class, MultiTenant.class,
			ProcessEngineServicesProducer.class, CamundaTaskForm.class, BusinessProcess.class,
			DefaultContextAssociationManager.class, ConversationScopedAssociation.class, RequestScopedAssociation.class };

	/**
	 * Only the request and session contexts are activated here. The conversation context is bound
	 * separately, by activateConversation, in the test that needs it.
	 */
	@WeldSetup
	WeldInitiator weld = WeldInitiator.from(BEANS)
			.activate(RequestScoped.class, SessionScoped.class).build();

	@Inject
	BpmFacade bpmFacade;

	@Inject
	ProcessEngine processEngine;

	@Inject
	UserInformation userInformation;

	@Inject
	CamundaTaskForm camundaTaskForm;

	@Inject
	IVariable variable;

	private final SBeans.Faces faces = new SBeans.Faces();

	@AfterEach
	void tearDown() {
		faces.release();
	}

	/**
	 * Activates Weld's bound conversation context, which CamundaTaskForm and BusinessProcess need.
	 */
	static void activateConversation(WeldInitiator weld) {
		BoundConversationContext conversation = weld.select(BoundConversationContext.class).get();
		// The bound conversation context needs request storage before activate. Two empty maps
		// serve as the request map and the session map.
		conversation.associate(new MutableBoundRequest(new HashMap<>(), new HashMap<>()));
		conversation.activate();
	}

	@Test
	void workflowFromDeployToDelete() throws Exception {
		activateConversation(weld);
		// User 7 is expected among the task's candidate users and is the user in the claims below.
		userInformation.set(() -> 7L);
		assertNotNull(bpmFacade.deployBpmn("pedido.bpmn", getClass().getResourceAsStream("/bpm/pedido.bpmn")));

		// Starting with pedidoId 13 lets searchTaskIdByVariable find this task's id below.
		String processo = bpmFacade.startWorkFlow("pedido", Collections.singletonMap("pedidoId", 13L));
		Task revisar = bpmFacade.getSearch().searchAllTaskByProcessInstanceId(processo).get(0);
		assertEquals("Revisar pedido", revisar.getName());
		assertTrue(processEngine.getTaskService().getIdentityLinksForTask(revisar.getId()).stream()
				.anyMatch(l -> "7".equals(l.getUserId()) && "candidate".equals(l.getType())));

		ISearch search = bpmFacade.getSearch();
		// The queries are checked for containment rather than exact lists, so other tasks in the
		// engine do not break the asserts.
		assertTrue(ids(search.searchAllTaskByProcessDefinition("pedido")).contains(revisar.getId()));
		assertTrue(ids(search.searchAllTaskByProcessDefinitionAndUser("pedido", "7")).contains(revisar.getId()));
		assertTrue(ids(search.searchAllTaskByProcessDefinitionAndGroup("pedido", "vendas")).contains(revisar.getId()));
		assertEquals(revisar.getId(), search.searchTaskIdByVariable("pedidoId", 13L));

		// revoke refuses an unassigned task; claim assigns, revoke unassigns
		assertThrows(TaskException.class, () -> bpmFacade.revokeTask(revisar));
		bpmFacade.claim(revisar, "7");
		assertEquals("7", search.searchTaskByTaskId(revisar.getId()).getAssignee());
		// no group is no candidate-group query
		assertTrue(ids(search.searchAllTaskByProcessDefinitionAndGroupOrUser("pedido", Collections.emptyList(), "7"))
				.contains(revisar.getId()));
		bpmFacade.revokeTask(search.searchTaskByTaskId(revisar.getId()));
		assertNull(search.searchTaskByTaskId(revisar.getId()).getAssignee());

		// a task with a form stays in the session and the browser goes to the form
		bpmFacade.claim(revisar, "7");
		faces.params.put("taskId", revisar.getId());
		faces.params.put("callbackUrl", "lista.jsf");
		camundaTaskForm.startTaskForm();
		bpmFacade.startTask(revisar);
		assertTrue(bpmFacade.isRunning());
		verify(faces.external).redirect("dados.jsf?taskId=" + revisar.getId() + "&callbackUrl=lista.jsf");

		// Variables are written while the task is running, through the injected IVariable. Process
		// and execution variables each read back the value that was set, 10 and "revisao".
		variable.setVariableProcess("valor", 10);
		variable.setVariableExecution("etapa", "revisao");
		assertEquals(10, variable.getVariableProcess("valor"));
		assertEquals("revisao", variable.getVariableExecution("etapa"));
		assertTrue(variable.existsVariableProcess("valor"));

		// endTask completes the running task, so isRunning turns false and the process moves on to
		// "Arquivar pedido".
		bpmFacade.endTask();
		assertFalse(bpmFacade.isRunning());
		Task arquivar = search.searchAllTaskByProcessInstanceId(processo).get(0);
		assertEquals("Arquivar pedido", arquivar.getName());

		// a task without a form is completed at once, which ends the process
		bpmFacade.claim(arquivar, "7");
		bpmFacade.startTask(arquivar);
		assertEquals(0, processEngine.getRuntimeService().createProcessInstanceQuery().processInstanceId(processo).count());

		// This overload starts a process with only a user id, and deleteProcessInstance removes it
		// with the reason "teste".
		String outro = bpmFacade.startWorkFlow("pedido", 7L);
		bpmFacade.deleteProcessInstance(outro, "teste");
		assertEquals(0, processEngine.getRuntimeService().createProcessInstanceQuery().processInstanceId(outro).count());
	}

	@Test
	void refusesAnUnassignedStartAndAVariableOfManyTasks() throws Exception {
		// No conversation is activated here. Two processes are started by user 9, both with lote
		// 5.
		bpmFacade.deployBpmn("pedido.bpmn", getClass().getResourceAsStream("/bpm/pedido.bpmn"));
		bpmFacade.startWorkFlow("pedido", Collections.singletonMap("lote", 5L), 9L);
		bpmFacade.startWorkFlow("pedido", Collections.singletonMap("lote", 5L), 9L);
		Task task = bpmFacade.getSearch().searchAllTaskByVariable("lote", 5L).get(0);
		// The task has no assignee, so startTask throws. Two tasks carry lote 5, so the single-id
		// lookup by that variable throws too.
		assertThrows(TaskException.class, () -> bpmFacade.startTask(task));
		assertThrows(TaskException.class, () -> bpmFacade.getSearch().searchTaskIdByVariable("lote", 5L));
		assertFalse(bpmFacade.isRunning());
	}

	/**
	 * Maps tasks to their ids for the containment checks above.
	 */
	private static List<String> ids(List<Task> tasks) {
		return tasks.stream().map(Task::getId).collect(java.util.stream.Collectors.toList());
	}
}

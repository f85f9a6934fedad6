/*
 * Runs a task list action and a data-screen action through one workflow in Weld, using a test
 * EntityManager and mocked Faces objects. Six "pedido" processes are started, and one of them is
 * moved on to an "Arquivar pedido" task that user 8 claims. The list action is then checked for
 * counting, filtering by name, paging by four, search filters and completing a task that has no
 * form. Last, a "Revisar pedido" task with a form is taken and started. A DadosPedidoAction saving
 * a customer completes it, which leaves no running workflow.
 */
package com.pelredex.bpm;

import static com.pelredex.test.TestPersistence.inTransaction;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;

import com.pelredex.crud.action.CrudDataAction;
import com.pelredex.crud.action.DataSession;
import com.pelredex.crud.pesquisa.Search;
import com.pelredex.screens.SBeans;
import com.pelredex.screens.SBeans.SCustomerFacade;
import com.pelredex.screens.SBeans.SCustomerManager;
import com.pelredex.screens.SCustomer;
import com.pelredex.test.TestPersistence;
import com.pelredex.type.FieldType;
import com.pelredex.user.UserInformation;

import java.util.Arrays;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.persistence.EntityManager;

import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.engine.task.Task;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The task list screen of an application and a data screen run from one of its tasks.
 */
@EnableWeld
class BaseListTaskActionTest {

	/**
	 * These empty subclasses give the generic BaseTaskBean, Search and BaseListTaskAction concrete
	 * types that Weld can select in this test.
	 */
	public static class Tarefa extends BaseTaskBean {
	}

	public static class TarefaSearch extends Search<Tarefa> {
	}

	public static class ListaTarefaAction extends BaseListTaskAction<Tarefa> {
	}

	/**
	 * A data screen over SCustomer. Its page list is the same "lista.jsf" that the list later
	 * passes as callbackUrl.
	 */
	public static class DadosPedidoAction extends CrudDataAction<SCustomer, SCustomerFacade> {
		@Override
		public String getPageList() {
			return "lista.jsf";
		}
	}

	private final EntityManager em = TestPersistence.createEntityManager();

	private final SBeans.Faces faces = new SBeans.Faces();

	/**
	 * Registers the BpmFacadeTest beans plus the list, search and customer screen beans, with the
	 * request and session contexts active. DataSession is filled below before the data screen is
	 * selected.
	 */
	@WeldSetup
	WeldInitiator weld = TestPersistence.weld(em, Stream.concat(Arrays.stream(BpmFacadeTest.BEANS),
			Stream.of(TarefaSearch.class, ListaTarefaAction.class, DadosPedidoAction.class, SCustomerManager.class,
					SCustomerFacade.class, DataSession.class)).toArray(Class<?>[]::new))
			.activate(RequestScoped.class, SessionScoped.class).build();

	@Inject
	BpmFacade bpmFacade;

	@Inject
	TaskService taskService;

	@Inject
	UserInformation userInformation;

	@Inject
	DataSession dataSession;

	@AfterEach
	void tearDown() {
		faces.release();
	}

	@Test
	void taskListRunsATaskThatADataScreenEnds() throws Exception {
		// CamundaTaskForm and BusinessProcess need the bound conversation context, so it is
		// activated before any workflow call.
		BpmFacadeTest.activateConversation(weld);
		// User 8 is the candidate the tasks are queried for and the user who claims and takes
		// them.
		userInformation.set(() -> 8L);
		bpmFacade.deployBpmn("pedido.bpmn", getClass().getResourceAsStream("/bpm/pedido.bpmn"));
		// Six processes give six "Revisar pedido" tasks. After one is completed below, the list
		// holds five of those plus one "Arquivar pedido", still six in all.
		for (int i = 0; i < 6; i++) {
			bpmFacade.startWorkFlow("pedido", 8L);
		}
		// one process goes on to "Arquivar pedido", which the user claims
		Task revisado = taskService.createTaskQuery().taskCandidateUser("8").listPage(0, 1).get(0);
		taskService.complete(revisado.getId());
		Task arquivar = taskService.createTaskQuery().processInstanceId(revisado.getProcessInstanceId()).singleResult();
		taskService.claim(arquivar.getId(), "8");

		ListaTarefaAction lista = weld.select(ListaTarefaAction.class).get();
		// 6 = 5 "Revisar pedido" + 1 "Arquivar pedido". The name list holds each name once, here
		// in alphabetical order.
		assertEquals(6, lista.getListTask().size());
		assertEquals(Arrays.asList("Arquivar pedido", "Revisar pedido"), lista.getListTaskName());
		lista.setTaskNameFilter("Revisar pedido");
		assertEquals(5, lista.getListTaskFiltered().size());
		// Paging by four over the five filtered tasks: starting at 0 gives 4, and starting at 4
		// gives the remaining 1.
		assertEquals(4, lista.nextFourListTaskFiltered(0).size());
		assertEquals(1, lista.nextFourListTaskFiltered(4).size());

		// a filter of the search narrows the list
		lista.getSearch().adicionaConteudoPesquisa(FieldType.NOME, "name", "Arquivar pedido");
		// The list is refilled after each change to the search. Removing "name" and refilling
		// brings back all six tasks before the next step.
		lista.fillDataModelList();
		assertEquals(1, lista.getListTask().size());
		lista.removeFieldSearch("name");
		lista.fillDataModelList();

		// a task without a form is completed at once
		lista.setTaskNameFilter("Arquivar pedido");
		// The form-less "Arquivar pedido" task is completed and leaves the list, so 6 - 1 = 5
		// remain.
		lista.assigneeExecuteTask(lista.getListTaskFiltered().get(0));
		assertEquals(5, lista.getListTask().size());

		// the user takes a task with a form and runs it: kept in the session, the browser goes to the form
		lista.setTaskNameFilter("Revisar pedido");
		Tarefa tarefa = lista.getListTaskFiltered().get(0);
		// The engine is asked for the assignee to confirm that assigneeTask set it to user "8".
		lista.assigneeTask(tarefa);
		assertEquals("8", taskService.createTaskQuery().taskId(tarefa.getId()).singleResult().getAssignee());
		// The request parameters are set before executeTask because the expected redirect to
		// dados.jsf carries both taskId and callbackUrl.
		faces.params.put("taskId", tarefa.getId());
		faces.params.put("callbackUrl", "lista.jsf");
		lista.executeTask(tarefa);
		verify(faces.external).redirect("dados.jsf?taskId=" + tarefa.getId() + "&callbackUrl=lista.jsf");

		// the form: a data screen changing a customer, saved with callSaveEndTask
		SCustomer cliente = inTransaction(em, () -> weld.select(SCustomerFacade.class).get().insert(new SCustomer("P1", "Pedro")));
		dataSession.setActionChange(SCustomer.class);
		dataSession.setEntity(cliente);
		DadosPedidoAction dados = weld.select(DadosPedidoAction.class).get();
		assertTrue(dados.isStartedWorkFlow());
		// Saving inside a transaction ends the task. Afterwards the engine finds no task with that
		// id and the facade reports nothing running.
		inTransaction(em, dados::callSaveEndTask);
		assertEquals(0, taskService.createTaskQuery().taskId(tarefa.getId()).count());
		assertFalse(bpmFacade.isRunning());
	}
}

/*
 * Lists the user's CustomerTask items and starts new review processes.
 */
package com.pelredex.example.action;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.bpm.BaseListTaskAction;

import java.util.HashMap;

/**
 * Lista de tarefas do usuario; inicia o processo de revisao de cliente.
 */
@ArchViewScoped
public class ListaTaskAction extends BaseListTaskAction<CustomerTask> {

	private static final long serialVersionUID = 1L;

	public static final String PROCESS = "customerReview";

	public void startReview() {
		// Starts the process with no variables, then re-runs the search to refresh the list.
		getBpmFacade().startWorkFlow(PROCESS, new HashMap<>());
		executeSearch();
	}

}

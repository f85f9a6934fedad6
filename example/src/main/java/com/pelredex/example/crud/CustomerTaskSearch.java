/*
 * Search over CustomerTask, the task type listed by ListaTaskAction.
 */
package com.pelredex.example.crud;

import com.pelredex.crud.pesquisa.Search;
import com.pelredex.example.action.CustomerTask;

public class CustomerTaskSearch extends Search<CustomerTask> {

	private static final long serialVersionUID = 1L;

}

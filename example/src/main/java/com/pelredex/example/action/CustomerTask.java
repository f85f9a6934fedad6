/*
 * Task bean listed by ListaTaskAction and searched by CustomerTaskSearch; adds nothing of its own.
 */
package com.pelredex.example.action;

import com.pelredex.bpm.BaseTaskBean;

/**
 * Tarefa da lista de tarefas.
 */
public class CustomerTask extends BaseTaskBean {

	private static final long serialVersionUID = 1L;

}

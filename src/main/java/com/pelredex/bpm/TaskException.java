/*
 * Signals a failed workflow task operation. It only passes its message to BaseException and adds
 * no state of its own.
 */
package com.pelredex.bpm;

import com.pelredex.exception.BaseException;

/**
 * Erro em uma operação sobre tarefa do workflow (ex: executar ou revogar tarefa não atribuída).
 */
@SuppressWarnings("serial")
public class TaskException extends BaseException {

	public TaskException(String message) {
		super(message);
	}
}

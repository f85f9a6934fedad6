/*
 * Adds an entry point that builds a message entity from a communication and stores it through the
 * inherited insert, within a transaction.
 */
package com.pelredex.comunication;

import com.pelredex.crud.fachada.CrudFacade;

import javax.transaction.Transactional;

public class CommunicationMessageFachada
		extends CrudFacade<CommunicationMessageEntity, ICommunicationMessageManager> {

	@Transactional
	public CommunicationMessageEntity insert(ICommunication communication) {
		return insert(new CommunicationMessageEntity(communication));
	}

}

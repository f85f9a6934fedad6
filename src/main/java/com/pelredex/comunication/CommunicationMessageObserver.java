/*
 * Receives CDI events that carry a communication message entity and are qualified with
 * ArchLoadCrud.
 */
package com.pelredex.comunication;

import com.pelredex.annotation.ArchLoadCrud;

import javax.enterprise.event.Observes;

public class CommunicationMessageObserver {

	private void loadCrud(@Observes @ArchLoadCrud CommunicationMessageEntity communicationMessageEntity) {

	}

}

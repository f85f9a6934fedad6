/*
 * View-scoped bean that exposes alert and message collections obtained through CDI lookups. It
 * falls back to an empty list when no single producer matches, so a page bound to it gets a
 * collection instead of an error.
 */
package com.pelredex.comunication;

import com.pelredex.annotation.ArchViewScoped;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;

@ArchViewScoped
public class CommunicationAction implements Serializable {

	@Inject
	private Instance<Collection<CommunicationAlert>> alerts;

	@Inject
	private Instance<Collection<CommunicationMessage>> messages;

	public Collection<CommunicationAlert> getAlerts() {
		// Calling get() on an unsatisfied or ambiguous Instance throws, so both cases return an
		// immutable empty list first.
		if (alerts.isUnsatisfied() || alerts.isAmbiguous()) {
			return Collections.emptyList();
		} else {
			return alerts.get();
		}
	}

	public Collection<CommunicationMessage> getMessages() {
		if (messages.isUnsatisfied() || messages.isAmbiguous()) {
			return Collections.emptyList();
		} else {
			return messages.get();
		}
	}

}

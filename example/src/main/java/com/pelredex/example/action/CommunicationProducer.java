/*
 * Exposes the current alert and message collections as injectable beans and, when the login event
 * fires, gives the user one alert and one persisted message. Both producers read the injected
 * composites, so anything afterLogin adds is visible to later injections.
 */
package com.pelredex.example.action;

import com.pelredex.annotation.ArchEventLoginAfter;
import com.pelredex.comunication.CommunicationAlert;
import com.pelredex.comunication.CommunicationAlertComposite;
import com.pelredex.comunication.CommunicationMessage;
import com.pelredex.comunication.CommunicationMessageComposite;
import com.pelredex.comunication.CommunicationMessageEntity;
import com.pelredex.comunication.CommunicationMessageFachada;
import com.pelredex.user.IUser;

import java.util.Collection;

import javax.enterprise.event.Observes;
import javax.enterprise.inject.Produces;
import javax.inject.Inject;

/**
 * Alertas e mensagens da sessao para o CommunicationAction; apos o login, um alerta e uma mensagem gravada.
 */
public class CommunicationProducer {

	@Inject
	private CommunicationAlertComposite alerts;

	@Inject
	private CommunicationMessageComposite messages;

	@Inject
	private CommunicationMessageFachada messageFachada;

	@Produces
	public Collection<CommunicationAlert> alerts() {
		return alerts.getAlerts();
	}

	@Produces
	public Collection<CommunicationMessage> messages() {
		return messages.getMessages();
	}

	/**
	 * Runs on each login event. The message is inserted through the facade first, so the stored id
	 * can be set on it before it joins the composite; this keeps the in-memory message tied to its
	 * row.
	 */
	public void afterLogin(@Observes @ArchEventLoginAfter IUser user) {
		alerts.add(CommunicationAlert.newInstance().title("Bem-vindo").body("Login realizado").success().to(user.getId()));
		CommunicationMessage message = CommunicationMessage.newInstance().type(1).code(user.getId()).title("Revisar clientes")
				.body("Inicie a revisão de clientes na lista de tarefas").from(user.getId()).to(user.getId());
		CommunicationMessageEntity entity = messageFachada.insert(message);
		messages.add(message.id(entity.getId()));
	}

}

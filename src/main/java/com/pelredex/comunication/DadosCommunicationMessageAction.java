/*
 * Detail view for one message; its list link goes to the welcome page when the entity has no id,
 * else to the message list.
 */
package com.pelredex.comunication;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.CrudDataAction;

@ArchViewScoped
public class DadosCommunicationMessageAction
		extends CrudDataAction<CommunicationMessageEntity, CommunicationMessageFachada> {

	@Override
	public String getPageList() {
		if(getEntity().getId() == null) {
			return "../login/bemVindo.jsf";
		}

		return "listaCommunicationMessage.jsf";
	}

}

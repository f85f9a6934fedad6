/*
 * Binds the generic CRUD manager to communication message entities and its own interface.
 */
package com.pelredex.comunication;

import com.pelredex.crud.manager.CrudManager;

public class CommunicationMessageManager extends CrudManager<CommunicationMessageEntity>
		implements ICommunicationMessageManager {

}

/*
 * Contract that ties the generic CRUD manager interface to communication message entities.
 */
package com.pelredex.comunication;

import com.pelredex.crud.manager.ICrudManager;

public interface ICommunicationMessageManager extends ICrudManager<CommunicationMessageEntity> {

}

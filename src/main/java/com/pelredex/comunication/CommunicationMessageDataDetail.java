/*
 * Binds the generic detail-view type to communication message entities.
 */
package com.pelredex.comunication;

import com.pelredex.crud.action.DataDetail;

public class CommunicationMessageDataDetail extends DataDetail<CommunicationMessageEntity>{

}

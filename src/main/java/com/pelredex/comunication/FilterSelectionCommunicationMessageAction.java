/*
 * View-scoped selection action that filters communication message entities through
 * CommunicationMessageFachada.
 */
package com.pelredex.comunication;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.FilterSelectAction;

@ArchViewScoped
public class FilterSelectionCommunicationMessageAction
		extends FilterSelectAction<CommunicationMessageEntity, CommunicationMessageFachada> {

}

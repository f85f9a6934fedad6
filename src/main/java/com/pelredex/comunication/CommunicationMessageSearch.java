/*
 * Binds the generic search type to communication message entities.
 */
package com.pelredex.comunication;

import com.pelredex.crud.pesquisa.Search;

public class CommunicationMessageSearch extends Search<CommunicationMessageEntity>{

}

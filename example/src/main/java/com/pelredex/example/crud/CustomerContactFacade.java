/*
 * Facade binding CustomerContact to CustomerContactManager, with all behavior inherited from
 * CrudFacade.
 */
package com.pelredex.example.crud;

import com.pelredex.crud.fachada.CrudFacade;
import com.pelredex.example.entity.CustomerContact;

public class CustomerContactFacade extends CrudFacade<CustomerContact, CustomerContactManager> {

}

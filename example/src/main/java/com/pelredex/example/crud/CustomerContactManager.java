/*
 * CRUD manager for CustomerContact; all persistence behavior comes from CrudManager.
 */
package com.pelredex.example.crud;

import com.pelredex.crud.manager.CrudManager;
import com.pelredex.example.entity.CustomerContact;

public class CustomerContactManager extends CrudManager<CustomerContact> {

}

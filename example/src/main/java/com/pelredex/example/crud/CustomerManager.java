/*
 * CRUD manager for Customer, behind CustomerFacade; adds nothing to CrudManager.
 */
package com.pelredex.example.crud;

import com.pelredex.crud.manager.CrudManager;
import com.pelredex.example.entity.Customer;

public class CustomerManager extends CrudManager<Customer> {

}

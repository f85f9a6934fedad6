/*
 * Facade pairing Customer with CustomerManager; the customer list, data and lookup actions all use
 * it.
 */
package com.pelredex.example.crud;

import com.pelredex.crud.fachada.CrudFacade;
import com.pelredex.example.entity.Customer;

public class CustomerFacade extends CrudFacade<Customer, CustomerManager> {

}

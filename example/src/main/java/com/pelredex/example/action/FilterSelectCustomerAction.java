/*
 * Binds the select-lookup base to Customer and CustomerFacade; DadosCustomerAction injects it to
 * pick and return the referrer customer.
 */
package com.pelredex.example.action;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.FilterSelectAction;
import com.pelredex.example.crud.CustomerFacade;
import com.pelredex.example.entity.Customer;

/**
 * Lookup de clientes (cliente indicador) na tela de dados.
 */
@ArchViewScoped
public class FilterSelectCustomerAction extends FilterSelectAction<Customer, CustomerFacade> {

	private static final long serialVersionUID = 1L;

}

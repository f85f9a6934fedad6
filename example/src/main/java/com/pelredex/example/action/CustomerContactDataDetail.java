/*
 * Binds the DataDetail base to CustomerContact; DadosCustomerAction injects it and exposes it
 * through getContacts.
 */
package com.pelredex.example.action;

import com.pelredex.crud.action.DataDetail;
import com.pelredex.example.entity.CustomerContact;

/**
 * Contatos do cliente na tela de dados.
 */
public class CustomerContactDataDetail extends DataDetail<CustomerContact> {

	private static final long serialVersionUID = 1L;

}

/*
 * View-scoped data screen for SCustomer: a new customer starts with code "NEW", the block action
 * sets a flag that tests can read, and the list page is listaSCustomer.jsf.
 */
package com.pelredex.screens;

import com.pelredex.annotation.ArchDynamicAction;
import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.CrudDataAction;
import com.pelredex.screens.SBeans.SContactDataDetail;
import com.pelredex.screens.SBeans.SCustomerFacade;

import javax.inject.Inject;

/** Data screen of the tests, with the contacts' detail, an insert hook and a dynamic action. */
@ArchViewScoped
public class SDadosCustomerAction extends CrudDataAction<SCustomer, SCustomerFacade> {

	@Inject
	SContactDataDetail contacts;

	boolean blocked;

	@Override
	public void processaInicializacaoInclusao() {
		getEntity().code = "NEW";
	}

	/**
	 * Its id "block" is the name that SListaCustomerAction passes to callActionDynamic.
	 */
	@ArchDynamicAction(id = "block", title = "label.bloquear")
	public void block() {
		blocked = true;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public SContactDataDetail getContacts() {
		return contacts;
	}

	@Override
	public String getPageList() {
		return "listaSCustomer.jsf";
	}
}

/*
 * Edits one Customer. At construction the lookup is primed with the entity's current referrer, and
 * just before save the lookup's value is written back, so the saved referrer is whatever the
 * lookup holds.
 */
package com.pelredex.example.action;

import com.pelredex.annotation.ArchDynamicAction;
import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.CrudDataAction;
import com.pelredex.example.crud.CustomerFacade;
import com.pelredex.example.entity.Customer;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

/**
 * Dados do cliente, com os contatos (detail), o cliente indicador (lookup) e a acao dinamica de inativar.
 */
@ArchViewScoped
public class DadosCustomerAction extends CrudDataAction<Customer, CustomerFacade> {

	private static final long serialVersionUID = 1L;

	/**
	 * ListaCustomerAction uses this constant when it opens this screen in the dynamic action, and
	 * the annotation on inactivate below uses it too, so both ends share one id.
	 */
	public static final String INACTIVATE = "inactivate";

	@Inject
	private CustomerContactDataDetail contacts;

	@Inject
	private FilterSelectCustomerAction referrerLookup;

	@PostConstruct
	private void init() {
		referrerLookup.iniciaUnicoRetorno(getEntity().getReferrer());
	}

	@Override
	public void processaAntesChamarBotaoGravar() {
		getEntity().setReferrer(referrerLookup.getUnicoRetorno());
	}

	@ArchDynamicAction(id = INACTIVATE)
	public void inactivate() {
		getEntity().setActive(Boolean.FALSE);
		changeStateChange(getEntity());
		callSave();
	}

	public CustomerContactDataDetail getContacts() {
		return contacts;
	}

	@Override
	public String getPageList() {
		return "listaCustomer.jsf";
	}

}

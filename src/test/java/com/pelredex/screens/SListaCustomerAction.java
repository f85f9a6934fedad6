/*
 * View-scoped list screen for SCustomer whose extra row menu, titled label.bloquear, calls block
 * on the chosen row; its data page is dadosSCustomer.jsf.
 */
package com.pelredex.screens;

import com.pelredex.annotation.ArchListActionConfiguration;
import com.pelredex.annotation.ArchMenuActionExtra;
import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.CrudListAction;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.screens.SBeans.SCustomerFacade;

/** List screen of the tests, with an extra row menu that opens the dynamic action. */
@ArchViewScoped
@ArchListActionConfiguration(menusAcoesExtra = @ArchMenuActionExtra(title = "label.bloquear", method = "block", order = 9))
public class SListaCustomerAction extends CrudListAction<SCustomer, SCustomerFacade> {

	/**
	 * The menu reaches this method by the name "block", so renaming it breaks the menu; the cast
	 * expects every row to be an SCustomer.
	 */
	public void block(ICrudEntity customer) {
		callActionDynamic((SCustomer) customer, "block");
	}

	@Override
	public String getPageData() {
		return "dadosSCustomer.jsf";
	}
}

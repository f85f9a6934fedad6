/*
 * Lists customers using the filters and columns declared on the Customer entity. The class
 * annotation adds a row menu that calls inactivate, which sends the row to the data screen under
 * the dynamic action id.
 */
package com.pelredex.example.action;

import com.pelredex.annotation.ArchListActionConfiguration;
import com.pelredex.annotation.ArchMenuActionExtra;
import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.CrudListAction;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.example.crud.CustomerFacade;
import com.pelredex.example.entity.Customer;
import com.pelredex.type.ActionCrudType;

import java.util.Arrays;

import javax.annotation.PostConstruct;

/**
 * Lista de clientes: filtros, colunas, menus das linhas e exportacao.
 */
@ArchViewScoped
@ArchListActionConfiguration(menusAcoesExtra = @ArchMenuActionExtra(title = "label.acaoDinamica", method = "inactivate", order = 10))
public class ListaCustomerAction extends CrudListAction<Customer, CustomerFacade> {

	private static final long serialVersionUID = 1L;

	/** Libera as acoes do CRUD (permissao do usuario). */
	@PostConstruct
	private void init() {
		// Enables every ActionCrudType value, so no CRUD menu item is disabled for this list.
		Arrays.stream(ActionCrudType.values()).forEach(getAcessMenu()::enableItemMenuAction);
	}

	/** Menu extra da linha: abre a tela de dados na acao dinamica. */
	public void inactivate(ICrudEntity customer) {
		// Rows of this list are Customer entities, hence the cast; the id selects
		// DadosCustomerAction.inactivate.
		callActionDynamic((Customer) customer, DadosCustomerAction.INACTIVATE);
	}

	@Override
	public String getPageData() {
		return "dadosCustomer.jsf";
	}

}

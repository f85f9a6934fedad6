/*
 * Groups empty subclasses that bind each test entity to the generic CrudManager and CrudFacade,
 * giving CDI concrete bean types to inject, while all behavior comes from the base classes. The
 * confidential manager extends only BaseManager and adds the IConfidentialManager type for the log
 * entity.
 */
package com.pelredex.persist;

import com.pelredex.crud.fachada.CrudFacade;
import com.pelredex.crud.manager.BaseManager;
import com.pelredex.crud.manager.CrudManager;
import com.pelredex.crud.manager.IConfidentialManager;

/** Managers and facades of the test entities. */
public final class PManagers {

	private PManagers() {
	}

	public static class CustomerManager extends CrudManager<PCustomer> {
	}

	public static class CustomerFacade extends CrudFacade<PCustomer, CustomerManager> {
	}

	public static class ItemManager extends CrudManager<PItem> {
	}

	public static class ItemFacade extends CrudFacade<PItem, ItemManager> {
	}

	public static class TenantRowManager extends CrudManager<PTenantRow> {
	}

	public static class TenantRowFacade extends CrudFacade<PTenantRow, TenantRowManager> {
	}

	public static class ConfidentialManager extends BaseManager<PConfidential> implements IConfidentialManager<PConfidential> {
	}

}

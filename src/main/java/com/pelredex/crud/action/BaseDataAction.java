/*
 * Base for data screens: it holds the injected facade F and the blockedMaster and blockedDetail
 * flags. This class never sets the flags itself, so both start false until callers change them.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.fachada.IBaseFacade;

import javax.inject.Inject;

/**
 * Base das telas de dados da entidade E, com acesso ao banco pela fachada F.
 */
public abstract class BaseDataAction<E extends IBaseEntity, F extends IBaseFacade<E>> implements IBaseDataAction<F> {

	/**
	 * The container fills this field only on instances it creates; an instance built with new
	 * keeps a null facade.
	 */
	@Inject
	private F facade;

	private boolean blockedMaster;

	private boolean blockedDetail;

	@Override
	public F getFacade() {
		return facade;
	}

	@Override
	public boolean isBlockedMaster() {
		return blockedMaster;
	}

	@Override
	public void setBlockedMaster(boolean blockedMaster) {
		this.blockedMaster = blockedMaster;
	}

	@Override
	public boolean isBlockedDetail() {
		return blockedDetail;
	}

	@Override
	public void setBlockedDetail(boolean blockedDetail) {
		this.blockedDetail = blockedDetail;
	}

}

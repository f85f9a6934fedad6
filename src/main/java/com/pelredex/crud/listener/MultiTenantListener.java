/*
 * Before a multitenant entity is inserted, writes the current tenant id from the MultiTenant bean
 * into it, replacing any value already set.
 */
package com.pelredex.crud.listener;

import com.pelredex.cdi.CdiUtils;
import com.pelredex.crud.entity.IBaseMultiTenantEntity;
import com.pelredex.tenant.MultiTenant;

import javax.persistence.PrePersist;

/**
 * < p>
 * Objetivo.......: Grava o tenant corrente na entidade multitenant incluida.
 * </p>
 */
public class MultiTenantListener {

	@PrePersist
	public void prePersist(IBaseMultiTenantEntity entity) {
		entity.setMultiTenantId(CdiUtils.getInstanceReference(MultiTenant.class).get());
	}

}

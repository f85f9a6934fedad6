/*
 * Adds the tenant id that MultiTenantListener writes into the entity before it is persisted.
 */
package com.pelredex.crud.entity;

/**
 * < p>
 * Interface das entidades multitenant: codigo referencia do tenant.
 * </p>
 */
public interface IBaseMultiTenantEntity extends IBaseEntity {

	long getMultiTenantId();

	void setMultiTenantId(long multiTenantId);

}

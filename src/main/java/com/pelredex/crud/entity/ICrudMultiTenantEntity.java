package com.pelredex.crud.entity;

/**
 * < p>
 * Interface das entidades de cadastro multitenant.
 * </p>
 */
public interface ICrudMultiTenantEntity extends ICrudEntity, IBaseMultiTenantEntity {

}

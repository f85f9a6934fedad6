/*
 * Mapped superclass for multi-tenant rows that are only read, declaring the Hibernate filter
 * "tenant", which restricts id_multitenant to a long tenantId parameter. Because the column is
 * neither insertable nor updatable, Hibernate reads the tenant id but never writes it.
 */
package com.pelredex.crud.entity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.ParamDef;

/**
 * < p>
 * Objetivo.......: Classe pai para todos Cadastros multitenant do sistema.
 * </p>
 */
@MappedSuperclass
@FilterDef(name = "tenant", defaultCondition = "id_multitenant = :tenantId", parameters = {@ParamDef(name = "tenantId", type = "long")})
@Filter(name = "tenant")
public abstract class BaseMultiTenantEntity extends BaseEntity implements IBaseMultiTenantEntity {

    /**
     * Atributo multiTenantId
     * Codigo referencia multitenant.
     */
    @Column(name = "id_multitenant", insertable = false, updatable = false)
    private long multiTenantId;

    @Override
    public long getMultiTenantId() {
        return multiTenantId;
    }

    // Changes only the in-memory value; with insertable and updatable false, it is never
    // persisted.
    @Override
    public void setMultiTenantId(long multiTenantId) {
        this.multiTenantId = multiTenantId;
    }

}

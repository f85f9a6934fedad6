/*
 * Audited, versioned superclass for multi-tenant records. It repeats the "tenant" filter declared
 * for read-only entities and registers MultiTenantListener. Unlike BaseMultiTenantEntity, its
 * id_multitenant column is written on insert but never on update.
 */
package com.pelredex.crud.entity;

import com.pelredex.crud.listener.MultiTenantListener;

import javax.persistence.Column;
import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.ParamDef;
import org.hibernate.envers.Audited;

/**
 * < p>
 * Entidade Base de cadastro multitenant
 * </p>
 */
@MappedSuperclass
@Audited
@Filter(name = "tenant")
@FilterDef(name = "tenant", defaultCondition = "id_multitenant = :tenantId",
        parameters = {@ParamDef(name = "tenantId", type = "long")})
@EntityListeners(MultiTenantListener.class)
public abstract class CrudMultiTenantEntity extends CrudEntity implements ICrudMultiTenantEntity {

    /**
     * Atributo multitenantId
     * Codigo referencia multitenant.
     */
    @Column(name="id_multitenant", nullable = false, updatable = false)
    private long multiTenantId;

    // A primitive long, so it reads 0 until set or loaded.
    @Override
    public long getMultiTenantId() {
        return multiTenantId;
    }

    // Must be set before insert: updatable=false means later changes are ignored by updates, and
    // an unset value inserts 0.
    @Override
    public void setMultiTenantId(long multiTenantId) {
        this.multiTenantId = multiTenantId;
    }

}

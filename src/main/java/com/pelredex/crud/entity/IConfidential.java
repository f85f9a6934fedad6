/*
 * Contract for an entity recording a confidential operation. It holds a user id, a timestamp, an
 * ActionCrudType, and the affected entity identified by name plus id.
 */
package com.pelredex.crud.entity;

import com.pelredex.type.ActionCrudType;

import java.util.Date;

/**
 * < p>
 * Objetivo.......: Entidade que trata de operacoes confidenciais no sistema.
 * </p>
 */
public interface IConfidential extends IBaseEntity {

    public abstract Long getUser();

    public abstract void setUser(Long user);

    public abstract Date getDateHour();

    public abstract void setDateHour(Date dateHour);

    public abstract ActionCrudType getAction();

    public abstract void setAction(ActionCrudType action);

    /**
     * Together with getEntityId, names which record the operation touched.
     */
    public abstract String getEntityName();

    public abstract void setEntityName(String entityName);

    public abstract Long getEntityId();

    public abstract void setEntityId(Long entityId);

}

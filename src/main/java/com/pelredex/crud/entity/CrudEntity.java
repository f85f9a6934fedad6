/*
 * Audited mapped superclass adding an optimistic-lock version column and a nullable dh_exclusao
 * timestamp to BaseEntity. Envers records revisions of subclasses, and the @Version field lets JPA
 * reject updates made from a stale copy.
 */
package com.pelredex.crud.entity;

import com.pelredex.annotation.ArchValidRequired;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;

/**
 * < p>
 * Entidade Base com todos campos opcionais
 * </p>
 */
@MappedSuperclass
@Audited
public abstract class CrudEntity extends BaseEntity implements ICrudEntity {

    /** Atributo controle de versao do registro. */
    @Version
    @Column(name = "sq_versaoregistro", nullable = false)
    @ArchValidRequired
    @NotNull(message = "label.obrigatorio")
    private Integer versionRegister = 0;

    /** Atributo data e hora exclusao logica da entidade. */
    @Column(name = "dh_exclusao")
    private Date dateHourLogicExclusion;

    /**
     * Starts at 0 on new instances. JPA raises it on each update, and its bean-validation rule
     * forbids null.
     */
    @Override
    public Integer getVersionRegister() {
        return versionRegister;
    }

    /**
     * JPA compares this value on update. An older value than the one stored makes the update fail
     * with an optimistic lock exception.
     */
    @Override
    public void setVersionRegister(Integer versaoRegistro) {
        this.versionRegister = versaoRegistro;
    }

    /**
     * Nullable, and nothing here sets it, so it stays null unless a caller assigns it.
     */
    @Override
    public Date getDateHourLogicExclusion() {
        return dateHourLogicExclusion;
    }

    @Override
    public void setDateHourLogicExclusion(Date dateHourLogicExclusion) {
        this.dateHourLogicExclusion = dateHourLogicExclusion;
    }

}

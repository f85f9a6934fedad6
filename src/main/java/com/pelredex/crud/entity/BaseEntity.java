package com.pelredex.crud.entity;

import com.pelredex.annotation.ArchLookup;
import com.pelredex.crud.listener.ConfidentialListener;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * < p>
 * Objetivo.......: Entidade base com todos campos opcionais
 * </p>
 */
@MappedSuperclass
@EntityListeners(ConfidentialListener.class)
public abstract class BaseEntity implements IBaseEntity, Comparable<BaseEntity> {

    /** Atributo encerra workflow. */
    @Transient
    private boolean endTaskWorkFlow;

    /** Atributo utilize for selection checkBox. */
    @Transient
    private boolean selecionado;

    public BaseEntity() {
        super();
    }

    @Override
    public boolean isEndTaskWorkFlow() {
        return endTaskWorkFlow;
    }

    @Override
    public void setEndTaskWorkFlow(boolean endTaskWorkFlow) {
        this.endTaskWorkFlow = endTaskWorkFlow;
    }

    @Override
    public boolean isSelecionado() {
        return selecionado;
    }

    @Override
    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    @Override
    public String getCodigoLookup() {
        // Without @ArchLookup on the concrete class, a warning is logged and null is returned.
        ArchLookup lookup = getClass().getAnnotation(ArchLookup.class);
        if (lookup == null) {
            mensagemLogSemLookup();
            return null;
        }
        Object valor = ReflectionUtils.getValueByName(this, lookup.codeAttribute());
        if (valor == null) {
            return null;
        }
        return valor.toString();
    }

    @Override
    public String getDescricaoLookup() {
        ArchLookup lookup = getClass().getAnnotation(ArchLookup.class);
        if (lookup == null) {
            mensagemLogSemLookup();
            return null;
        }
        Object valor = ReflectionUtils.getValueByName(this, lookup.descriptionAttribute());
        if (valor == null) {
            return null;
        }
        return valor.toString();
    }

    @Override
    public String getDescricaoLista() {
        // Null parts are written as "null". Code 10 and description "Abc" give "10 -
        // Abc"; without @ArchLookup the result is "null - null".
        return getCodigoLookup() + " - " + getDescricaoLookup();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to itself, and otherwise only for the same concrete class with equal non-null ids.
        // With a null id this entity equals no other object.
        return this == obj || obj != null && getId() != null && getClass().equals(obj.getClass()) && getId().equals(((BaseEntity) obj).getId());
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The hash depends on the id alone: id 5 gives 31 + 5 = 36, and a null id gives 31.
        result = 31 * result + (getId() != null ? getId().hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(BaseEntity outroCadastro) {
        // A null id ranks before any id, and equal to another null id.
        if (getId() != null && outroCadastro.getId() != null) {
            if (getId() < outroCadastro.getId()) {
                return -1;
            }
            if (getId() > outroCadastro.getId()) {
                return 1;
            }
        }
        return Boolean.compare(outroCadastro.getId() == null, getId() == null);
    }

    @Override
    public String toString() {
        if (getId() == null) {
            return super.toString();
        }
        return getId().toString();
    }

    private void mensagemLogSemLookup() {
        LogUtils.warning("Classe " + getClass().getSimpleName() + " NAO POSSUI ANOTACAO @ArchLookup SENDO IMPOSSIVEL EXECUTAR A PESQUISA");
    }

}

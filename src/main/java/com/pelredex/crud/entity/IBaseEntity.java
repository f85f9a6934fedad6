package com.pelredex.crud.entity;

import java.io.Serializable;

/**
 * < p>
 * Interface base para todas as entidades do sistema.
 * </p>
 */
public interface IBaseEntity extends Serializable {

    boolean isSelecionado();
    
    void setSelecionado(boolean selecionado);

    /**
     * The default id is 0, not null, and setId ignores its argument. Entities that override
     * neither share id 0, which BaseEntity treats as equal within one class.
     */
    default Long getId() {
        return 0L;
    }

    default void setId(Long id) {}

    /**
     * Abstrai a informacao se o workflow foi finalizado
     *
     * @return true - se o workflow foi encerrado
     */
    boolean isEndTaskWorkFlow();

    /**
     * Informa que o workflow foi encerrado.
     *
     * @param endTaskWorkFlow true - se o workflow foi encerrado.
     */
    void setEndTaskWorkFlow(boolean endTaskWorkFlow);

    /**
     * Obtem o codigo do LookUp atraves do atributo de codigo do @ArchLookup
     *
     * @return Codigo do LookUp
     */
    String getCodigoLookup();

    /**
     * Obtem a descricao do LookUp atraves do atributo de descricao do @ArchLookup
     *
     * @return Descricao do LookUp
     */
    String getDescricaoLookup();

    /**
     * Obtem a concatenacao do codigo com a descricao do LookUp
     *
     * @return concatenacao do codigo / descricao do LookUp
     */
    String getDescricaoLista();

}

/*
 * Contract of one DataTable column. ReportList reads the title, the attribute and the field type
 * of each column to build the PDF and Excel exports, so both output the same columns as the table.
 */
package com.pelredex.crud.action;

import com.pelredex.type.FieldType;

import java.io.Serializable;

/**
 * Coluna apresentada no DataTable
 */
public interface IColumnList extends Serializable {

	/** Título da coluna, já traduzido pelo bundle */
	String getTitulo();

	void setTitulo(String titulo);

	/** Atributo da entidade apresentado na coluna */
	String getAtributo();

	void setAtributo(String atributo);

	/** Tipo do campo, define a formatação da coluna */
	FieldType getTipo();

	void setTipo(FieldType tipo);

	/** Posição da coluna */
	int getPosicao();

	void setPosicao(int posicao);

	/** Define se a coluna permite ordenar a tabela */
	boolean isOrdenacao();

	void setOrdenacao(boolean ordenacao);

	/** Estilo (alinhamento e largura) da coluna */
	String getStyle();

	void setStyle(String style);

}

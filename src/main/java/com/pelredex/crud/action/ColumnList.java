/*
 * Mutable bean that holds one DataTable column: its title, entity attribute, field type, position,
 * sort flag and style. The getters return the last value set, and nothing is checked. Any field
 * never set stays null, 0 or false.
 */
package com.pelredex.crud.action;

import com.pelredex.type.FieldType;

/**
 * Coluna apresentada no DataTable, criada por ColumnsList a partir de @ArchColumnDataTable
 */
public class ColumnList implements IColumnList {

	private static final long serialVersionUID = 1L;

	private String titulo;

	private String atributo;

	private FieldType tipo;

	/**
	 * Defaults to 0. This class never reorders columns by it.
	 */
	private int posicao;

	/**
	 * False by default, so a column cannot be sorted until it is set true.
	 */
	private boolean ordenacao;

	private String style;

	@Override
	public String getTitulo() {
		return titulo;
	}

	@Override
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	@Override
	public String getAtributo() {
		return atributo;
	}

	@Override
	public void setAtributo(String atributo) {
		this.atributo = atributo;
	}

	@Override
	public FieldType getTipo() {
		return tipo;
	}

	@Override
	public void setTipo(FieldType tipo) {
		this.tipo = tipo;
	}

	@Override
	public int getPosicao() {
		return posicao;
	}

	@Override
	public void setPosicao(int posicao) {
		this.posicao = posicao;
	}

	@Override
	public boolean isOrdenacao() {
		return ordenacao;
	}

	@Override
	public void setOrdenacao(boolean ordenacao) {
		this.ordenacao = ordenacao;
	}

	@Override
	public String getStyle() {
		return style;
	}

	@Override
	public void setStyle(String style) {
		this.style = style;
	}

}

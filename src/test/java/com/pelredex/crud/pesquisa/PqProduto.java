/*
 * A JPA product entity that serves as the fixture for the search tests. The class annotations
 * define the lookup by codigo, the default order by nome, and a fixed JPQL condition on preco with
 * the parameter teto. The field annotations define the screen filters: two bounds on preco, a
 * checkbox on ativo, and a combobox on tipo filled from getTipos.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchLookup;
import com.pelredex.annotation.ArchOrderBy;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchWhereJpa;
import com.pelredex.crud.entity.BaseEntity;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** Entity of the search tests: its filters come from the annotations below. */
@Entity
@Table(name = "tb_pqproduto")
@ArchLookup(codeAttribute = "codigo", descriptionAttribute = "nome")
@ArchOrderBy(attributes = "nome")
@ArchWhereJpa(id = "faixa", whereJpa = "o.preco <= :teto")
public class PqProduto extends BaseEntity {

	/**
	 * Stored by name because of EnumType.STRING, so the tipo filter compares against PRODUTO or
	 * SERVICO.
	 */
	public enum Tipo {
		PRODUTO, SERVICO
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ArchSearchField(label = "label.codigo", type = FieldType.CODIGO)
	private String codigo;

	@ArchSearchField(label = "label.nome", type = FieldType.NOME)
	private String nome;

	/**
	 * Two filters on one field: a lower and an upper bound. SearchTest shows that the second one
	 * gets the key "preco_1", and row 1 puts it on the second row next to the checkbox.
	 */
	@ArchSearchField(label = "label.de", type = FieldType.VALOR, condition = ConditionSearchType.LARGER_EQUAL)
	@ArchSearchField(label = "label.ate", type = FieldType.VALOR, condition = ConditionSearchType.LESS_EQUAL, row = 1)
	private BigDecimal preco;

	/**
	 * This filter sets no id. SearchTest finds it under the key "ArchSearchFieldCheckbox".
	 */
	@ArchSearchFieldCheckbox(label = "label.ativo", attribute = "ativo", row = 1, column = 1)
	private Boolean ativo;

	@ArchSearchFieldCombobox(attribute = "tipo", label = "label.tipo", attributeShow = "name", attributeItems = "tipos")
	@Enumerated(EnumType.STRING)
	private Tipo tipo;

	public PqProduto() {
	}

	public PqProduto(String codigo, String nome, String preco, Boolean ativo, Tipo tipo) {
		this.codigo = codigo;
		this.nome = nome;
		// new BigDecimal keeps the scale of the text, so "5.00" stays 5.00. Text that is not a
		// number throws NumberFormatException.
		this.preco = new BigDecimal(preco);
		this.ativo = ativo;
		this.tipo = tipo;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getNome() {
		return nome;
	}

	/** Items of the combobox */
	public List<Tipo> getTipos() {
		// Returns every Tipo in declaration order, PRODUTO then SERVICO.
		return Arrays.asList(Tipo.values());
	}

}

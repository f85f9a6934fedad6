/*
 * JPA entity for customers, with code and name exposed to search, to table columns and to lookups,
 * and with its contacts loaded and saved along with it.
 */
package com.pelredex.screens;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchLookup;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.crud.entity.CrudEntity;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/** Customer of the screen tests, with its contacts (detail). */
@Entity
@Table(name = "tb_scustomer")
@ArchLookup(codeAttribute = "code", descriptionAttribute = "name")
public class SCustomer extends CrudEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_scustomer")
	public Long id;

	@ArchSearchField(label = "label.codigo", type = FieldType.CODIGO)
	@ArchColumnDataTable(title = "label.codigo", position = 1)
	@Column(name = "cd_code")
	public String code;

	/**
	 * Only name is required; searches match it by containment, while code is searched as a code
	 * field.
	 */
	@NotNull(message = "nome obrigatorio")
	@ArchSearchField(label = "label.nome", type = FieldType.NOME, condition = ConditionSearchType.CONTAINS)
	@ArchColumnDataTable(title = "label.nome", position = 2)
	@Column(name = "nm_name")
	public String name;

	/**
	 * Eager, cascaded and orphan-removing, so contacts are read, saved and deleted with their
	 * customer, and a contact dropped from the set is deleted. The set starts empty on a new
	 * instance.
	 */
	@OneToMany(mappedBy = "customer", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
	public Set<SContact> contacts = new HashSet<>();

	/**
	 * No-argument constructor that JPA needs to build instances.
	 */
	public SCustomer() {
	}

	/**
	 * id stays null until the row is inserted, because the identity column assigns it then.
	 */
	public SCustomer(String code, String name) {
		this.code = code;
		this.name = name;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

}

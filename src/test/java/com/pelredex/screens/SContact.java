/*
 * JPA entity for contacts, each owned by one SCustomer through the id_scustomer join column; the
 * class-level annotation adds phone as a data-table column.
 */
package com.pelredex.screens;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.crud.entity.CrudEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/** Contact of a SCustomer, its table's column on the class. */
@Entity
@ArchColumnDataTable(attribute = "phone", title = "label.telefone")
@Table(name = "tb_scontact")
public class SContact extends CrudEntity {

	@Id
	@ArchColumnDataTable(title = "label.codigo")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_scontact")
	public Long id;

	/**
	 * Owning side of SCustomer.contacts, so the foreign key lives in this table.
	 */
	@ManyToOne
	@JoinColumn(name = "id_scustomer")
	public SCustomer customer;

	/**
	 * Validation fails with "contato obrigatorio" when phone is null.
	 */
	@NotNull(message = "contato obrigatorio")
	@Column(name = "ds_phone")
	public String phone;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

}

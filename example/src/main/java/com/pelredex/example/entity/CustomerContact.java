/*
 * Maps one tb_customer_contact row to its customer; Customer.contacts mirrors this link, and name
 * and phone form the detail table's two columns.
 */
package com.pelredex.example.entity;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.crud.entity.CrudEntity;
import com.pelredex.type.FieldType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Contato do cliente (detail).
 */
@Entity
@Table(name = "tb_customer_contact")
public class CustomerContact extends CrudEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_customer_contact")
	private Long id;

	/**
	 * Owning side of the link. id_customer is NOT NULL, so setCustomer must be called before a
	 * contact is persisted, including when it is saved through Customer's cascade.
	 */
	@ManyToOne
	@JoinColumn(name = "id_customer", nullable = false)
	private Customer customer;

	/**
	 * Size min 1 turns an empty name into the same label.obrigatorio error as a missing one; max
	 * 60 equals the column length.
	 */
	@NotNull(message = "label.obrigatorio")
	@Size(min = 1, max = 60, message = "label.obrigatorio")
	@Column(name = "nm_contact", length = 60)
	@ArchColumnDataTable(title = "label.nome", type = FieldType.NOME, position = 1)
	private String name;

	/**
	 * Optional, up to 20 characters, shown as the second column.
	 */
	@Column(name = "nr_telefone", length = 20)
	@ArchColumnDataTable(title = "label.telefone", type = FieldType.TELEFONE, position = 2)
	private String phone;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}

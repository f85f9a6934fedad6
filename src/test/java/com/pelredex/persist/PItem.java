/*
 * JPA entity for an item that belongs to a customer through the id_pcustomer column and, having no
 * exclusion clause, is removed from its table when deleted.
 */
package com.pelredex.persist;

import com.pelredex.crud.entity.CrudEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/** Detail of PCustomer, deleted for real. */
@Entity
@Table(name = "tb_pitem")
public class PItem extends CrudEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_pitem")
	public Long id;

	/**
	 * Owning side of the customer's items list; the row is linked only when this is set, as
	 * PCustomer.item does.
	 */
	@ManyToOne
	@JoinColumn(name = "id_pcustomer")
	public PCustomer customer;

	@Column(name = "ds_description")
	public String description;

	public PItem() {
	}

	public PItem(PCustomer customer, String description) {
		this.customer = customer;
		this.description = description;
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

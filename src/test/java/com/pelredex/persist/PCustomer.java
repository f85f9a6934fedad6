/*
 * JPA entity for a customer whose deleted rows stay in the table but are hidden by the
 * logical-exclusion where clause. Its cpf must not repeat, and its items follow it through every
 * persistence operation.
 */
package com.pelredex.persist;

import com.pelredex.annotation.ArchNoCloneId;
import com.pelredex.annotation.ArchValidExclusive;
import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.CrudEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Where;

/** Logically deleted master with a unique masked document and cloned details. */
@Entity
@Table(name = "tb_pcustomer")
@Where(clause = Constant.WHERE_LOGIC_EXCLUSION)
public class PCustomer extends CrudEntity {

	/** Group of the required name. */
	public interface Required {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_pcustomer")
	public Long id;

	/**
	 * Checked only when validation runs with the Required group, so an insert without that group
	 * accepts a null name.
	 */
	@NotNull(groups = Required.class, message = "label.obrigatorio")
	@Column(name = "nm_name")
	public String name;

	/**
	 * Marks the value that must not repeat among stored customers; the facade refuses a duplicate
	 * on insert and on change.
	 */
	@ArchValidExclusive
	@Column(name = "nr_cpf")
	public String cpf;

	@Column(name = "qt_age")
	public Integer age;

	/**
	 * Cascade ALL persists, merges and removes the items with the customer, and ArchNoCloneId
	 * makes a cloned customer receive new item rows with their own ids.
	 */
	@ArchNoCloneId
	@OneToMany(mappedBy = "customer", cascade = CascadeType.ALL)
	public List<PItem> items = new ArrayList<>();

	public PCustomer() {
	}

	public PCustomer(String name, String cpf, Integer age) {
		this.name = name;
		this.cpf = cpf;
		this.age = age;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Adds an item already linked back to this customer, because the link is stored through
	 * PItem.customer, the owning side; it returns this so calls chain.
	 */
	public PCustomer item(String description) {
		items.add(new PItem(this, description));
		return this;
	}

}

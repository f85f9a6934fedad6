/*
 * JPA entity with an id and a name that inherits its tenant id from CrudMultiTenantEntity; the
 * facade fills that id on insert and limits searches to the current tenant.
 */
package com.pelredex.persist;

import com.pelredex.crud.entity.CrudMultiTenantEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** Multi-tenant row. */
@Entity
@Table(name = "tb_ptenantrow")
public class PTenantRow extends CrudMultiTenantEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_ptenantrow")
	public Long id;

	@Column(name = "nm_name")
	public String name;

	public PTenantRow() {
	}

	public PTenantRow(String name) {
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

/*
 * Each row records one CRUD action: who acted, when, which ActionCrudType, and which entity by
 * name and id. Every field is written through the IConfidential setters, and ConfidentialManager
 * is the manager declared for this type. The id comes from the database identity column.
 */
package com.pelredex.example.entity;

import com.pelredex.crud.entity.BaseEntity;
import com.pelredex.crud.entity.IConfidential;
import com.pelredex.type.ActionCrudType;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Registro de quem fez qual acao de CRUD em qual entidade.
 */
@Entity
@Table(name = "tb_confidential")
public class Confidential extends BaseEntity implements IConfidential {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_confidential")
	private Long id;

	/**
	 * Holds the acting user's id as a plain Long rather than a relation to AppUser, so no
	 * foreign-key mapping to tb_user is declared.
	 */
	@Column(name = "id_user")
	private Long user;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "dh_action")
	private Date dateHour;

	/**
	 * Stored as the constant's name, so every ActionCrudType name must fit in 10 characters, and
	 * renaming a constant leaves old rows unmapped.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "tp_action", length = 10)
	private ActionCrudType action;

	/**
	 * Together with entityId, this identifies the affected record without a typed relation.
	 */
	@Column(name = "nm_entity", length = 60)
	private String entityName;

	@Column(name = "id_entity")
	private Long entityId;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public Long getUser() {
		return user;
	}

	@Override
	public void setUser(Long user) {
		this.user = user;
	}

	@Override
	public Date getDateHour() {
		return dateHour;
	}

	@Override
	public void setDateHour(Date dateHour) {
		this.dateHour = dateHour;
	}

	@Override
	public ActionCrudType getAction() {
		return action;
	}

	@Override
	public void setAction(ActionCrudType action) {
		this.action = action;
	}

	@Override
	public String getEntityName() {
		return entityName;
	}

	@Override
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	@Override
	public Long getEntityId() {
		return entityId;
	}

	@Override
	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

}

/*
 * Customer maps to tb_customer with a Hibernate @Where filter, so logically excluded rows are left
 * out of its queries. Framework annotations on each field drive the search form, the list columns
 * and the lookup, which shows code and name and is ordered by code. It also links to an optional
 * referring customer and owns a set of contacts.
 */
package com.pelredex.example.entity;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchLookup;
import com.pelredex.annotation.ArchNoCloneId;
import com.pelredex.annotation.ArchOrderBy;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchValidExclusive;
import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.CrudMultiTenantEntity;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Where;

/**
 * Cliente: multitenant, excluido logicamente, com seus contatos.
 */
@Entity
@Table(name = "tb_customer")
@Where(clause = Constant.WHERE_LOGIC_EXCLUSION)
@ArchLookup(codeAttribute = "code", descriptionAttribute = "name")
@ArchOrderBy(attributes = "code")
public class Customer extends CrudMultiTenantEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_customer")
	private Long id;

	/**
	 * Required; it comes first in both the search grid (row 1, column 1) and the list columns.
	 */
	@NotNull(message = "label.obrigatorio")
	@Column(name = "cd_customer")
	@ArchSearchField(label = "label.codigo", type = FieldType.NUMERO, row = 1, column = 1)
	@ArchColumnDataTable(title = "label.codigo", type = FieldType.CODIGO, position = 1)
	private Long code;

	/**
	 * Size min 1 rejects an empty name as well as a null one, and max 60 matches the column
	 * length.
	 */
	@NotNull(message = "label.obrigatorio")
	@Size(min = 1, max = 60, message = "label.obrigatorio")
	@Column(name = "nm_customer", length = 60)
	@ArchSearchField(label = "label.nome", type = FieldType.NOME, row = 1, column = 2)
	@ArchColumnDataTable(title = "label.nome", type = FieldType.NOME, position = 2)
	private String name;

	/**
	 * Filtered with the EQUAL condition, so the typed value must match the stored one exactly; up
	 * to 14 characters.
	 */
	@ArchValidExclusive
	@Column(name = "nr_cpf", length = 14)
	@ArchSearchField(label = "label.cpf", type = FieldType.CPF, condition = ConditionSearchType.EQUAL, row = 1, column = 3)
	@ArchColumnDataTable(title = "label.cpf", type = FieldType.CPF, position = 3)
	private String document;

	/**
	 * Stored by constant name. The search combobox takes its items from getTypes() through
	 * attributeItems "types" and shows each item's getDescription().
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "tp_customer", length = 10)
	@ArchSearchFieldCombobox(attribute = "type", label = "label.tipo", attributeShow = "description", attributeItems = "types", row = 2, column = 1)
	@ArchColumnDataTable(title = "label.tipo", type = FieldType.TIPO, position = 4)
	private CustomerType type;

	/**
	 * Defaults to TRUE so a new customer starts active; the search checkbox applies the JPQL
	 * condition o.active = true.
	 */
	@Column(name = "sn_active")
	@ArchSearchFieldCheckbox(attribute = "active", label = "label.status", whereJpa = "o.active = true", row = 2, column = 2)
	@ArchColumnDataTable(title = "label.status", type = FieldType.BOOLEAN, position = 5)
	private Boolean active = Boolean.TRUE;

	/**
	 * Nullable self-reference; DadosCustomerAction writes it from its lookup just before saving.
	 */
	@ManyToOne
	@JoinColumn(name = "id_referrer")
	private Customer referrer;

	/**
	 * The owning side is CustomerContact.customer (mappedBy), so a contact added here must also
	 * point back to this customer to be linked. Cascade ALL saves and removes contacts with the
	 * customer, and EAGER loads them with every customer.
	 */
	@ArchNoCloneId
	@OneToMany(mappedBy = "customer", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private Set<CustomerContact> contacts = new HashSet<>();

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Long getCode() {
		return code;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public CustomerType getType() {
		return type;
	}

	public void setType(CustomerType type) {
		this.type = type;
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public Customer getReferrer() {
		return referrer;
	}

	public void setReferrer(Customer referrer) {
		this.referrer = referrer;
	}

	public Set<CustomerContact> getContacts() {
		return contacts;
	}

	public void setContacts(Set<CustomerContact> contacts) {
		this.contacts = contacts;
	}

	/** Itens do combobox de tipo. */
	public List<CustomerType> getTypes() {
		// Arrays.asList over values() gives a fixed-size list in declaration order, PERSON then
		// COMPANY, so a new constant appears automatically.
		return Arrays.asList(CustomerType.values());
	}

}

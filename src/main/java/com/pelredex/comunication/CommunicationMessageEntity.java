/*
 * Maps a persisted communication message to tb_communicationmessage with a database-generated id.
 * Lookups use code and title, and the search table shows type, code and title while filtering by
 * code. Instances are built from an ICommunication by copying its fields. After that they are
 * read-only apart from the id, which has the only setter.
 */
package com.pelredex.comunication;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchLookup;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.crud.entity.CrudEntity;
import com.pelredex.type.FieldType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Mensagem persistida, criada a partir de uma ICommunication. It does not implement
 * ICommunication, so that CommunicationMessageFachada.insert(ICommunication) and the generic
 * insert stay apart.
 */
@Entity
@Table(name = "tb_communicationmessage")
@ArchLookup(codeAttribute = "code", descriptionAttribute = "title")
public class CommunicationMessageEntity extends CrudEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY generation leaves id null until the insert runs, and then the database assigns it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_communicationmessage")
	private Long id;

	@ArchColumnDataTable(title = "label.tipo", position = 1)
	@Column(name = "tp_type")
	private Integer type;

	@ArchColumnDataTable(title = "label.codigo", position = 2)
	@ArchSearchField(label = "label.codigo", type = FieldType.NUMERO)
	@Column(name = "cd_code")
	private Long code;

	@ArchColumnDataTable(title = "label.titulo", position = 3)
	@Column(name = "ds_title")
	private String title;

	/**
	 * The column is declared with length 4000. Nothing in this class shortens a longer body before
	 * it is saved.
	 */
	@Column(name = "mm_body", length = 4000)
	private String body;

	@Column(name = "ds_link")
	private String link;

	/**
	 * from and to are plain Long ids, not JPA relationships, so loading a message joins no other
	 * table.
	 */
	@Column(name = "id_from")
	private Long from;

	@Column(name = "id_to")
	private Long to;

	/**
	 * JPA needs this no-argument constructor to build instances from rows.
	 */
	public CommunicationMessageEntity() {
		super();
	}

	/**
	 * Copies everything but the id, so the message is a new row (or, unsaved, shown as given).
	 */
	public CommunicationMessageEntity(ICommunication communication) {
		// A null communication throws NullPointerException on this first getter call.
		this.type = communication.getType();
		this.code = communication.getCode();
		this.title = communication.getTitle();
		this.body = communication.getBody();
		this.link = communication.getLink();
		this.from = communication.getFrom();
		this.to = communication.getTo();
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public Long getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public String getLink() {
		return link;
	}

	public Long getFrom() {
		return from;
	}

	public Long getTo() {
		return to;
	}

}

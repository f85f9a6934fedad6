/*
 * Mutable value object for a message, built like CommunicationAlert but without the stylized title
 * or severity. Instances come only from newInstance, fluent setters fill fields and return this
 * for chaining, and the getters satisfy ICommunication.
 */
package com.pelredex.comunication;

import java.io.Serializable;

public class CommunicationMessage implements ICommunication, Serializable {

	private Long id;
	private Integer type;
	private Long code;
	private String title;
	private String body;
	private String link;
	private Long from;
	private Long to;

	/**
	 * Private so instances can only come from newInstance.
	 */
	private CommunicationMessage() {
	}

	public static CommunicationMessage newInstance() {
		return new CommunicationMessage();
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public Long getCode() {
		return code;
	}

	@Override
	public Integer getType() {
		return type;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getBody() {
		return body;
	}

	@Override
	public String getLink() {
		return link;
	}

	@Override
	public Long getFrom() {
		return from;
	}

	@Override
	public Long getTo() {
		return to;
	}

	/**
	 * Setters return this and perform no checks, so nulls pass through and later calls replace
	 * earlier values.
	 */
	public CommunicationMessage id(Long id) {
		this.id = id;
		return this;
	}

	public CommunicationMessage code(Long code) {
		this.code = code;
		return this;
	}

	public CommunicationMessage type(Integer type) {
		this.type = type;
		return this;
	}

	public CommunicationMessage title(String title) {
		this.title = title;
		return this;
	}

	public CommunicationMessage body(String body) {
		this.body = body;
		return this;
	}

	public CommunicationMessage link(String link) {
		this.link = link;
		return this;
	}

	public CommunicationMessage from(Long from) {
		this.from = from;
		return this;
	}

	public CommunicationMessage to(Long to) {
		this.to = to;
		return this;
	}
}

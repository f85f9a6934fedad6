/*
 * Mutable value object for an alert. The private constructor forces creation through newInstance,
 * then fluent setters each assign one field and return the same instance so calls chain, for
 * example newInstance().title(t).body(b).danger(). Getters expose the common fields through
 * ICommunication, plus titleStylized and alertType, which only alerts carry.
 */
package com.pelredex.comunication;

import java.io.Serializable;

public class CommunicationAlert implements ICommunication, Serializable {

	private Long id;
	private Long code;
	private Integer type;
	private String titleStylized;
	private String title;
	private String body;
	private String link;
	/**
	 * Null until success, warning or danger is called; each of those overwrites the previous
	 * choice, so the last call wins.
	 */
	private AlertType alertType;
	private Long from;
	private Long to;

	public static CommunicationAlert newInstance() {
		return new CommunicationAlert();
	}

	/**
	 * Private so instances can only come from newInstance.
	 */
	private CommunicationAlert() {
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

	public String getTitleStylized() {
		return titleStylized;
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

	public AlertType getAlertType() {
		return alertType;
	}

	/**
	 * Every fluent setter assigns without validation, so null is accepted and a repeated call
	 * overwrites the earlier value.
	 */
	public CommunicationAlert id(Long id) {
		this.id = id;
		return this;
	}

	public CommunicationAlert code(Long code) {
		this.code = code;
		return this;
	}

	public CommunicationAlert type(Integer type) {
		this.type = type;
		return this;
	}

	/**
	 * Kept separately from title; setting one leaves the other unchanged.
	 */
	public CommunicationAlert titleStylized(String titleMessageStylized) {
		this.titleStylized = titleMessageStylized;
		return this;
	}

	public CommunicationAlert title(String titleMessage) {
		this.title = titleMessage;
		return this;
	}

	public CommunicationAlert body(String bodyMessage) {
		this.body = bodyMessage;
		return this;
	}

	public CommunicationAlert link(String link) {
		this.link = link;
		return this;
	}

	/**
	 * The three severity setters share the single alertType field rather than acting as
	 * independent flags.
	 */
	public CommunicationAlert success() {
		this.alertType = AlertType.SUCCESS;
		return this;
	}

	public CommunicationAlert warning() {
		this.alertType = AlertType.WARNING;
		return this;
	}

	public CommunicationAlert danger() {
		this.alertType = AlertType.DANGER;
		return this;
	}

	public CommunicationAlert from(Long from) {
		this.from = from;
		return this;
	}

	public CommunicationAlert to(Long to) {
		this.to = to;
		return this;
	}

}

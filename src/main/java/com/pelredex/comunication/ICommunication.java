/*
 * Read-only contract shared by alerts and messages: identity, type, code, text, link and the from
 * and to ids.
 */
package com.pelredex.comunication;

public interface ICommunication {

	public Long getId();

	public Integer getType();

	public Long getCode();

	public String getTitle();

	public String getBody();

	public String getLink();

	public Long getFrom();

	public Long getTo();

}

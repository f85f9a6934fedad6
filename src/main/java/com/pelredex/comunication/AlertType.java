/*
 * Three severity levels a CommunicationAlert can be marked with.
 */
package com.pelredex.comunication;

public enum AlertType {
	SUCCESS, WARNING, DANGER;
}

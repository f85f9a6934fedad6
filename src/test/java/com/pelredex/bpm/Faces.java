package com.pelredex.bpm;

import static org.mockito.Mockito.when;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.jboss.weld.context.bound.BoundConversationContext;
import org.jboss.weld.context.bound.MutableBoundRequest;
import org.jboss.weld.junit5.WeldInitiator;
import org.mockito.Mockito;

/**
 * FacesContext of a test: a Mockito mock made the current instance, with its ExternalContext and
 * request parameters.
 */
final class Faces {

	final FacesContext context = Mockito.mock(FacesContext.class);
	final ExternalContext external = Mockito.mock(ExternalContext.class);
	final Map<String, String> params = new HashMap<>();

	private Faces() {
		when(context.getExternalContext()).thenReturn(external);
		when(context.getAttributes()).thenReturn(new HashMap<>());
		when(external.getRequestParameterMap()).thenReturn(params);
		Current.set(context);
	}

	static Faces current() {
		return new Faces();
	}

	static void release() {
		Current.set(null);
	}

	/**
	 * Activates Weld's bound conversation context, which CamundaTaskForm and BusinessProcess need.
	 */
	static void activateConversation(WeldInitiator weld) {
		BoundConversationContext conversation = weld.select(BoundConversationContext.class).get();
		conversation.associate(new MutableBoundRequest(new HashMap<>(), new HashMap<>()));
		conversation.activate();
	}

	Faces param(String name, String value) {
		params.put(name, value);
		return this;
	}

	private abstract static class Current extends FacesContext {
		static void set(FacesContext context) {
			setCurrentInstance(context);
		}
	}
}

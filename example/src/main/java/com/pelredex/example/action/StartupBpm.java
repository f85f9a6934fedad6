/*
 * Deploys the customerReview process definition from the classpath when the application scope is
 * initialized, before any task list can start it.
 */
package com.pelredex.example.action;

import com.pelredex.bpm.BpmFacade;

import java.io.IOException;
import java.io.InputStream;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Initialized;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

/**
 * Publica o BPMN de revisao de cliente na subida da aplicacao.
 */
@ApplicationScoped
public class StartupBpm {

	@Inject
	private BpmFacade bpmFacade;

	public void deploy(@Observes @Initialized(ApplicationScoped.class) Object init) throws IOException {
		// try-with-resources closes the stream whether deployBpmn returns or throws.
		try (InputStream bpmn = getClass().getResourceAsStream("/bpmn/customerReview.bpmn")) {
			bpmFacade.deployBpmn("customerReview.bpmn", bpmn);
		}
	}

}

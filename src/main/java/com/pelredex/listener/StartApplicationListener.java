/*
 * Registered through @WebListener as a servlet context listener. Both callbacks are empty, so
 * startup and shutdown run no code here.
 */
package com.pelredex.listener;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

/**
 * Listener para startar a aplicacao
 */
@WebListener
public class StartApplicationListener implements ServletContextListener {


	@Override
	public void contextInitialized(ServletContextEvent sce) {

	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {

	}

}

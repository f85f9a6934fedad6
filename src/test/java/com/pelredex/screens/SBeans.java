/*
 * Supplies the test entities' CRUD bindings and the container pieces that screen tests need
 * outside a servlet container. weld() builds a Weld SE initiator over the given classes with a
 * ViewScope extension, fixed session beans, a mocked BpmFacade and one shared EntityManager, while
 * Faces installs mocked FacesContext and PrimeFaces instances on the current thread. A test
 * creates the ViewScope and Faces first, passes the ViewScope to weld(), calls ViewScope.clear()
 * to act out opening a new view, and calls Faces.release() when done.
 */
package com.pelredex.screens;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.bpm.BpmFacade;
import com.pelredex.bpm.ITaskSession;
import com.pelredex.bpm.TaskSession;
import com.pelredex.cdi.SessionInformation;
import com.pelredex.crud.action.DataDetail;
import com.pelredex.crud.action.DataSession;
import com.pelredex.crud.action.FilterSelectAction;
import com.pelredex.crud.fachada.CrudFacade;
import com.pelredex.crud.manager.CrudManager;
import com.pelredex.crud.pesquisa.Search;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.el.StandardELContext;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.SessionScoped;
import javax.enterprise.context.spi.Context;
import javax.enterprise.context.spi.Contextual;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.AfterBeanDiscovery;
import javax.enterprise.inject.spi.Extension;
import javax.faces.application.Application;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.render.RenderKit;
import javax.faces.view.ViewScoped;
import javax.persistence.EntityManager;
import javax.servlet.http.HttpServletRequest;

import org.jboss.weld.junit.MockBean;
import org.jboss.weld.junit5.WeldInitiator;
import org.mockito.Mockito;
import org.primefaces.PrimeFaces;
import org.primefaces.component.datatable.DataTable;

/** Beans of the screen tests, a view scope for Weld SE, and the mocked FacesContext. */
public final class SBeans {

	private SBeans() {
	}

	/**
	 * These empty subclasses fix the generic types, giving Weld concrete bean classes for the
	 * customer and contact CRUD layers.
	 */
	public static class SCustomerManager extends CrudManager<SCustomer> {
	}

	public static class SCustomerFacade extends CrudFacade<SCustomer, SCustomerManager> {
	}

	public static class SCustomerSearch extends Search<SCustomer> {
	}

	public static class SContactManager extends CrudManager<SContact> {
	}

	public static class SContactFacade extends CrudFacade<SContact, SContactManager> {
	}

	public static class SContactSearch extends Search<SContact> {
	}

	public static class SContactDataDetail extends DataDetail<SContact> {
	}

	@ArchViewScoped
	public static class SFilterSelectCustomerAction extends FilterSelectAction<SCustomer, SCustomerFacade> {
	}

	/** JSF's view scope, one view per container until {@link #clear()}. */
	public static class ViewScope implements Extension, Context {

		private final Map<Contextual<?>, Object> beans = new HashMap<>();

		/**
		 * Observer method of the extension that registers this object as the context for the view
		 * scope once bean discovery ends.
		 */
		void register(@Observes AfterBeanDiscovery event) {
			event.addContext(this);
		}

		/**
		 * Forgets the stored instances, so the next lookup of any view-scoped bean creates a new
		 * one, as if another view had opened.
		 */
		public void clear() {
			beans.clear();
		}

		@Override
		public Class<? extends Annotation> getScope() {
			return ViewScoped.class;
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> T get(Contextual<T> contextual, CreationalContext<T> creationalContext) {
			// Creates the instance on first access and caches it, so repeated injections within
			// one view share it.
			T bean = (T) beans.get(contextual);
			if (bean == null) {
				bean = contextual.create(creationalContext);
				beans.put(contextual, bean);
			}
			return bean;
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> T get(Contextual<T> contextual) {
			// Returns null when no instance exists yet and does not create one.
			return (T) beans.get(contextual);
		}

		@Override
		public boolean isActive() {
			// Always active, so view-scoped beans resolve in any test without a view being
			// started.
			return true;
		}
	}

	/**
	 * Weld over the classes with the view scope, the request and session scopes, a mocked BpmFacade (no task) and
	 * the EntityManager; DataSession, SessionInformation and TaskSession are always there.
	 */
	public static WeldInitiator weld(EntityManager em, ViewScope view, Class<?>... classes) {
		// The facade's getTaskSession is stubbed to return this mock, so code that asks for the
		// task session gets a mock instead of null.
		ITaskSession taskSession = mock(ITaskSession.class);
		BpmFacade bpmFacade = mock(BpmFacade.class);
		when(bpmFacade.getTaskSession()).thenReturn(taskSession);
		// The persistence factory ignores the injection point, so every @PersistenceContext gets
		// the one EntityManager that the test owns and closes.
		return WeldInitiator.from(WeldInitiator.createWeld().addExtension(view).addBeanClasses(classes)
				.addBeanClasses(DataSession.class, SessionInformation.class, TaskSession.class))
				.addBeans(MockBean.of(bpmFacade, BpmFacade.class)).activate(RequestScoped.class, SessionScoped.class)
				.setPersistenceContextFactory(injectionPoint -> em).build();
	}

	/** FacesContext made current: its ExternalContext, request, parameters, a view with the tables, and PrimeFaces. */
	public static class Faces {

		public final FacesContext context = mock(FacesContext.class);
		public final ExternalContext external = mock(ExternalContext.class);
		public final HttpServletRequest request = mock(HttpServletRequest.class);
		public final Map<String, String> params = new HashMap<>();
		/**
		 * Deep stubs make chained calls on PrimeFaces return mocks instead of null.
		 */
		public final PrimeFaces primeFaces = mock(PrimeFaces.class, Mockito.RETURNS_DEEP_STUBS);
		public final ExpressionFactory expressionFactory = ExpressionFactory.newInstance();

		public Faces() {
			// Installed first, so FacesContext.getCurrentInstance() returns this mock from here
			// until release().
			Current.set(context);
			PrimeFaces.setCurrent(primeFaces);
			Application application = mock(Application.class);
			when(context.getExternalContext()).thenReturn(external);
			when(context.getAttributes()).thenReturn(new HashMap<>());
			when(context.getApplication()).thenReturn(application);
			when(context.getRenderKit()).thenReturn(mock(RenderKit.class));
			when(context.getELContext()).thenReturn(new StandardELContext(expressionFactory));
			when(application.getExpressionFactory()).thenReturn(expressionFactory);
			// The same params map is returned each time, so entries a test adds after construction
			// show up in later reads of the request parameters.
			when(external.getRequestParameterMap()).thenReturn(params);
			when(external.getSessionMap()).thenReturn(new HashMap<>());
			when(external.getRequest()).thenReturn(request);
			// A real view root holding two DataTables, so lookups of those component ids find a
			// component.
			UIViewRoot root = new UIViewRoot();
			for (String id : new String[] { "idDataTable", "tableLookupExtension" }) {
				DataTable table = new DataTable();
				table.setId(id);
				root.getChildren().add(table);
			}
			when(context.getViewRoot()).thenReturn(root);
		}

		public void release() {
			// Clears the thread-bound instances so that a later test on the same thread does not
			// see these mocks.
			Current.set(null);
			PrimeFaces.setCurrent(null);
		}

		/**
		 * setCurrentInstance is protected on FacesContext, so this subclass, never instantiated,
		 * exists only to reach it.
		 */
		private abstract static class Current extends FacesContext {
			static void set(FacesContext context) {
				setCurrentInstance(context);
			}
		}
	}

}

package com.pelredex.screens;

import static com.pelredex.test.TestPersistence.inTransaction;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyMap;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toSet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.action.DataSession;
import com.pelredex.crud.action.IColumnList;
import com.pelredex.crud.action.ItemMenuArch;
import com.pelredex.screens.SBeans.Faces;
import com.pelredex.screens.SBeans.SContactDataDetail;
import com.pelredex.screens.SBeans.SContactFacade;
import com.pelredex.screens.SBeans.SContactManager;
import com.pelredex.screens.SBeans.SContactSearch;
import com.pelredex.screens.SBeans.SCustomerFacade;
import com.pelredex.screens.SBeans.SCustomerManager;
import com.pelredex.screens.SBeans.SCustomerSearch;
import com.pelredex.screens.SBeans.SFilterSelectCustomerAction;
import com.pelredex.screens.SBeans.ViewScope;
import com.pelredex.test.TestPersistence;
import com.pelredex.type.ActionCrudType;

import java.util.List;

import javax.el.ELManager;
import javax.faces.component.UIComponent;
import javax.faces.component.behavior.Behavior;
import javax.inject.Inject;
import javax.persistence.EntityManager;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.primefaces.component.commandlink.CommandLink;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.UnselectEvent;

/** List, data, master-detail and lookup screens over a customer and its contacts. */
@EnableWeld
class CrudScreensTest {

	private final EntityManager em = TestPersistence.createEntityManager();

	private final ViewScope view = new ViewScope();

	/**
	 * Its external and primeFaces members are mocks checked by verify, and release() runs after
	 * each test before the EntityManager is closed.
	 */
	private final Faces faces = new Faces();

	@WeldSetup
	public WeldInitiator weld = SBeans.weld(em, view, SCustomerManager.class, SCustomerFacade.class, SCustomerSearch.class,
			SContactManager.class, SContactFacade.class, SContactSearch.class, SContactDataDetail.class,
			SListaCustomerAction.class, SDadosCustomerAction.class, SFilterSelectCustomerAction.class);

	@Inject
	private SCustomerFacade facade;

	@Inject
	private DataSession dataSession;

	@AfterEach
	void close() {
		faces.release();
		em.close();
	}

	/**
	 * Inserts through the facade in its own transaction and returns the stored customer with its
	 * id.
	 */
	private SCustomer save(String code, String name) {
		return inTransaction(em, () -> facade.insert(new SCustomer(code, name)));
	}

	@Test
	void listFiltersShowsMenusOpensTheDataScreenAndExports() throws Exception {
		SCustomer ana = save("L51", "Ana Lista5");
		save("L52", "Bia Lista5");
		SListaCustomerAction list = weld.select(SListaCustomerAction.class).get();
		// The list shows code then name, and the row menu lists consult, change, clone and delete,
		// followed by the dynamic block action.
		assertEquals(asList("code", "name"),
				list.getListaColunasDataTable().stream().map(IColumnList::getAtributo).collect(toList()));
		assertEquals(asList("callConsult", "callChange", "callClone", "callDelete", "block"),
				list.getMenuAcoesMenuArch().stream().map(ItemMenuArch::getMethod).collect(toList()));

		// The name filter matches by substring, so Lista5 finds both customers; sets are compared
		// so that row order does not matter.
		list.setValueFilter("name", "Lista5");
		list.fillDataModelList();
		// load(0, 10, ...) asks for the first page of at most 10 rows with no sort and no extra
		// filters.
		assertEquals(asList("Ana Lista5", "Bia Lista5").stream().collect(toSet()),
				list.getDataModel().load(0, 10, null, null, emptyMap()).stream().map(c -> c.name).collect(toSet()));

		list.callInsert();
		assertEquals(ActionCrudType.INSERT, dataSession.getActionCrud(SCustomer.class));
		// the data screen's insert hook ran on the session entity
		assertEquals("NEW", dataSession.getEntity(SCustomer.class).code);
		// Clone puts a copy carrying the source's values in the session.
		list.callClone(ana);
		assertEquals(ActionCrudType.CLONE, dataSession.getActionCrud(SCustomer.class));
		assertEquals("Ana Lista5", dataSession.getEntity(SCustomer.class).name);
		// Change, consult and delete each put the same customer in the session under their own
		// action.
		for (ActionCrudType state : asList(ActionCrudType.CHANGE, ActionCrudType.CONSULT, ActionCrudType.DELETE)) {
			if (state == ActionCrudType.CHANGE) {
				list.callChange(ana);
			} else if (state == ActionCrudType.CONSULT) {
				list.callConsult(ana);
			} else {
				list.callDelete(ana);
			}
			assertEquals(state, dataSession.getActionCrud(SCustomer.class));
			assertEquals(ana.id, dataSession.getEntity(SCustomer.class).id);
		}
		// A menu method that is not one of the standard calls becomes a DYNAMIC action whose id is
		// the method name.
		list.processaMetodoActionMenuArch("block", ana);
		assertEquals(ActionCrudType.DYNAMIC, dataSession.getActionCrud(SCustomer.class));
		assertEquals("block", dataSession.getIdActionDynamic(SCustomer.class));
		// Six redirects to the data screen: insert, clone, change, consult, delete and the dynamic
		// block.
		verify(faces.external, times(6)).redirect("dadosSCustomer.jsf");

		// The exports use the current filter, so narrowing it to the full name leaves one customer
		// in both files.
		list.setValueFilter("name", "Ana Lista5");
		String pdf = new PdfTextExtractor(new PdfReader(list.exportaPdf().getStream()))
				.getTextFromPage(1);
		assertTrue(pdf.contains("Ana Lista5") && pdf.contains("L51") && !pdf.contains("Bia"), pdf);
		try (HSSFWorkbook excel = new HSSFWorkbook(list.exportaExcel().getStream())) {
			HSSFSheet sheet = excel.getSheetAt(0);
			// getLastRowNum is zero-based, so 1 means a header row plus one data row.
			assertEquals(1, sheet.getLastRowNum());
			// Cells follow the list's column order, with code in column 0 and name in column 1.
			assertEquals("L51", sheet.getRow(1).getCell(0).getStringCellValue());
			assertEquals("Ana Lista5", sheet.getRow(1).getCell(1).getStringCellValue());
		}
	}

	@Test
	void dataActionSavesByStateAndRunsTheDynamicButton() {
		// The data screen takes its state and entity from DataSession, so both are set before the
		// bean is selected.
		dataSession.setActionInsert(SCustomer.class);
		dataSession.setEntity(facade.createEntity());
		SDadosCustomerAction data = weld.select(SDadosCustomerAction.class).get();
		data.getEntity().name = "Carla Dados6";
		inTransaction(em, data::callSave);
		// On success a script shows the message and redirects back to the list screen.
		verify(faces.primeFaces).executeScript(argThat(s -> s.startsWith("showMessageBodySuccessRedirect(")
				&& s.endsWith("'listaSCustomer.jsf');")));
		Long id = data.getEntity().id;
		assertNotNull(id);

		dataSession.setActionChange(SCustomer.class);
		dataSession.setEntity(facade.loadCrud(id));
		data.getEntity().name = "Carla Alterada6";
		inTransaction(em, data::callSave);
		em.clear();
		assertEquals("Carla Alterada6", facade.find(id).name);

		// An empty new customer is refused: an error script runs and the screen stays in insert
		// state.
		dataSession.setActionInsert(SCustomer.class);
		dataSession.setEntity(facade.createEntity());
		inTransaction(em, data::callSave);
		verify(faces.primeFaces).executeScript(startsWith("showMessageHeaderError("));
		assertTrue(data.isStateInsert());

		// In delete state callSave removes the customer, after which find returns null.
		dataSession.setActionDelete(SCustomer.class);
		dataSession.setEntity(facade.loadCrud(id));
		inTransaction(em, data::callSave);
		em.clear();
		assertNull(facade.find(id));

		SCustomer outro = save("D62", "Outro Dados6");
		// changeStateChange moves the same bean to change state on another loaded customer.
		data.changeStateChange(facade.loadCrud(outro.id));
		assertTrue(data.isStateChange());
		assertEquals(outro.id, data.getEntity().id);

		// With the dynamic id block the screen builds a command link labelled from label.bloquear
		// and a panel grid with one child.
		dataSession.setActionDynamic(SCustomer.class);
		dataSession.setIdActionDynamic(SCustomer.class, "block");
		CommandLink link = data.getCommandLinkDynamicAction();
		assertEquals(BundleUtils.messageBundle("label.bloquear"), link.getValue());
		assertEquals(1, data.getPanelGridDynamicAction().getChildCount());
		// The link's action is an EL expression on sDadosCustomerAction, so an ELManager defining
		// that name is needed to invoke it outside JSF.
		ELManager el = new ELManager();
		el.defineBean("sDadosCustomerAction", data);
		link.getActionExpression().invoke(el.getELContext(), null);
		assertTrue(data.isBlocked());
	}

	@Test
	void dataDetailEditsTheMastersRowsAndHoldsTheMasterWhileEditing() {
		SCustomer master = save("D71", "Dora Detalhe7");
		// The master is opened in change state, so the contact detail edits the loaded customer's
		// collection.
		dataSession.setActionChange(SCustomer.class);
		dataSession.setEntity(facade.loadCrud(master.id));
		SDadosCustomerAction data = weld.select(SDadosCustomerAction.class).get();
		SContactDataDetail contacts = data.getContacts();
		// the contact's class annotation comes before its fields'
		assertEquals(asList("phone"), contacts.columnsGrid().stream().map(IColumnList::getAtributo).collect(toList()));
		SCustomer customer = data.getEntity();
		// Each pass is insert, fill, save; save adds the new contact to the master's list linked
		// back to that master.
		for (String phone : asList("111", "222")) {
			contacts.insert(customer);
			contacts.getEntity().phone = phone;
			contacts.save(customer);
		}
		assertEquals(2, customer.contacts.size());
		SContact first = customer.contacts.stream().filter(c -> c.phone.equals("111")).findFirst().get();
		assertTrue(first.customer == customer);
		// a row not saved yet is found by itself in a list
		assertTrue(asList(first).contains(first));
		// Editing an existing row changes its phone in place, so there are still two contacts.
		contacts.change(first);
		contacts.getEntity().phone = "333";
		contacts.save(customer);
		assertEquals(asList("222", "333").stream().collect(toSet()), customer.contacts.stream().map(c -> c.phone).collect(toSet()));

		// While a detail row is being edited, the master save is refused with the crud-in-progress
		// message, and cancel returns the detail to CONSULT.
		contacts.change(first);
		data.callSave();
		verify(faces.primeFaces).executeScript(startsWith("showMessageHeaderError('" + BundleUtils.messageBundle("message.crudEmAndamento")));
		contacts.cancel();
		assertEquals(ActionCrudType.CONSULT, contacts.getAction());

		// Delete then save drops the row from the master's list in memory, and the master save
		// that follows stores the removal.
		contacts.delete(first);
		contacts.save(customer);
		assertEquals(1, customer.contacts.size());
		inTransaction(em, data::callSave);
		em.clear();
		assertEquals("222", facade.loadCrud(master.id).contacts.iterator().next().phone);
		assertEquals(1, facade.loadCrud(master.id).contacts.size());

		// the clone of a saved row is a new row: the original stays
		dataSession.setActionChange(SCustomer.class);
		dataSession.setEntity(facade.loadCrud(master.id));
		SCustomer saved = data.getEntity();
		// Saving the clone adds it to the master's list rather than replacing its source.
		contacts.clone(saved.contacts.iterator().next());
		contacts.getEntity().phone = "444";
		contacts.save(saved);
		inTransaction(em, data::callSave);
		em.clear();
		assertEquals(asList("222", "444").stream().collect(toSet()),
				facade.loadCrud(master.id).contacts.stream().map(c -> c.phone).collect(toSet()));
	}

	@Test
	void filterSelectSearchesLooksUpByCodeAndAccumulates() {
		save("F81", "Eva Filtro8");
		SCustomer ivo = save("F82", "Ivo Filtro8");
		SFilterSelectCustomerAction select = weld.select(SFilterSelectCustomerAction.class).get();
		// Adds a substring filter on name that matches both Filtro8 customers.
		select.adicionaConteudoPesquisaPorId("name", "Filtro8");
		select.fillDataModelList();
		List<SCustomer> rows = select.getDataModel().load(0, 10, null, null, emptyMap());
		assertEquals(2, rows.size());

		// A lookup by code fills the single result and the description from the matching customer.
		select.setCodeLookup("F82");
		select.pesquisaCodigoLookup();
		assertEquals(ivo.id, select.getUnicoRetorno().id);
		assertEquals("Ivo Filtro8", select.getDescriptionLookup());

		UIComponent table = mock(UIComponent.class);
		Behavior behavior = mock(Behavior.class);
		// Selecting the first row twice still leaves two accumulated rows, so repeats are not
		// added, and unselecting removes that row.
		for (SCustomer row : asList(rows.get(0), rows.get(1), rows.get(0))) {
			select.onRowSelect(new SelectEvent(table, behavior, row));
		}
		assertEquals(2, select.getListaAcumulados().size());
		select.onRowUnselect(new UnselectEvent(table, behavior, rows.get(0)));
		assertEquals(asList(rows.get(1)), select.getListaAcumulados());
	}

	@Test
	void rowMenusAndInsertAreDisabledUntilEnabled() throws Exception {
		SListaCustomerAction list = weld.select(SListaCustomerAction.class).get();
		// Before any menu is enabled, insert is visible but disabled.
		assertTrue(list.isVisibleInsert() && list.isDisabledInsert());
		list.getAcessMenu().enableItemMenuAction(ActionCrudType.INSERT);
		list.getAcessMenu().enableItemMenuAction(ActionCrudType.CONSULT);
		assertFalse(list.isDisabledInsert());
		// Enabling CONSULT does not enable change, clone or delete, while the block action is
		// enabled without being enabled here.
		assertEquals(asList("callConsult", "block"), list.getMenuAcoesMenuArch().stream().filter(ItemMenuArch::isEnabled)
				.map(ItemMenuArch::getMethod).collect(toList()));
		// Reading the menus and flags never redirects to the data screen.
		verify(faces.external, never()).redirect(startsWith("dados"));
	}

}

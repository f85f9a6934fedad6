/*
 * Runs a search built from PqProduto's annotations against a real EntityManager. Seven products
 * are stored, then the test checks the filter keys, tabs and rows, sets filters and makes a paged
 * query. The search is then saved, cleared, restored and used for a code lookup. ProdutoManager,
 * ProdutoFacade and ProdutoSearch give the generic base classes concrete types for Weld, and
 * SearchRulesTest reuses ProdutoSearch.
 */
package com.pelredex.crud.pesquisa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelredex.cdi.SessionInformation;
import com.pelredex.crud.fachada.BaseFacade;
import com.pelredex.crud.manager.BaseManager;
import com.pelredex.crud.pesquisa.PqProduto.Tipo;
import com.pelredex.test.TestPersistence;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.persistence.EntityManager;

import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.primefaces.model.SortOrder;

/** A search built from annotations, filtered, paged, saved, restored and used for a lookup. */
@EnableWeld
class SearchTest {

	public static class ProdutoManager extends BaseManager<PqProduto> {
	}

	public static class ProdutoFacade extends BaseFacade<PqProduto, ProdutoManager> {
	}

	public static class ProdutoSearch extends Search<PqProduto> {
	}

	private final EntityManager em = TestPersistence.createEntityManager();

	@WeldSetup
	public WeldInitiator weld = TestPersistence
			.weld(em, ProdutoManager.class, ProdutoFacade.class, ProdutoSearch.class, SessionInformation.class)
			.activate(SessionScoped.class).build();

	@Inject
	private ProdutoFacade facade;

	@Inject
	private ISearch<PqProduto> search;

	@AfterEach
	void close() {
		// Each test instance creates its own EntityManager, and it is closed after the test.
		em.close();
	}

	@Test
	void searchFromAnnotations() {
		TestPersistence.inTransaction(em, () -> {
			em.persist(new PqProduto("A1", "Caneta", "5.00", true, Tipo.PRODUTO));
			em.persist(new PqProduto("A2", "Caderno", "20.00", true, Tipo.PRODUTO));
			em.persist(new PqProduto("A3", "Cartucho", "35.00", true, Tipo.PRODUTO));
			em.persist(new PqProduto("A4", "Capa", "15.00", false, Tipo.PRODUTO));
			em.persist(new PqProduto("A5", "Caixa", "12.00", true, Tipo.SERVICO));
			em.persist(new PqProduto("A6", "Lapis", "8.00", true, Tipo.PRODUTO));
			em.persist(new PqProduto("A7", "Caneca", "25.00", true, Tipo.PRODUTO));
		});
		search.createFields(PqProduto.class);
		// Keys follow the field order. The second preco filter becomes "preco_1", and the checkbox
		// is keyed by its annotation's name. Then come the @ArchWhereJpa id "faixa" and the lookup
		// key "codeLookup".
		assertEquals(Arrays.asList("codigo", "nome", "preco", "preco_1", "ArchSearchFieldCheckbox", "tipo", "faixa",
				"codeLookup"), Arrays.asList(search.getFiltros().keySet().toArray()));
		// All filters sit on the one tab "label.principal", and its highest row number is 1.
		assertEquals(Collections.singletonList("label.principal"), search.abas());
		assertEquals(1, search.maiorNumeroLinha("label.principal"));
		// Row 1 holds preco_1 and the checkbox, ordered by column.
		assertEquals(Arrays.asList("preco_1", "ArchSearchFieldCheckbox"), search
				.filtrosTelaLinhaOrdenadoColuna("label.principal", 1).stream().map(FieldSearch::getId).collect(Collectors.toList()));

		// nome contains "CA" (any case), preco >= 10, active, PRODUTO, and @ArchWhereJpa preco <= 30
		search.adicionaConteudoPesquisaPorId("nome", "CA");
		search.adicionaConteudoPesquisaPorId("preco", new BigDecimal("10"));
		search.adicionaConteudoPesquisaPorId("ArchSearchFieldCheckbox", true);
		search.adicionaConteudoPesquisaPorId("tipo", "PRODUTO");
		search.adicionaConteudoArchWhereJpa("faixa", Collections.singletonMap("teto", new BigDecimal("30")));

		// second page of one row, in @ArchOrderBy order (Caderno, Caneca)
		search.setFirstResult(1);
		search.setMaxResults(1);
		IPaginator<PqProduto> pagina = facade.searchAllFilterWithPaginator(search);
		assertEquals(2, pagina.getTotal());
		assertEquals("Caneca", pagina.getLista().get(0).getNome());
		// The saved search is keyed by this class, and the same key restores it below.
		search.saveLastSearch(SearchTest.class);

		// the lazy model over the facade sets the window and puts the table's sort first
		assertEquals("Caneca", facade.createDataModel(search).load(0, 1, "preco", SortOrder.DESCENDING, null).get(0).getNome());
		search.clearFilter();
		// the @ArchWhereJpa condition is not a screen filter: it stays
		assertEquals(6, facade.count(search));
		// Restoring brings back the screen filters and the first result 1 from the save, even
		// though load set the window to 0 in between.
		search.restoreLastSearch(SearchTest.class);
		assertEquals(2, facade.count(search));
		assertEquals(1, search.getFirstResult());

		// by code, ignoring the screen filters but not the fixed condition
		assertEquals("Lapis", facade.searchCodeLookup(search, "A6").getNome());
		assertNull(facade.searchCodeLookup(search, "A3"));
		// After the lookup, nome keeps its content and codeLookup is empty again, so the count is
		// still 2.
		assertEquals("CA", search.getFiltros().get("nome").getConteudo());
		assertNull(search.getFiltros().get("codeLookup").getConteudo());
		assertEquals(2, facade.count(search));
	}

}

/*
 * Builds filters by hand to check the where clause, parameters and order-by that Search generates.
 * Also pages and sorts a fixed list of five products through LazyDataModelPaginator.
 */
package com.pelredex.crud.pesquisa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.crud.action.LazyDataModelPaginator;
import com.pelredex.crud.pesquisa.PqProduto.Tipo;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.OrderType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.primefaces.model.SortOrder;

/** Rules of the search without a database: condition to JPQL, order, and the lazy model over a list. */
class SearchRulesTest {

	@Test
	void conditionsToJpql() {
		// No fields are created from annotations. Filters go straight into the map, and the
		// expected JPQL follows the order they are put in.
		Search<PqProduto> search = new SearchTest.ProdutoSearch();
		Map<String, FieldSearch> filtros = search.getFiltros();
		// DIFFERENT with a list becomes "NOT IN", and the list itself is the "tipo" parameter.
		filtros.put("tipo", FieldSearch.createInstance().withId("tipo").withAttribute("tipo")
				.withCondition(ConditionSearchType.DIFFERENT).withValue(Arrays.asList(Tipo.SERVICO)));
		// a whereJpa stands in for the attribute, and the text keeps its case
		filtros.put("cli.nome", FieldSearch.createInstance().withId("cli.nome").withWhere("o.cliente.nome")
				.withCondition(ConditionSearchType.CONTAINS).withValue("Ana"));
		// EXISTS puts "FROM" before the whereJpa. The parameter "item" keeps its raw value "x",
		// with no wildcards.
		filtros.put("item", FieldSearch.createInstance().withId("item").withWhere("PqProduto p WHERE p.nome = :item")
				.withCondition(ConditionSearchType.EXISTS).withValue("x"));
		// CONCAT_WHERE adds the text as it is and adds no parameter, so "s" appears nowhere in the
		// parameters.
		filtros.put("livre", FieldSearch.createInstance().withId("livre").withWhere("o.preco > 0")
				.withCondition(ConditionSearchType.CONCAT_WHERE).withValue("s"));
		// an unchecked checkbox with a whereJpa does not filter
		filtros.put("marca", FieldSearch.createInstance().withAnnotation(ArchSearchFieldCheckbox.class).withId("marca")
				.withWhere("o.ativo = true").withCondition(ConditionSearchType.EQUAL).withValue(false));
		// A CONTAINS on an attribute lowercases both sides: LOWER(o.nome) against "%ana%". The
		// whereJpa filter above keeps "%Ana%".
		filtros.put("nome", FieldSearch.createInstance().withId("nome").withAttribute("nome")
				.withCondition(ConditionSearchType.CONTAINS).withValue("Ana"));

		assertEquals("o.tipo NOT IN :tipo AND (o.cliente.nome LIKE :cli_nome) AND (EXISTS (FROM PqProduto p WHERE p.nome = :item))"
				+ " AND (o.preco > 0) AND LOWER(o.nome) LIKE :nome", search.getWhereJpaql());
		Map<String, Object> parametros = new HashMap<>();
		parametros.put("tipo", Arrays.asList(Tipo.SERVICO));
		parametros.put("cli_nome", "%Ana%");
		parametros.put("item", "x");
		parametros.put("nome", "%ana%");
		assertEquals(parametros, search.getParametersJpaql());

		// @ArchOrderBy until the action names its own attributes; the table's sort goes first
		assertEquals("o.nome", search.getOrderByJpaql());
		// After an attribute is added and a sort is set, the sort comes first: "o.preco DESC,
		// o.codigo". The @ArchOrderBy "o.nome" no longer appears.
		search.addAttributeOrder("codigo");
		search.setSort("preco", OrderType.DESC);
		assertEquals("o.preco DESC, o.codigo", search.getOrderByJpaql());
	}

	@Test
	void lazyModelOverFixedList() {
		List<PqProduto> lista = new ArrayList<>();
		// Ids follow insertion order: B=1, D=2, A=3, E=4, C=5.
		for (String nome : Arrays.asList("B", "D", "A", "E", "C")) {
			PqProduto produto = new PqProduto(nome, nome, "1", true, Tipo.PRODUTO);
			produto.setId((long) lista.size() + 1);
			lista.add(produto);
		}
		LazyDataModelPaginator<PqProduto, ISearch<PqProduto>> model = new LazyDataModelPaginator<>(lista,
				new SearchTest.ProdutoSearch());

		// nome descending gives E, D, C, B, A. Starting at 2 with a page size of 2 skips E and D
		// and returns C and B.
		assertEquals(Arrays.asList("C", "B"), model.load(2, 2, "nome", SortOrder.DESCENDING, null).stream()
				.map(PqProduto::getNome).collect(Collectors.toList()));
		// The row count covers the whole list, while the paginator holds only the two-row page.
		assertEquals(5, model.getRowCount());
		assertEquals(2, model.getPaginacao().getLista().size());
		// the row key is the id, found in the whole list and not only in the page
		assertEquals("A", model.getRowData("3").getNome());
		// page size 0 (no paginator) keeps every row
		assertEquals(5, model.load(0, 0, null, SortOrder.UNSORTED, null).size());
	}

}

/*
 * Keeps one entity's search filters, their content and condition, the table sort and the page, and
 * turns them into the JPQL where, parameters and order by over alias "o". createFields builds the
 * filter map from annotations. The action and the screen then fill content through the adiciona
 * methods, and the screen lays the visible filters out by tab, row and column. saveLastSearch and
 * restoreLastSearch carry content, conditions and paging through the session for a given class. A
 * restore may come before createFields, because restored values are kept in ultimaPesquisa and
 * applied again to newly built filters.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchOrderBy;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchWhereJpa;
import com.pelredex.cdi.SessionInformation;
import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.type.OrderType;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

/**
 * Pesquisa de uma entidade. A aplicação declara uma subclasse por entidade (por exemplo
 * <code>ClienteSearch extends Search&lt;Cliente&gt;</code>), que o CDI injeta nas actions; a entidade vem
 * do parâmetro genérico.
 */
public abstract class Search<E> implements ISearch<E> {

	private static final long serialVersionUID = 1L;

	/**
	 * Set only when CDI creates the instance; the last-search methods depend on it.
	 */
	@Inject
	private SessionInformation sessionInformation;

	/** Filtros pelo ID, na ordem de criação */
	private Map<String, FieldSearch> filtros = new LinkedHashMap<>();

	/** Atributos da ordenação informados pela action */
	private List<String> ordenacao = new ArrayList<>();

	/** Atributo e direção escolhidos na tabela */
	private String sortAtributo;

	/**
	 * Its enum name is written after the sort attribute in the order by.
	 */
	private OrderType sortOrderType;

	private int firstResult;

	/**
	 * Starts at 0, meaning all rows; with 0, savePageDataTable also yields 0.
	 */
	private int maxResults;

	/** Conteúdo e condição por ID trazidos da sessão, aplicados também aos filtros criados depois */
	private Map<String, Object[]> ultimaPesquisa = new HashMap<>();

	/**
	 * Fields come from the entity and, when an action is given, from the action too (its class and
	 * package annotations name the entity's attributes), then the hidden lookup code. A last search
	 * restored before this call is applied to the new fields.
	 */
	@Override
	public void createFields(Class<?> clazzActionEntity) {
		// An entity class is used as is; for an action the entity is its first generic type
		// argument.
		Class<?> classEntity = IBaseEntity.class.isAssignableFrom(clazzActionEntity) ? clazzActionEntity
				: ReflectionUtils.getGenericClass(clazzActionEntity, 0);
		// Built in a new map and assigned only at the end, so filters from an earlier call,
		// including hidden ones added by adicionaConteudoPesquisa, are replaced as a whole.
		Map<String, FieldSearch> mapFieldSearch = new LinkedHashMap<>();
		createFields(classEntity, mapFieldSearch);
		if (classEntity != clazzActionEntity) {
			createFields(clazzActionEntity, mapFieldSearch);
		}
		// Registered under the fixed key Constant.CODE_LOOKUP, which the lookup content methods
		// use.
		LookupFieldSearchFactory.createFieldSearch(classEntity, Constant.CODE_LOOKUP, mapFieldSearch);
		filtros = mapFieldSearch;
		// Runs last so content restored before the fields existed reaches them.
		aplicaUltimaPesquisa();
	}

	/**
	 * The factory order fixes map order, and with it the order of the AND conditions and which
	 * filter of an attribute gets a numeric suffix.
	 */
	private static void createFields(Class<?> clazz, Map<String, FieldSearch> mapFieldSearch) {
		FieldSearchFactory.createFieldSearch(clazz, mapFieldSearch);
		CheckBoxFieldSearchFactory.createFieldSearch(clazz, mapFieldSearch);
		ComboBoxFieldSearchFactory.createFieldSearch(clazz, mapFieldSearch);
		ComboBoxCommandJpaFieldSearchFactory.createFieldSearch(clazz, mapFieldSearch);
		WhereJpaFieldSearchFactory.createFieldSearch(clazz, mapFieldSearch);
	}

	@Override
	public Map<String, FieldSearch> getFiltros() {
		return filtros;
	}

	@Override
	public Map<String, FieldSearch> filtrosMostrarTela() {
		Map<String, FieldSearch> tela = new LinkedHashMap<>();
		filtros.forEach((id, f) -> {
			if (f.isAtivo() && !f.isOculto()) {
				tela.put(id, f);
			}
		});
		return tela;
	}

	@Override
	public List<String> abas() {
		// Tabs are ordered by tab order, each name once at its first appearance: filters in
		// (Geral,1), (Datas,2), (Geral,1) give [Geral, Datas].
		return filtrosMostrarTela().values().stream().sorted(Comparator.comparingInt(FieldSearch::getTabOrder))
				.map(FieldSearch::getTabName).distinct().collect(Collectors.toList());
	}

	@Override
	public Integer maiorNumeroLinha(String aba) {
		// A filter without a row counts as row 0, and a tab with no visible filters also gives 0.
		return filtrosAba(aba).map(f -> f.getLinha() == null ? 0 : f.getLinha()).max(Integer::compare).orElse(0);
	}

	@Override
	public Integer quantidadeColunas(String aba, Integer linha) {
		// Objects.equals lets a null linha count the filters that have no row.
		return (int) filtrosAba(aba).filter(f -> Objects.equals(f.getLinha(), linha)).count();
	}

	@Override
	public List<FieldSearch> filtrosTelaLinhaOrdenadoColuna(String aba, Integer linha) {
		// Filters without a column come first.
		return filtrosAba(aba).filter(f -> Objects.equals(f.getLinha(), linha))
				.sorted(Comparator.comparing(FieldSearch::getColuna, Comparator.nullsFirst(Comparator.naturalOrder())))
				.collect(Collectors.toList());
	}

	private Stream<FieldSearch> filtrosAba(String aba) {
		return filtrosMostrarTela().values().stream().filter(f -> f.getTabName().equals(aba));
	}

	@Override
	public void removeFiltro(String attributeNameOrId) {
		// Removes both the key match and every filter on that attribute, so "dataCadastro" also
		// drops "dataCadastro_1".
		filtros.remove(attributeNameOrId);
		filtros.values().removeIf(f -> attributeNameOrId.equals(f.getAtributo()));
	}

	@Override
	public void adicionaConteudoPesquisaPorId(String id, Object conteudo) {
		filtros.get(id).setConteudo(conteudo);
	}

	@Override
	public void adicionaListaConteudoPesquisaPorId(String id, Collection<?> listaConteudo) {
		filtros.get(id).setConteudo(listaConteudo);
	}

	@Override
	public void adicionaConteudoPesquisa(FieldType tipoCampo, String atributo, Object conteudo) {
		// The first filter of the attribute in creation order gets the content; for a range, only
		// the first of the two does.
		FieldSearch campo = filtros.values().stream().filter(f -> atributo.equals(f.getAtributo())).findFirst()
				.orElse(null);
		if (campo == null) {
			// Kept out of clearFilter, like the action's other fixed conditions.
			Field field = ReflectionUtils.getField(classEntity(), atributo, false);
			// With no id given, the attribute itself is the id, suffixed when already taken.
			String id = GenerateIdFieldSearch.createId(classEntity(), ArchSearchField.class, null, atributo, filtros);
			campo = FieldSearch.createInstance().withAnnotation(ArchSearchField.class).withId(id).withType(tipoCampo)
					.withAttribute(atributo).withClassAttribute(field == null ? null : field.getType())
					.withCondition(ConditionSearchType.EQUAL).withHide(true);
			filtros.put(id, campo);
		}
		campo.setConteudo(conteudo);
	}

	@Override
	public void adicionaConteudoArchWhereJpa(String id, Map<String, Object> conteudos) {
		// The map becomes the content; condicaoJpaql binds all its entries as parameters because
		// the field's annotation is ArchWhereJpa.
		filtros.get(id).setConteudo(conteudos);
	}

	@Override
	public void adicionaConteudoCodigoLookup(Object conteudoCodigo) {
		// Created here when createFields has not run or did not add it.
		if (!filtros.containsKey(Constant.CODE_LOOKUP)) {
			LookupFieldSearchFactory.createFieldSearch(classEntity(), Constant.CODE_LOOKUP, filtros);
		}
		// Without @ArchLookup there is no code field and this throws.
		filtros.get(Constant.CODE_LOOKUP).setConteudo(conteudoCodigo);
	}

	@Override
	public void limpaConteudoCodigoLookup() {
		FieldSearch campo = filtros.get(Constant.CODE_LOOKUP);
		if (campo != null) {
			campo.setConteudo(null);
		}
	}

	@Override
	public void clearFilter() {
		filtros.values().stream().filter(FieldSearch::isClearValueByAction).forEach(f -> f.setConteudo(null));
	}

	@Override
	public void addAttributeOrder(String atributo) {
		// Attributes accumulate across calls; duplicates are kept and nothing here removes them.
		ordenacao.add(atributo);
	}

	@Override
	public void setSort(String atributo, OrderType orderType) {
		this.sortAtributo = atributo;
		this.sortOrderType = orderType;
	}

	@Override
	public void savePageDataTable(int page) {
		// Pages are zero based: page 3 with 20 rows gives firstResult 60, and page 0 gives 0.
		firstResult = page * maxResults;
	}

	@Override
	public void saveLastSearch(Class<?> clazz) {
		HashMap<String, Object[]> ultima = new HashMap<>();
		// Only content and condition are saved per id; createFields rebuilds the filter
		// definitions themselves.
		filtros.forEach((id, f) -> ultima.put(id, new Object[] { f.getConteudo(), f.getCondicao() }));
		sessionInformation.put(chaveSessao(clazz, Constant.DOT_LAST_FILTER), ultima);
		sessionInformation.put(chaveSessao(clazz, Constant.DOT_RECNO_START), firstResult);
		sessionInformation.put(chaveSessao(clazz, Constant.DOT_RECNO_TOTAL), maxResults);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void restoreLastSearch(Class<?> clazz) {
		Map<String, Object[]> ultima = (Map<String, Object[]>) sessionInformation
				.get(chaveSessao(clazz, Constant.DOT_LAST_FILTER));
		// Nothing saved for this class leaves filters and paging untouched.
		if (ultima == null) {
			return;
		}
		// Kept so that a later createFields applies these values again.
		ultimaPesquisa = ultima;
		aplicaUltimaPesquisa();
		// The ints saved by saveLastSearch come back boxed as Integer.
		firstResult = (Integer) sessionInformation.get(chaveSessao(clazz, Constant.DOT_RECNO_START));
		maxResults = (Integer) sessionInformation.get(chaveSessao(clazz, Constant.DOT_RECNO_TOTAL));
	}

	private void aplicaUltimaPesquisa() {
		ultimaPesquisa.forEach((id, valores) -> {
			FieldSearch campo = filtros.get(id);
			if (campo != null) {
				// Ids that no longer match a filter are skipped.
				campo.setConteudo(valores[0]);
				campo.setCondicao((ConditionSearchType) valores[1]);
			}
		});
	}

	/** Ex.: "session.com.app.ClienteListAction.lastFilter" */
	private static String chaveSessao(Class<?> clazz, String sufixo) {
		return Constant.SESSION_DOT + clazz.getName() + sufixo;
	}

	@Override
	public String getWhereJpaql() {
		// The parameters filled here are thrown away; getParametersJpaql walks the same filters,
		// so both agree while the filters do not change between the two calls.
		return montaWhere(new HashMap<>());
	}

	@Override
	public Map<String, Object> getParametersJpaql() {
		Map<String, Object> parametros = new HashMap<>();
		montaWhere(parametros);
		return parametros;
	}

	private String montaWhere(Map<String, Object> parametros) {
		StringJoiner where = new StringJoiner(" AND ");
		// Only filters with content take part, in map order: name and description filters give
		// "o.nome = :nome AND LOWER(o.descricao) LIKE :descricao".
		filtros.values().stream().filter(FieldSearch::conteudoAdicionado).map(f -> condicaoJpaql(f, parametros))
				.filter(c -> !c.isEmpty()).forEach(where::add);
		return where.toString();
	}

	/**
	 * Without a whereJpa the condition goes on the attribute: "o.nome = :nome", "LOWER(o.nome) LIKE
	 * :nome" (the value is lower-cased too), "o.tipo IN :tipo" for a collection. A whereJpa stands
	 * in for the attribute ("whereJpa &gt;= :id"), fills EXISTS' FROM, or is the whole condition
	 * for @ArchWhereJpa, checkboxes and CONCAT_WHERE; its value is bound only when it names the
	 * field's parameter.
	 */
	@SuppressWarnings("unchecked")
	private static String condicaoJpaql(FieldSearch campo, Map<String, Object> parametros) {
		// The chosen item's value is itself the JPQL condition.
		if (campo.tipoComboboxCommandJpa()) {
			// No parameter is bound; the content is placed in the string as it is.
			return "(" + campo.getConteudo() + ")";
		}
		ConditionSearchType condicao = campo.getCondicao();
		String parametro = campo.getParametroJpaql();
		boolean exists = condicao == ConditionSearchType.EXISTS || condicao == ConditionSearchType.NOT_EXISTS;
		if (campo.getWhereJpa().isEmpty()) {
			String atributo = "o." + campo.getAtributo();
			String expressao;
			if (exists) {
				// The EXISTS template from getJpql receives the attribute through String.format,
				// and nothing is bound.
				return String.format(condicao.getJpql(), atributo);
			} else if (condicao == ConditionSearchType.CONCAT_WHERE) {
				return "";
			} else if (campo.conteudoEhColecao()) {
				// Collection content with DIFFERENT or NOT_CONTAINS becomes NOT IN; any other
				// condition becomes IN.
				boolean nao = condicao == ConditionSearchType.DIFFERENT || condicao == ConditionSearchType.NOT_CONTAINS;
				expressao = atributo + (nao ? " NOT IN :" : " IN :") + parametro;
			} else if (condicao == ConditionSearchType.CONTAINS || condicao == ConditionSearchType.NOT_CONTAINS) {
				expressao = "LOWER(" + atributo + ") " + condicao.getJpql() + " :" + parametro;
			} else {
				expressao = atributo + " " + condicao.getJpql() + " :" + parametro;
			}
			// Every attribute branch that builds an expression binds the field's parameter to its
			// processed content.
			parametros.put(parametro, campo.conteudoTratadoComoParametroJpaql());
			return expressao;
		}
		String where = campo.getWhereJpa();
		boolean whereJpa = campo.getAnotacao() == ArchWhereJpa.class;
		// A whereJpa on a plain field is completed with the condition, for example "o.valor" with
		// GREATER_EQUAL over parameter "valor".
		if (!whereJpa && !campo.tipoCheckbox() && condicao != ConditionSearchType.CONCAT_WHERE) {
			where = exists ? String.format(condicao.getJpql(), where) : where + " " + condicao.getJpql() + " :" + parametro;
		}
		if (whereJpa && campo.getConteudo() instanceof Map) {
			parametros.putAll((Map<String, Object>) campo.getConteudo());
		} else if (Pattern.compile(":" + Pattern.quote(parametro) + "(?![\\w$])").matcher(where).find()) {
			parametros.put(parametro, campo.conteudoTratadoComoParametroJpaql());
		}
		// Fixed values of the whereJpa go last, replacing any parameter of the same name.
		parametros.putAll(campo.getValueWhereJpa());
		// Parentheses keep an OR inside the whereJpa from mixing with the AND joins.
		return "(" + where + ")";
	}

	/**
	 * The table's sort comes first, then the action's attributes or, without them, the entity's
	 * @ArchOrderBy.
	 */
	@Override
	public String getOrderByJpaql() {
		StringJoiner orderBy = new StringJoiner(", ");
		if (sortAtributo != null) {
			// The table's choice carries a direction; the other attributes follow without one.
			// With sort nome DESC and @ArchOrderBy {"codigo"}, the result is "o.nome DESC,
			// o.codigo".
			orderBy.add("o." + sortAtributo + " " + sortOrderType.name());
		}
		List<String> atributos = ordenacao;
		ArchOrderBy archOrderBy = classEntity().getAnnotation(ArchOrderBy.class);
		// The entity annotation applies only when the action added no attribute.
		if (atributos.isEmpty() && archOrderBy != null) {
			atributos = Arrays.asList(archOrderBy.attributes());
		}
		atributos.forEach(a -> orderBy.add("o." + a));
		return orderBy.toString();
	}

	@Override
	public int getFirstResult() {
		return firstResult;
	}

	@Override
	public void setFirstResult(int firstResult) {
		this.firstResult = firstResult;
	}

	@Override
	public int getMaxResults() {
		return maxResults;
	}

	@Override
	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	private Class<?> classEntity() {
		// Read from the runtime subclass, so it needs a subclass that fixes E.
		return ReflectionUtils.getGenericClass(getClass(), 0);
	}

}

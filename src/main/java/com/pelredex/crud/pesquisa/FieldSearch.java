package com.pelredex.crud.pesquisa;

import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchWhereJpa;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.CaracterUtils;
import com.pelredex.util.DateUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One field of a search screen, holding its layout, type, condition and entered value. It is built
 * with createInstance and the with* chain, and each call returns this same instance.
 */
public class FieldSearch {

	/** Tipo de anotação utilizada */
	private Class<?> anotacao;

	/** Id do campo de pesquisa */
	private String id;

	/** Tipo de tratamento utilizado para pesquisar */
	private FieldType tipo;

	/** Nome usado para pesquisar */
	private String atributo;

	/** Where que vai substituir o atributo da pesquisa */
	private String whereJpa;

	/** Descrição do atributo a ser apresentado em tela */
	private String descricao;

	/** Tipo de condição aplicado na pesquisa */
	private ConditionSearchType condicao;

	/** Conteúdo a ser pesquisado */
	private Object conteudo;

	/** Define se o atributo ficará oculto ou não */
	private boolean oculto;

	/** Define se a condição de pesquisa será mostrada ou não */
	private boolean mostraCondicao;

	/** Atributo que contém o valor a ser mostrado na combobox */
	private String atributoShowCombobox;

	/** Atributo que contém o valor dos itens da combobox */
	private String atributoValueCombobox;

	/** Coleção de itens que será mostrada na combobox */
	private Collection<?> itemsCombobox;

	/** Linha em que o campo será apresentado */
	private Integer linha;

	/** Coluna em que o campo será apresentado */
	private Integer coluna;

	/** Classe do atributo para podermos fazer um cast se for necessário */
	private Class<?> classeAtributo;

	/** Span que será utilizado nas divs para montar o grupo de linhas */
	private Integer span;

	/** Nome da tabs a ser apresentada ao usuário */
	private String tabName = Constant.LABEL_PRINCIPAL;

	/** Ordem das tabs a ser apresentada ao usuário */
	private int tabOrder;

	/** Define se o atributo será aparecerá para o usuário ou não */
	private boolean ativo = true;

	/** ToolTip a ser apresentado ao usuário */
	private String toolTip;

	/** Label do primeiro item do select */
	private String labelFirstItem = BundleUtils.messageBundle("label.todos");

	/** Define se o label do primeiro item sera visível */
	private boolean visibleFirstItem = true;

	/** Lista de parâmetros da clausula Where */
	private Map<String, Object> valueWhereJpa = new HashMap<>();

	/** Indica se deve limpar o valor do campo após executar uma ação, padrão é falso */
	private boolean clearValueByAction;

	private FieldSearch() {

	}

	/**
	 * Cria a instância de FieldSearch
	 */
	public static FieldSearch createInstance() {
		return new FieldSearch();
	}

	public Class<?> getAnotacao() {
		return anotacao;
	}

	public FieldType getTipo() {
		return tipo;
	}

	public String getAtributo() {
		return atributo;
	}

	public String getWhereJpa() {
		// This never returns null. Callers test for emptiness to tell whether a custom where is
		// set.
		return whereJpa == null ? "" : whereJpa;
	}

	public String getDescricao() {
		return descricao;
	}

	public ConditionSearchType getCondicao() {
		return condicao;
	}

	public void setCondicao(ConditionSearchType condicao) {
		this.condicao = condicao;
	}

	public Object getConteudo() {
		// The stored value is converted on every read: integer kinds become Long and decimal kinds
		// BigDecimal. Non-numeric text therefore throws NumberFormatException here.
		return retornaTipoCorreto(this.conteudo);
	}

	public void setConteudo(Object conteudo) {
		this.conteudo = conteudo;
	}

	public boolean isOculto() {
		return oculto;
	}

	public boolean isMostraCondicao() {
		return mostraCondicao;
	}

	public Integer getLinha() {
		return linha;
	}

	public Integer getColuna() {
		return coluna;
	}

	public String getId() {
		return id;
	}

	public Integer getSpan() {
		return span;
	}

	public String getTabName() {
		return tabName;
	}

	public int getTabOrder() {
		return tabOrder;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public String getLabelFirstItem() {
		return labelFirstItem;
	}

	public boolean isVisibleFirstItem() {
		return visibleFirstItem;
	}

	public String getToolTip() {
		return toolTip;
	}

	public String getParametroJpaql() {
		// JPQL named parameters cannot contain dots, so an id like cliente.nome becomes
		// cliente_nome. The id must be set before this is called.
		return id.replace(".", "_");
	}

	public Class<?> getClassAttribute() {
		return classeAtributo;
	}

	public Map<String, Object> getValueWhereJpa() {
		return valueWhereJpa;
	}

	/** Retorna se o indicador de limpar o valor após a pesquisa está ativo */
	public boolean isClearValueByAction() {
		return clearValueByAction;
	}

	/** Retorna se o tipo de campo é um CEP */
	public boolean tipoCep() {
		return tipo != null && tipo.equals(FieldType.CEP);
	}

	/** Retorna se o tipo de campo é um CNPJ */
	public boolean tipoCnpj() {
		return tipo != null && tipo.equals(FieldType.CNPJ);
	}

	/** Retorna se o tipo de campo é um CNPJ base */
	public boolean tipoCnpjBase() {
		return tipo != null && tipo.equals(FieldType.CNPJ_BASE);
	}

	/** Retorna se o tipo de campo é um CPF ou CNPJ */
	public boolean tipoCpfCnpj() {
		return tipo != null && tipo.equals(FieldType.CPFCNPJ);
	}

	/** Retorna se o tipo de campo é um Código */
	public boolean tipoCodigo() {
		return tipo != null && tipo.equals(FieldType.CODIGO);
	}

	/** Retorna se o tipo de campo é um Competência */
	public boolean tipoCompetencia() {
		return tipo != null && tipo.equals(FieldType.COMPETENCIA);
	}

	/** Retorna se o tipo de campo é um CPF */
	public boolean tipoCpf() {
		return tipo != null && tipo.equals(FieldType.CPF);
	}

	/** Retorna se o tipo de campo é um Data ou Data e Hora */
	public boolean tipoDatas() {
		// Calling equals on the constant makes a null type return false.
		return FieldType.DATA.equals(tipo) || FieldType.DATA_HORA.equals(tipo);
	}

	/** Retorna se é textoLivre */
	public boolean tipoTextoLivre() {
		return tipo != null && (tipo.equals(FieldType.DESCRICAO) || tipo.equals(FieldType.GENERICO) || tipo.equals(FieldType.NOME));
	}

	/** Retorna se é textoLivreCurto */
	public boolean tipoTextoLivreCurto() {
		return tipo != null && (tipo.equals(FieldType.DESCRICAO_CURTO) || tipo.equals(FieldType.NOME_CURTO));
	}

	/** Retorna se o tipo de campo é uma Senha */
	public boolean tipoSenha() {
		return tipo != null && tipo.equals(FieldType.SENHA);
	}

	/** Retorna se o tipo de campo é um E-mail */
	public boolean tipoEmail() {
		return tipo != null && tipo.equals(FieldType.EMAIL);
	}

	/** Tipo Hora não é tratado, sempre retorna falso */
	public boolean tipoHora() {
		return false;
	}

	/** Retorna se o tipo de campo é um IM */
	public boolean tipoIm() {
		return tipo != null && tipo.equals(FieldType.IM);
	}

	/** Retorna se o tipo de campo é um Memo */
	public boolean tipoMemo() {
		return tipo != null && tipo.equals(FieldType.MEMO);
	}

	/** Retorna se o tipo de campo é um Inteiro */
	public boolean tipoNumerosInteiros() {
		return tipo != null && (tipo.equals(FieldType.NUMERO) || tipo.equals(FieldType.QUANTIDADE) || tipo.equals(FieldType.SEQUENCIAL));
	}

	/** Retorna se o tipo de campo é Decimal */
	public boolean tipoNumerosDecimais() {
		return tipo != null && (tipo.equals(FieldType.PERCENTUAL) || tipo.equals(FieldType.TAXA) || tipo.equals(FieldType.VALOR));
	}

	/** Retorna se o tipo de campo é um RG */
	public boolean tipoRg() {
		return tipo != null && tipo.equals(FieldType.RG);
	}

	/** Retorna se é Combobox */
	public boolean tipoCombobox() {
		// Combobox kinds are told apart by the annotation class, not by tipo.
		return anotacao == ArchSearchFieldCombobox.class;
	}

	/** Retorna se é Combobox com comando JPA */
	public boolean tipoComboboxCommandJpa() {
		return anotacao == ArchSearchFieldComboboxCommandJpa.class;
	}

	/** Retorna se é Telefone */
	public boolean tipoTelefone() {
		return tipo != null && tipo.equals(FieldType.TELEFONE);
	}

	/** Retorna se é CheckBox */
	public boolean tipoCheckbox() {
		return anotacao == ArchSearchFieldCheckbox.class;
	}

	/** Retorna se o tipo de campo é uma Entidade */
	public boolean tipoEntidade() {
		return tipo != null && tipo.equals(FieldType.ENTIDADE);
	}

	public FieldSearch withAnnotation(Class<?> anotacao) {
		this.anotacao = anotacao;
		return this;
	}

	public FieldSearch withClassAttribute(Class<?> classeAtributo) {
		this.classeAtributo = classeAtributo;
		return this;
	}

	public FieldSearch withType(FieldType tipo) {
		this.tipo = tipo;
		return this;
	}

	public FieldSearch withAttribute(String atributo) {
		this.atributo = atributo;
		return this;
	}

	public FieldSearch withId(String id) {
		this.id = id;
		return this;
	}

	public FieldSearch withCondition(ConditionSearchType condicao) {
		this.condicao = condicao;
		return this;
	}

	public FieldSearch withDescription(String descricao) {
		this.descricao = descricao;
		return this;
	}

	public FieldSearch withValue(Object value) {
		this.conteudo = value;
		return this;
	}

	public FieldSearch ativo(boolean ativo) {
		this.ativo = ativo;
		return this;
	}

	public FieldSearch ativo() {
		this.ativo = true;
		return this;
	}

	public FieldSearch inativo() {
		this.ativo = false;
		return this;
	}

	public FieldSearch withHide(boolean oculto) {
		this.oculto = oculto;
		return this;
	}

	public FieldSearch withVisibleCondition(boolean mostraCondicao) {
		this.mostraCondicao = mostraCondicao;
		return this;
	}

	public FieldSearch withLine(Integer linha) {
		this.linha = linha;
		return this;
	}

	public FieldSearch withColumn(Integer coluna) {
		this.coluna = coluna;
		return this;
	}

	public FieldSearch withWhere(String whereJpa) {
		this.whereJpa = whereJpa;
		return this;
	}

	public FieldSearch withSpan(Integer span) {
		this.span = span;
		return this;
	}

	public FieldSearch withTabName(String tabName) {
		this.tabName = tabName;
		return this;
	}

	public FieldSearch withTabOrder(int tabOrder) {
		this.tabOrder = tabOrder;
		return this;
	}

	public FieldSearch withTooltip(String toolTip) {
		this.toolTip = toolTip;
		return this;
	}

	public FieldSearch withLabelFirstItem(String labelFirstItem) {
		this.labelFirstItem = labelFirstItem;
		return this;
	}

	public FieldSearch withVisibleFirstItem(boolean visibleFirstItem) {
		this.visibleFirstItem = visibleFirstItem;
		return this;
	}

	public void addParamValueWhereJpa(String nameParam, Object valueParam) {
		// getValueWhereJpa exposes this same map, so changes here are visible to anyone holding
		// it. A repeated name replaces the earlier value.
		valueWhereJpa.put(nameParam, valueParam);
	}

	public void removeParamValueWhereJpa(String nameParam) {
		valueWhereJpa.remove(nameParam);
	}

	public String getAtributoShowCombobox() {
		return atributoShowCombobox;
	}

	public String getAtributoValueCombobox() {
		return atributoValueCombobox;
	}

	public Collection<?> getItemsCombobox() {
		return itemsCombobox;
	}

	/**
	 * Adiciona a coleção de items no select
	 */
	public FieldSearch comItemsCombobox(Collection<?> itemsCombobox) {
		this.itemsCombobox = itemsCombobox;
		return this;
	}

	public FieldSearch comAtributoShowCombobox(String atributoShowCombobox) {
		this.atributoShowCombobox = atributoShowCombobox;
		return this;
	}

	public FieldSearch comAtributoValueCombobox(String atributoValueCombobox) {
		this.atributoValueCombobox = atributoValueCombobox;
		return this;
	}

	/**
	 * Verifica se o conteúdo foi adicionado
	 * 
	 * @return boolean
	 */
	public boolean conteudoAdicionado() {
		if (conteudo == null) {
			return false;
		}
		// For JPA command comboboxes, a blank text value means no selection.
		if (tipoComboboxCommandJpa()) {
			return conteudo != null && !conteudo.toString().isEmpty();

		}
		// Verificando se a condiçao e conteudo estao preenchidos
		if (whereJpa != null && !whereJpa.isEmpty()) {

			if (anotacao == ArchWhereJpa.class) {
				// An ArchWhereJpa value that is a Map counts only when it holds at least one
				// entry.
				if (Map.class.isAssignableFrom(conteudo.getClass())) {
					return ((Map<?, ?>) conteudo).size() > 0;
				}
				return conteudo != null;
			}

			if (tipoCheckbox()) {
				// Checkbox content must be a Boolean, and only a checked box counts as entered.
				// Any other type throws on the cast.
				return (boolean) conteudo;
			}

			return condicao != null && conteudo != null;
		}

		// Without a custom where, both a condition and at least one value are needed. An empty
		// collection counts as nothing entered.
		return condicao != null && quantidadeConteudo() > 0;
	}

	/**
	 * Quantidade de itens no conteudo
	 * 
	 * @return int
	 */
	public int quantidadeConteudo() {
		if (conteudoEhColecao()) {
			// A collection counts its elements, and any other non-null value counts as one.
			return ((Collection<?>) conteudo).size();
		} else if (conteudo != null) {
			return 1;
		}
		return 0;
	}

	/**
	 * Conteúdo a ser passado como parâmetro para JPQL
	 * 
	 * @return Object
	 */
	public Object conteudoTratadoComoParametroJpaql() {

		// Verificando se a condiçao e conteudo estao preenchidos
		if (!conteudoAdicionado()) {
			// When nothing was entered, the raw value is returned without conversion, and it may
			// be null.
			return conteudo;
		}

		// Se for Collection, pega tudo
		if (conteudoEhColecao()) {
			// Collections go through unchanged and skip every conversion below.
			return conteudo;
		}

		// Se for data e fim, add time final 23:59:59
		if (tipoDatas() && Date.class.isAssignableFrom(conteudo.getClass()) && condicao.equals(ConditionSearchType.LESS_EQUAL)) {

			// For a LESS_EQUAL bound the date is moved to the end of its day, so records later
			// that day still match; for example, 10:30 becomes 23:59:59.999 on the same day.
			// LocalDateTime attributes get the converted LocalDateTime instead of a Date.
			if (classeAtributo == LocalDateTime.class) {
				return DateUtils.toLocalDateTimeEndOfDay((Date) conteudo);
			}

			return fimDia((Date) conteudo);
		}

		if (tipoDatas() && Date.class.isAssignableFrom(conteudo.getClass()) && condicao.equals(ConditionSearchType.LARGER_EQUAL)) {

			// A LARGER_EQUAL bound is moved to the start of its day, so earlier records of that
			// day match; for example, 10:30 becomes 00:00:00.
			if (classeAtributo == LocalDateTime.class) {
				return DateUtils.toLocalDateTimeStartOfDay((Date) conteudo);
			}

			return inicioDia((Date) conteudo);
		}

		if (isCpfCnpj() || tipoCep()) {
			if (condicao.equals(ConditionSearchType.CONTAINS) || condicao.equals(ConditionSearchType.NOT_CONTAINS)) {
				// The value must be a String. CONTAINS and NOT_CONTAINS wrap it in % for a LIKE
				// match.
				return "%" + CaracterUtils.somenteNumero((String) conteudo) + "%";
			} else {
				return CaracterUtils.somenteNumero((String) conteudo);
			}
		}

		if (tipoNumerosInteiros()) {
			// Integer kinds are rebuilt from their text as an instance of the attribute's class,
			// so the parameter type matches the attribute.
			return ReflectionUtils.createInstance(classeAtributo, conteudo.toString());
		}

		if (condicao != null && !conteudoEhColecao()) {
			if (condicao.equals(ConditionSearchType.CONTAINS) || condicao.equals(ConditionSearchType.NOT_CONTAINS)) {
				// Text is lower-cased only when no custom where is set, so Ana becomes %ana%. With
				// a custom where it becomes %Ana%.
				return "%" + (getWhereJpa().isEmpty() ? conteudo.toString().toLowerCase() : conteudo.toString()) + "%";
			}
		}

		if (classeAtributo != null && classeAtributo.isEnum() && conteudo.getClass() == String.class) {
			Class<? extends Enum> classeEnum = (Class<? extends Enum>) classeAtributo;
			// A String holding an enum constant name is converted. An unknown name makes
			// Enum.valueOf throw IllegalArgumentException.
			return Enum.valueOf(classeEnum, conteudo.toString());
		}

		if (classeAtributo != null && classeAtributo != void.class && IBaseEntity.class.isAssignableFrom(classeAtributo)) {
			try {
				// Entity attributes are compared through a new instance carrying only the id. The
				// content text must parse as a Long; on any failure the error is logged and the
				// raw content is returned.
				Object instanceBaseEntity = classeAtributo.newInstance();

				((IBaseEntity) instanceBaseEntity).setId(new Long(conteudo.toString()));

				return instanceBaseEntity;
			} catch (Exception ex) {
				LogUtils.generate(ex);
			}
		}

		return conteudo;
	}

	/** Verifica se é CPF ou CNPJ */
	private boolean isCpfCnpj() {
		return tipoCnpj() || tipoCnpjBase() || tipoCpf() || tipoCpfCnpj();
	}

	/**
	 * Verificando se o conteúdo passado é uma coleção ou não
	 * 
	 * @return boolean
	 */
	public boolean conteudoEhColecao() {
		return conteudo != null && Collection.class.isAssignableFrom(conteudo.getClass());
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("Tipo: ").append(tipo).append(" Atributo: ").append(atributo).append(" Descrição: ").append(descricao).append(" Condição: ")
				.append(condicao).append(" Conteudo: ").append(conteudo);
		return builder.toString();
	}

	/**
	 * Retorna o inicio do dia de uma data
	 * 
	 * @param data
	 * @return Date
	 */
	private Date inicioDia(Date data) {

		LocalDateTime localDataHora = LocalDateTime.ofInstant(data.toInstant(), ZoneId.systemDefault()).withHour(0).withMinute(0).withSecond(0).withNano(0);

		return Date.from(localDataHora.atZone(ZoneId.systemDefault()).toInstant());

	}

	/**
	 * Retorna o fim do dia de uma data
	 * 
	 * @param data
	 * @return Date
	 */
	private Date fimDia(Date data) {
		LocalDateTime localDataHora = LocalDateTime.ofInstant(data.toInstant(), ZoneId.systemDefault()).withHour(23).withMinute(59).withSecond(59).withNano(999999999);

		return Date.from(localDataHora.atZone(ZoneId.systemDefault()).toInstant());

	}

	/**
	 * Retorna o conteúdo no tipo correto para ser utilizando
	 * 
	 * @param conteudo
	 * @return Object
	 */
	private Object retornaTipoCorreto(Object conteudo) {

		if (conteudo == null) {
			return conteudo;
		}

		// ArchWhereJpa content and collections are returned exactly as stored.
		if (anotacao == ArchWhereJpa.class) {
			return conteudo;
		}

		if (conteudoEhColecao()) {
			return conteudo;
		}

		if (tipoNumerosInteiros()) {
			return new Long(conteudo.toString());
		}

		if (tipoNumerosDecimais()) {
			return new BigDecimal(conteudo.toString());
		}

		return conteudo;
	}
	
	/**
	 * Indica que o valor do campo dever ser limpado após a pesquisa ser executada
	 */
	public FieldSearch withClearValueByAction() {
		// No method switches this back off.
		this.clearValueByAction = true;
		return this;
	}

}

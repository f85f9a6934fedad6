/*
 * Catalogues the kinds of form field the application knows. Each kind carries a bundle attribute
 * for its label, a database column name or leading part of one, a display width and a column size.
 * Each constant picks the ConditionSearchType operators a search on that kind offers through its
 * getConditionals override, drawing on the subsets ConditionSearchType builds. The static
 * getDescription maps a translated label back to its constant.
 */
package com.pelredex.type;

import com.pelredex.bundle.BundleUtils;

import java.util.Arrays;
import java.util.Collection;

public enum FieldType {

	/**
	 * The arguments are, in order: the attribute used to form the bundle key "label." + attribute,
	 * a fixed display label, the column name or leading part, the width in the XHTML view, and the
	 * column size; many kinds pass 0 as the size.
	 */
	BINARIO("binario", "Binario", "bi_", 500, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	/**
	 * BOOLEAN and CODIGO, along with ENTIDADE further down, are limited to EQUAL and DIFFERENT.
	 */
	BOOLEAN("simNao", "SIM/NÃO", "sn_", 80, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferent();
		}
	},
	/**
	 * Some constants give a full column name such as "nr_cep", while others give only a leading
	 * part ending in an underscore, such as "dt_"; getNameColumnDatabase returns either one as
	 * stored.
	 */
	CEP("cep", "CEP", "nr_cep", 80, 9) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	CODIGO("codigo", "Código", "cd_", 100, 20) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferent();
		}
	},
	CNPJ("cnpj", "CNPJ", "nr_cnpj", 125, 18) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	CPF("cpf", "CPF", "nr_cpf", 100, 14) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	CNPJ_BASE("cnpjBase", "CNPJ BASE", "nr_cnpjbase", 80, 9) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	CPFCNPJ("cpfCnpj", "CPF/CNPJ", "nr_cpfcnpj", 125, 18) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	/**
	 * COMPETENCIA and the date, time and numeric kinds that follow use allMinusContainsExists, so
	 * their searches offer the six ordering and equality operators and no text matching.
	 */
	COMPETENCIA("competencia", "Competência", "am_competencia", 100, 8) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.allMinusContainsExists();
		}
	},
	DATA("data", "Data", "dt_", 100, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.allMinusContainsExists();
		}
	},
	DATA_HORA("dataHora", "Data/Hora", "dh_", 150, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.allMinusContainsExists();
		}
	},
	/**
	 * DESCRICAO_CURTO and DESCRICAO share the "ds_" part but differ in width and size: 200 and 20
	 * against 500 and 50.
	 */
	DESCRICAO_CURTO("descricaoResumida", "Descrição Resumida", "ds_", 200, 20) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	DESCRICAO("descricao", "Descrição", "ds_", 500, 50) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	EMAIL("email", "E-Mail", "ee_email", 500, 50) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	ENTIDADE("entidade", "Entidade", "id_", 999, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferent();
		}
	},
	/**
	 * GENERICO is the only kind that offers every operator, including EXISTS, NOT_EXISTS and
	 * CONCAT_WHERE, which no other kind returns.
	 */
	GENERICO("generico", "Genérico", "gn_", 500, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.all();
		}
	},
	HORA("hora", "Hora", "hr_", 100, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.allMinusContainsExists();
		}
	},
	IM("im", "IM", "im_im", 100, 20) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	M2("area", "Área", "m2_area", 50, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.allMinusContainsExists();
		}
	},
	/**
	 * MEMO's size of 4000 is the largest column size here.
	 */
	MEMO("memo", "Memo", "mm_", 1024, 4000) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	NOME("nome", "Nome", "nm_", 500, 50) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	NOME_CURTO("nomeResumido", "Nome Resumido", "nm_", 200, 20) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	NUMERO("numero", "Número", "nr_", 70, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.allMinusContainsExists();
		}
	},
	PERCENTUAL("percentual", "Percentual", "pc_", 100, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.allMinusContainsExists();
		}
	},
	QUANTIDADE("quantidade", "Quantidade", "qt_", 70, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.allMinusContainsExists();
		}
	},
	VALOR("valor", "Valor", "vl_", 100, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.allMinusContainsExists();
		}
	},
	RG("rg", "RG", "nr_rg", 100, 20) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	SEQUENCIAL("sequencial", "Sequencial", "sq_", 50, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.allMinusContainsExists();
		}
	},
	SENHA("senha", "Senha", "cn_senha", 100, 20) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	SIGLA("sigla", "Sigla", "sg_", 200, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	STATUS("status", "Status", "st_", 200, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	TAXA("taxa", "Taxa", "tx_", 100, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.allMinusContainsExists();
		}
	},
	TIPO("tipo", "Tipo", "tp_", 200, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	TELEFONE("telefone", "Telefone", "nr_telefone", 120, 20) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	},
	CELULAR("celular", "Celular", "nr_celular", 120, 20) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {

			return ConditionSearchType.equalAndDifferentAndContains();
		}
	};

	/**
	 * The key fragment returned by getAttribute and also used to build the bundle key in
	 * getDescription.
	 */
	private final String attribute;
	private final String description;
	private final String nameColumnDatabase;
	private final Integer widthXhtml;
	/**
	 * Holds the value passed as sizeColumnDatabase and returned by getSizeColumnDatabase.
	 */
	private final Integer tamanhoColuna;

	private FieldType(String attribute, String description, String nameColumnDatabase, Integer widthXhtml,
			Integer sizeColumnDatabase) {

		this.attribute = attribute;
		this.description = description;
		this.nameColumnDatabase = nameColumnDatabase;
		this.widthXhtml = widthXhtml;
		this.tamanhoColuna = sizeColumnDatabase;
	}

	public String getAttribute() {

		return this.attribute;
	}

	public String getDescription() {

		// Resolves "label." + attribute from the bundle on each call, e.g. "label.cep" for CEP, so
		// the text follows the bundle in use.
		return BundleUtils.messageBundle("label." + attribute);
	}

	public String getNameColumnDatabase() {

		return this.nameColumnDatabase;
	}

	public Integer getWidthXhtml() {

		return this.widthXhtml;
	}

	public Integer getSizeColumnDatabase() {

		return this.tamanhoColuna;
	}

	public boolean isEnum() {

		// TIPO, SIGLA and STATUS are the only kinds reported as enum-valued; all three share width
		// 200 and column size 3.
		return this.equals(TIPO) || this.equals(SIGLA) || this.equals(STATUS);
	}

	/**
	 * Each constant supplies its own operator list; callers receive whatever collection the chosen
	 * ConditionSearchType helper builds.
	 */
	public abstract Collection<ConditionSearchType> getConditionals();

	/**
	 * Matches against the bundle-resolved label, not the constructor's fixed text, so the argument
	 * must use the current bundle's wording. Returns null when nothing matches, and findAny makes
	 * no set choice if two kinds resolve to the same label.
	 */
	public static FieldType getDescription(String fieldDescription) {

		return Arrays.stream(FieldType.values()).filter(f -> f.getDescription().equals(fieldDescription))
				.findAny().orElse(null);
	}
}

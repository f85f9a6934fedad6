/*
 * Checks BundleUtils.messageBundle with literal and key parameters under a tenant locale variant.
 * Also checks UtilAction.formatColumnDataTable for each FieldType, in the Brazilian formats for
 * dates, numbers, CPF, CNPJ, CEP and yes/no.
 */
package com.pelredex.jsf.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.FieldType;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Mensagens do bundle com parâmetros e formatação das colunas da tabela.
 */
class UtilActionTest {

	@Test
	void messageBundleComParametros() {
		// The default Locale is global to the JVM, so it is saved here and put back in finally.
		Locale locale = Locale.getDefault();
		try {
			// a variante do Locale é o tenant (fora do CDI, a do Locale padrão), com bundle próprio que herda o bundle base
			Locale.setDefault(new Locale("pt", "BR", "77"));
			// "#" indica literal, os demais parâmetros são chaves do bundle
			assertEquals("Cliente Ana: CPF inválido", BundleUtils.messageBundle("message.testeParametros", "#Ana", "label.cpf"));
			// A key with no parameters comes back as its text. A missing key comes back wrapped in
			// "???".
			assertEquals("Consultar", BundleUtils.messageBundle("label.consultar"));
			assertEquals("???label.inexistente???", BundleUtils.messageBundle("label.inexistente"));
			// o texto de %s fica como veio, com chaves e aspas
			assertEquals("Observação: d'água {x}", BundleUtils.messageBundle("message.testeTexto", "d'água {x}"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	void formatColumnDataTable() {
		UtilAction utilAction = new UtilAction();
		// GregorianCalendar counts months from 0, so 0 is January, while LocalDateTime.of counts
		// from 1.
		assertEquals("31/01/2024", utilAction.formatColumnDataTable(FieldType.DATA, new GregorianCalendar(2024, 0, 31).getTime()));
		assertEquals("31/01/2024 13:45",
				utilAction.formatColumnDataTable(FieldType.DATA_HORA, new GregorianCalendar(2024, 0, 31, 13, 45).getTime()));
		assertEquals("31/01/2024 13:45", utilAction.formatColumnDataTable(FieldType.DATA_HORA, LocalDateTime.of(2024, 1, 31, 13, 45)));
		// VALOR always shows two decimals, as formataMoeda does. QUANTIDADE keeps only the
		// decimals the number has.
		assertEquals("1.234.567,50", utilAction.formatColumnDataTable(FieldType.VALOR, new BigDecimal("1234567.5")));
		assertEquals("1.234,5", utilAction.formatColumnDataTable(FieldType.QUANTIDADE, 1234.5));
		// QUANTIDADE also accepts the number as a String: "1234" gives "1.234".
		assertEquals("1.234", utilAction.formatColumnDataTable(FieldType.QUANTIDADE, "1234"));
		assertEquals("123.456.789-09", utilAction.formatColumnDataTable(FieldType.CPF, "12345678909"));
		assertEquals("11.222.333/0001-81", utilAction.formatColumnDataTable(FieldType.CNPJ, "11222333000181"));
		// With 14 digits, CPFCNPJ gets the CNPJ mask.
		assertEquals("11.222.333/0001-81", utilAction.formatColumnDataTable(FieldType.CPFCNPJ, "11222333000181"));
		// The eight digits of a CEP are split into five, a hyphen, and three.
		assertEquals("01310-100", utilAction.formatColumnDataTable(FieldType.CEP, "01310100"));
		// BOOLEAN accepts both a Boolean object and a primitive false.
		assertEquals("Sim", utilAction.formatColumnDataTable(FieldType.BOOLEAN, Boolean.TRUE));
		assertEquals("Não", utilAction.formatColumnDataTable(FieldType.BOOLEAN, false));
	}
}

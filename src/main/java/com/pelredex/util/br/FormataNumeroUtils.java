/*
 * Formats numbers with the pt-BR symbols: a dot for grouping and a comma for decimals. Each call
 * builds a new DecimalFormat from the shared symbols, so no formatter instance is shared between
 * callers.
 */
package com.pelredex.util.br;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formatação de números no padrão brasileiro.
 */
public final class FormataNumeroUtils {

	private static final DecimalFormatSymbols SIMBOLOS = DecimalFormatSymbols.getInstance(new Locale("pt", "BR"));

	private FormataNumeroUtils() {
	}

	/**
	 * Formata o valor monetário com duas casas, ex: 1234.5 retorna "1.234,50".
	 */
	public static String formataMoeda(BigDecimal valor) {
		return new DecimalFormat("#,##0.00", SIMBOLOS).format(valor);
	}

	/**
	 * Formata o número com separador de milhar e as casas decimais que tiver, ex: 1234 retorna
	 * "1.234" e 1234.5 retorna "1.234,5".
	 */
	public static String formataNumero(Number valor) {
		// Up to ten optional decimal places are printed and trailing zeros are dropped, so 1234.50
		// gives "1.234,5".
		return new DecimalFormat("#,##0.##########", SIMBOLOS).format(valor);
	}

}

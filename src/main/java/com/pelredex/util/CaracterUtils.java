/*
 * Two text helpers: one keeps only the digits, the other pads a text on the left up to a width.
 */
package com.pelredex.util;

/**
 * Classe utilitária para tratar textos.
 */
public final class CaracterUtils {

	private CaracterUtils() {
	}

	/**
	 * Retira do texto tudo o que não for dígito, ex: "123.456-7" retorna "1234567".
	 *
	 * @param texto - Texto
	 * @return String - Somente os números, ou null quando o texto é null.
	 */
	public static String somenteNumero(String texto) {
		// \D drops every non-digit, letters included, and an empty text stays empty.
		return texto == null ? null : texto.replaceAll("\\D", "");
	}

	/**
	 * Alinha o texto à direita, completando à esquerda com o preenchimento uma vez para cada posição que falta até o tamanho.
	 * Ex: ("", 3, "&amp;nbsp") retorna "&amp;nbsp&amp;nbsp&amp;nbsp".
	 *
	 * @param texto         - Texto
	 * @param tamanho       - Quantidade de posições
	 * @param preenchimento - Preenchimento de cada posição
	 * @return String - Texto alinhado
	 */
	public static String alinharTextoDireita(String texto, int tamanho, String preenchimento) {
		StringBuilder sb = new StringBuilder();
		// Pads tamanho minus the text's length times, e.g. ("7", 3, "0") gives "007". A text
		// already that long is returned unpadded and never cut, and a null text throws
		// NullPointerException.
		for (int i = texto.length(); i < tamanho; i++) {
			sb.append(preenchimento);
		}
		return sb.append(texto).toString();
	}

}

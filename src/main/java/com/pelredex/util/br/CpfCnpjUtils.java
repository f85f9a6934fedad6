/*
 * Formats Brazilian CPF and CNPJ numbers. Each method keeps only the digits, checks how many there
 * are, and uses a regex to insert the separators. When the count does not match, the input comes
 * back exactly as given.
 */
package com.pelredex.util.br;

import com.pelredex.util.CaracterUtils;

/**
 * Formatação de CPF e CNPJ.
 */
public final class CpfCnpjUtils {

	private CpfCnpjUtils() {
	}

	/**
	 * Formata o CPF, ex: "12345678909" retorna "123.456.789-09". Um texto sem 11 dígitos retorna como informado.
	 */
	public static String formataCpf(String cpf) {
		String numero = CaracterUtils.somenteNumero(cpf);
		if (numero == null || numero.length() != 11) {
			return cpf;
		}
		return numero.replaceFirst("(\\d{3})(\\d{3})(\\d{3})(\\d{2})", "$1.$2.$3-$4");
	}

	/**
	 * Formata o CNPJ, ex: "11222333000181" retorna "11.222.333/0001-81". Um texto sem 14 dígitos retorna como informado.
	 */
	public static String formataCnpj(String cnpj) {
		String numero = CaracterUtils.somenteNumero(cnpj);
		if (numero == null || numero.length() != 14) {
			return cnpj;
		}
		return numero.replaceFirst("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})", "$1.$2.$3/$4-$5");
	}

	/**
	 * Formata como CPF (11 dígitos) ou CNPJ (14 dígitos).
	 */
	public static String formata(String cpfCnpj) {
		String numero = CaracterUtils.somenteNumero(cpfCnpj);
		// Only exactly 14 digits choose CNPJ. Any other count goes to formataCpf, which returns
		// the input unchanged unless it has 11 digits.
		return numero != null && numero.length() == 14 ? formataCnpj(cpfCnpj) : formataCpf(cpfCnpj);
	}

}

/*
 * Only two constants, so a sort is always ascending or descending.
 */
package com.pelredex.type;

/**
 * Direção da ordenação de uma pesquisa; o nome da constante é a palavra usada no ORDER BY do JPQL.
 */
public enum OrderType {

	ASC,
	DESC
}

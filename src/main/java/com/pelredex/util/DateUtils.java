/*
 * Turns a java.util.Date into the first or last moment of its calendar day, read in the JVM's
 * default time zone.
 */
package com.pelredex.util;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * Classe utilitária para datas.
 */
public final class DateUtils {

	private DateUtils() {
	}

	/**
	 * Converte a data para o início do seu dia (00:00:00).
	 *
	 * @param data - Data
	 * @return LocalDateTime
	 */
	public static LocalDateTime toLocalDateTimeStartOfDay(Date data) {
		// E.g. a Date at 15:30 gives 00:00 of that same local day.
		return toLocalDateTime(data).toLocalDate().atStartOfDay();
	}

	/**
	 * Converte a data para o fim do seu dia (23:59:59.999999).
	 *
	 * @param data - Data
	 * @return LocalDateTime
	 */
	public static LocalDateTime toLocalDateTimeEndOfDay(Date data) {
		// 999999000 nanoseconds is .999999, the last microsecond of the day.
		return toLocalDateTime(data).toLocalDate().atTime(LocalTime.of(23, 59, 59, 999999000));
	}

	private static LocalDateTime toLocalDateTime(Date data) {
		// getTime() também atende java.sql.Date, cujo toInstant() não é suportado
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(data.getTime()), ZoneId.systemDefault());
	}

}

/*
 * Session-scoped helper whose public methods are called from EL in pages. It turns cell values
 * into display text, joins the details of the current JSF messages into one HTML string, looks up
 * bundle messages and redirects. Most methods only delegate to JsfUtils or BundleUtils.
 * formatColumnDataTable picks a format first by the value's runtime class and then by its
 * FieldType, so the order of its checks decides the result.
 */
package com.pelredex.jsf.action;

import com.pelredex.annotation.ArchSessionScoped;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.FieldType;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.br.CpfCnpjUtils;
import com.pelredex.util.br.FormataNumeroUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Classe de util para chamadas via EL
 */
@Deprecated
@ArchSessionScoped
public class UtilAction implements Serializable {

	@Deprecated
	public Object resolveExpressionLanguage(String el) {
		return JsfUtils.resolveExpressionLanguage(el);
	}

	@Deprecated
	public String formatColumnDataTable(final FieldType tipo, final Object value) {

		// Null or empty text gives an empty cell before tipo is read, so tipo may be null here.
		if (value == null || value.toString().isEmpty()) {
			return "";
		}

		// Time values are matched by class alone, e.g. 14:05:30 becomes "14:05".
		if (LocalTime.class.isAssignableFrom(value.getClass())) {
			return DateTimeFormatter.ofPattern("HH:mm").format((LocalTime) value);
		}

		if (YearMonth.class.isAssignableFrom(value.getClass())) {
			return DateTimeFormatter.ofPattern("MM/yyyy").format((YearMonth) value);
		}

		if (LocalDate.class.isAssignableFrom(value.getClass()) && tipo.equals(FieldType.COMPETENCIA)) {
			return DateTimeFormatter.ofPattern("MM/yyyy").format((LocalDate) value);
		}

		// Date is matched by class before tipo, so a Date always ends in one of these three
		// branches: month/year for COMPETENCIA, date with time for DATA_HORA, and date only
		// otherwise.
		if (Date.class.isAssignableFrom(value.getClass()) && tipo.equals(FieldType.COMPETENCIA)) {
			return new SimpleDateFormat("MM/yyyy").format((Date) value);
		}

		else if (Date.class.isAssignableFrom(value.getClass()) && tipo.equals(FieldType.DATA_HORA)) {
			return new SimpleDateFormat("dd/MM/yyyy HH:mm").format((Date) value);
		}

		else if (Date.class.isAssignableFrom(value.getClass())) {
			return new SimpleDateFormat("dd/MM/yyyy").format((Date) value);
		}

		if (LocalDate.class.isAssignableFrom(value.getClass())) {
			return ((LocalDate) value).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		}

		else if (LocalDateTime.class.isAssignableFrom(value.getClass())) {
			return ((LocalDateTime) value).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
		}

		// From here on tipo.equals is always called, so tipo must be non-null. A VALOR value whose
		// text is not numeric throws NumberFormatException.
		if (tipo.equals(FieldType.VALOR) || BigDecimal.class.isAssignableFrom(value.getClass())) {
			return FormataNumeroUtils.formataMoeda(new BigDecimal(value.toString()));
		}

		// BigDecimal is already handled above, so this test catches Integer, Long, Double and the
		// like, e.g. Integer 1500 becomes new BigDecimal("1500").
		if (tipo.equals(FieldType.QUANTIDADE) || Number.class.isAssignableFrom(value.getClass())) {
			return FormataNumeroUtils.formataNumero(new BigDecimal(value.toString()));
		}

		// Only non-numeric values reach this point, so a Number with tipo CPF is formatted as a
		// number above. These branches cast to String and throw ClassCastException for any other
		// type.
		if (tipo.equals(FieldType.CNPJ)) {
			return CpfCnpjUtils.formataCnpj((String) value);
		}

		if (tipo.equals(FieldType.CPF)) {
			return CpfCnpjUtils.formataCpf((String) value);
		}

		if (tipo.equals(FieldType.CEP)) {
			// Splits after the fifth character, e.g. "01310100" becomes "01310-100". Text shorter
			// than five characters throws StringIndexOutOfBoundsException.
			return value.toString().substring(0, 5).concat("-").concat(value.toString().substring(5));
		}

		if (tipo.equals(FieldType.CPFCNPJ)) {
			return CpfCnpjUtils.formata((String) value);
		}

		if (tipo.equals(FieldType.BOOLEAN)) {
			if (value.getClass() == boolean.class || value.getClass() == Boolean.class) {
				// A Boolean becomes the bundle key "label.true" or "label.false". Other values
				// with tipo BOOLEAN fall through to toString.
				return BundleUtils.messageBundle("label." + value);
			}
		}

		return value.toString();
	}

	@Deprecated
	public String getMessageErro() {
		String mensagens = "";
		// Appends "<br/>" after each non-empty detail in the current FacesContext, then removes
		// every single quote from the joined text.
		for (FacesMessage facesMessage : FacesContext.getCurrentInstance().getMessageList()) {
			if (facesMessage.getDetail().isEmpty()) {
				continue;
			}
			mensagens += facesMessage.getDetail() + "<br/>";
		}
		return mensagens.replaceAll("'", "");
	}

	@Deprecated
	public String messageBundle(String chave) {
		return BundleUtils.messageBundle(chave);
	}

	@Deprecated
	public String messageBundle(String chave, Object conteudo) {
		return BundleUtils.messageBundle(chave, conteudo);
	}

	@Deprecated
	public int getYear() {
		return LocalDate.now().getYear();
	}

	@Deprecated
	public void redirect(String link) {
		JsfUtils.redirect(link);
	}

	@Deprecated
	public String formatMessageRequired(String label) {
		// E.g. the label "Nome" gives "Nome: " followed by the bundle text for
		// required.campoObrigatorio.
		return label + ": " + BundleUtils.messageBundle("required.campoObrigatorio");
	}
	
}

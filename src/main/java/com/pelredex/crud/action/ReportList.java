/*
 * Exports a record collection with one column per ColumnsList entry: a header row of titles, then
 * one row per record. Each value is read by attribute name and formatted by
 * UtilAction.formatColumnDataTable for the column type, as in the table. Both methods build the
 * whole file in memory and return it as a StreamedContent with a fixed file name and content type.
 */
package com.pelredex.crud.action;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.pelredex.jsf.action.UtilAction;
import com.pelredex.util.ReflectionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collection;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * Exporta os registros da tela de pesquisa, com as colunas da tabela (título e valor formatado como na
 * tabela), em PDF (OpenPDF) ou Excel (POI HSSF).
 */
public class ReportList {

	private final UtilAction utilAction = new UtilAction();

	public StreamedContent exportPdf(Collection<?> lista, ColumnsList colunas) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A4 turned to landscape.
		Document document = new Document(PageSize.A4.rotate());
		try {
			PdfWriter.getInstance(document, out);
			document.open();
			// At least 1, since PdfPTable rejects a column count of zero. With no columns the
			// table has one column and no cells.
			PdfPTable table = new PdfPTable(Math.max(colunas.size(), 1));
			table.setWidthPercentage(100);
			// The first row is the header repeated on every page.
			table.setHeaderRows(1);
			for (IColumnList coluna : colunas) {
				table.addCell(new Phrase(coluna.getTitulo()));
			}
			for (Object registro : lista) {
				for (IColumnList coluna : colunas) {
					table.addCell(new Phrase(value(registro, coluna)));
				}
			}
			document.add(table);
		} catch (DocumentException ex) {
			// Wrapped unchecked so callers need no throws clause.
			throw new IllegalStateException(ex);
		} finally {
			// Closing finishes writing the PDF into out. It happens before toByteArray, so the
			// returned bytes are complete.
			document.close();
		}
		return new DefaultStreamedContent(new ByteArrayInputStream(out.toByteArray()), "application/pdf", "lista.pdf");
	}

	public StreamedContent exportExcel(Collection<?> lista, ColumnsList colunas) {
		// Both resources close after the bytes are copied into the returned stream.
		try (HSSFWorkbook workbook = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			HSSFSheet sheet = workbook.createSheet();
			HSSFRow row = sheet.createRow(0);
			int c = 0;
			for (IColumnList coluna : colunas) {
				// Cell index follows the ColumnsList iteration order, the same order the data rows
				// use.
				row.createCell(c++).setCellValue(coluna.getTitulo());
			}
			int r = 1;
			for (Object registro : lista) {
				// Row 0 is the header, so records start at row 1.
				row = sheet.createRow(r++);
				c = 0;
				for (IColumnList coluna : colunas) {
					row.createCell(c++).setCellValue(value(registro, coluna));
				}
			}
			workbook.write(out);
			return new DefaultStreamedContent(new ByteArrayInputStream(out.toByteArray()), "application/vnd.ms-excel",
					"lista.xls");
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	@SuppressWarnings("deprecation")
	private String value(Object registro, IColumnList coluna) {
		// The value is read by reflection from the record, using the column attribute name.
		return utilAction.formatColumnDataTable(coluna.getTipo(), ReflectionUtils.getValueByName(registro, coluna.getAtributo()));
	}

}

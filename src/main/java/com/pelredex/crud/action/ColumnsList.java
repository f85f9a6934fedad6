/*
 * Builds the data table's column list from ArchColumnDataTable annotations. Columns come from the
 * action class's own annotations; if there are none, they come from the entity, taken as the
 * action's first generic type. The entity lookup tries class annotations, then package
 * annotations, then field annotations. The result is ordered by the action's configured field
 * list, or by position, then reduced to the attributes named in ArchColumnDataTableShow. Each
 * annotation becomes a ColumnList whose title comes from the message bundle and whose alignment
 * and width depend on the column type.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchColumnDataTableShow;
import com.pelredex.annotation.ArchListActionConfiguration;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.type.FieldType;
import com.pelredex.util.ReflectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Coleção de objetos IColumnList
 */
public class ColumnsList extends ArrayList<IColumnList> {

	private static final long serialVersionUID = 963779798991522548L;

	/**
	 * Private so lists are created only through the two factory methods.
	 */
	private ColumnsList() {
	}

	/**
	 * Entity-only path: no action field ordering and no show filter are applied, so the list keeps
	 * annotation order.
	 */
	public static ColumnsList createFromClassEntity(Class<?> clazzEntity) {
		ColumnsList listColumns = new ColumnsList();
		createColumnsFromAnnotationColumnDataTable(clazzEntity, listColumns);
		return listColumns;
	}

	public static ColumnsList createFromClassAction(Class<?> clazzAction) {
		List<IColumnList> listColumns = new ArrayList<>();
		createColumnsFromAction(clazzAction, listColumns);
		// Entity annotations are used only when the action declares no columns itself.
		if (listColumns.isEmpty()) {
			Class<?> clazzEntity = ReflectionUtils.getGenericClass(clazzAction, 0);
			createColumnsFromAnnotationColumnDataTable(clazzEntity, listColumns);
		}

		ColumnsList listReturn = generateColumnsReturn(clazzAction, listColumns);
		removeColumnsNotColumnDataTableShow(clazzAction, listReturn);
		return listReturn;
	}

	private static void removeColumnsNotColumnDataTableShow(Class<?> clazzAction, ColumnsList listReturn) {
		ArchColumnDataTableShow archColumnDataTableFilter = clazzAction.getAnnotation(ArchColumnDataTableShow.class);
		if (archColumnDataTableFilter != null) {
			// Keeps only columns whose attribute appears in attributeOrId; this runs after
			// ordering, so the remaining order is unchanged.
			listReturn.removeIf(
					c -> Arrays.stream(archColumnDataTableFilter.attributeOrId()).noneMatch(a -> a.equals(c.getAtributo())));
		}
	}

	private static ColumnsList generateColumnsReturn(Class<?> clazzAction, List<IColumnList> listaColunaLista) {
		ColumnsList listReturn = new ColumnsList();
		ArchListActionConfiguration archListActionConfiguration = clazzAction
				.getAnnotation(ArchListActionConfiguration.class);
		// Order follows the configured fields array, columns not listed are dropped, and a name
		// listed twice adds that column twice; for example fields {"b","a"} over columns a, b, c
		// gives b, a.
		if (archListActionConfiguration != null && archListActionConfiguration.fields().length > 0) {
			for (int i = 0; i < archListActionConfiguration.fields().length; i++) {
				for (IColumnList c : listaColunaLista) {
					if (c.getAtributo().equals(archListActionConfiguration.fields()[i])) {
						listReturn.add(c);
					}
				}
			}
		} else {
			// Without configured fields, every column is kept, sorted by position; the sort is
			// stable, so equal positions keep annotation order.
			listaColunaLista.stream().sorted(Comparator.comparing(IColumnList::getPosicao)).forEach(listReturn::add);
		}
		return listReturn;
	}

	private static void createColumnsFromAction(Class<?> clazzAction, List<IColumnList> listaColunaLista) {
		Class<?> clazzEntity = ReflectionUtils.getGenericClass(clazzAction, 0);
		ArchColumnDataTable[] archColumnDataTables = clazzAction.getAnnotationsByType(ArchColumnDataTable.class);

		for (ArchColumnDataTable colunaDataTable : archColumnDataTables) {
			// The field is passed on for its Java type; configuraColunaDataTable falls back to the
			// declared type or left alignment when it is null.
			java.lang.reflect.Field field = ReflectionUtils.getField(clazzEntity, colunaDataTable.attribute(), false);
			listaColunaLista.add(configuraColunaDataTable(field, colunaDataTable));
		}
	}

	private static void createColumnsFromAnnotationColumnDataTable(Class<?> clazzEntity,
			List<IColumnList> listaColunaLista) {
		ArchColumnDataTable[] archColumnDataTables = clazzEntity.getAnnotationsByType(ArchColumnDataTable.class);
		// Class-level annotations take precedence; package-level ones are read only when the class
		// has none.
		if (archColumnDataTables == null || archColumnDataTables.length == 0) {
			archColumnDataTables = clazzEntity.getPackage().getAnnotationsByType(ArchColumnDataTable.class);
		}

		for (ArchColumnDataTable colunaDataTable : archColumnDataTables) {
			// A package annotation whose clazzEntity is left as void.class applies to every
			// entity; otherwise it applies only to the named class.
			if (colunaDataTable.clazzEntity() == void.class || colunaDataTable.clazzEntity() == clazzEntity) {
				java.lang.reflect.Field field = ReflectionUtils.getField(clazzEntity, colunaDataTable.attribute(), false);
				listaColunaLista.add(configuraColunaDataTable(field, colunaDataTable));
			}
		}
		ajustsColumns(listaColunaLista, clazzEntity);
	}

	private static void ajustsColumns(List<IColumnList> listaColunaLista, Class<?> clazzEntity) {
		// Field annotations are used only when the class and package produced no columns.
		if (listaColunaLista.isEmpty()) {
			for (java.lang.reflect.Field field : clazzEntity.getDeclaredFields()) {
				// A field named versao never becomes a column.
				if (field.getClass().isInstance(IBaseEntity.class) || field.getName().equals("versao")) {
					continue;
				}
				ArchColumnDataTable[] colunasDataTable = field.getAnnotationsByType(ArchColumnDataTable.class);
				for (ArchColumnDataTable colunaDataTable : colunasDataTable) {
					listaColunaLista.add(ColumnsList.configuraColunaDataTable(field, colunaDataTable));
				}
			}
		}
	}

	private static IColumnList configuraColunaDataTable(java.lang.reflect.Field field, ArchColumnDataTable anotacao) {
		IColumnList campo = new ColumnList();
		campo.setTitulo(BundleUtils.messageBundle(anotacao.title()));
		// An empty attribute in the annotation falls back to the field's name.
		campo.setAtributo(anotacao.attribute().isEmpty() ? field.getName() : anotacao.attribute());
		campo.setTipo(anotacao.type());
		campo.setPosicao(anotacao.position());
		campo.setOrdenacao(anotacao.order());
		// The declared type is checked before the Java field type, and a width of 0 picks a
		// per-type default; for example VALOR with width 0 gives text-align:right; width: 100px,
		// and with width 80 it gives 80px.
		if (anotacao.type().equals(FieldType.VALOR)) {
			campo.setStyle(
					"text-align:right; width: " + (anotacao.width() == 0 ? "100" : anotacao.width()) + "px");
		} else if (anotacao.type().equals(FieldType.QUANTIDADE)) {
			campo.setStyle("text-align:right; width: " + (anotacao.width() == 0 ? "50" : anotacao.width()) + "px");
		} else if (anotacao.type().equals(FieldType.DATA)) {
			campo.setStyle("text-align:center; width: " + (anotacao.width() == 0 ? "100" : anotacao.width()) + "px");
		} else if (anotacao.type().equals(FieldType.DATA_HORA)) {
			campo.setStyle("text-align:center; width: " + (anotacao.width() == 0 ? "150" : anotacao.width()) + "px");
		} else if (field != null && BigDecimal.class.isAssignableFrom(field.getType())) {
			campo.setStyle(
					"text-align:right; width: " + (anotacao.width() == 0 ? "100" : anotacao.width()) + "px");
		} else if (field != null && Number.class.isAssignableFrom(field.getType())) {
			campo.setStyle("text-align:right; width: " + (anotacao.width() == 0 ? "50" : anotacao.width()) + "px");
		} else if (field != null && Date.class.isAssignableFrom(field.getType())) {
			campo.setStyle("text-align:center; width: " + (anotacao.width() == 0 ? "70" : anotacao.width()) + "px");
		} else {
			// Other types are left-aligned and get a width only when the annotation gives one
			// above 0.
			campo.setStyle("text-align:left" + (anotacao.width() > 0 ? "; width:" + anotacao.width() + "px" : ""));
		}
		return campo;
	}

}

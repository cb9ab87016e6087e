/*
 * Template for building a one-sheet Excel workbook in memory with JXL. Subclasses implement
 * addColumnsTitle, which registers headers through addTitleColumn, and writeContent, which fills
 * cells with the add helpers and formats built by format. create runs addColumnsTitle, writes the
 * registered headers, runs writeContent, then writes and closes the workbook and returns the
 * buffered bytes. writeMainTitle and writeSpanTitle are not called by create; the span titles they
 * write come from addHeaderSpanTitle.
 */
package br.com.cyterix.alfw.util;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import jxl.CellView;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public abstract class LfwExcel {
	private WritableWorkbook m_workbook = null;
	protected WritableSheet m_sheet = null;
	/**
	 * Its size doubles as the sheet's column count in writeMainTitle and getTotalColumns.
	 */
	protected List<TitleParameter> m_mapTitleParameter = new ArrayList<TitleParameter>();
	/**
	 * LinkedHashMap keeps span titles in first-added order, which is the order writeSpanTitle
	 * writes them.
	 */
	protected Map<String, HeaderTitleParameter> m_mapHeaderSpanTitle = new LinkedHashMap<String, HeaderTitleParameter>();
	private ByteArrayOutputStream m_outputStream;
	
	/**
	 * Shared by every addInteger and addFloat cell in the sheet.
	 */
	protected WritableCellFormat m_integerFormat = new WritableCellFormat(NumberFormats.INTEGER);
	protected WritableCellFormat m_floatFormat = new WritableCellFormat(NumberFormats.FLOAT);
	
	private String m_titleSheet;
	protected String m_title;

	/**
	 * Opens the workbook on an in-memory stream with a single sheet; nothing reaches the stream
	 * until create.
	 */
	public LfwExcel(String p_titleSheet, String p_title) throws Exception {
		m_titleSheet = p_titleSheet;
		m_title = p_title;
		
		m_outputStream = new ByteArrayOutputStream();
		m_workbook = Workbook.createWorkbook(m_outputStream);
		m_sheet = m_workbook.createSheet(m_titleSheet, 0); // Page 0
	}

	/**
	 * Runs only once per instance. After closing, the workbook field is null, so a second call
	 * would fail at write, and close then skips the workbook.
	 */
	public byte[] create() throws Exception {
		addColumnsTitle();
		writeColumnTitle();
		writeContent();

		m_workbook.write();
		m_workbook.close();
		m_workbook = null;
		byte[] v_bytes = m_outputStream.toByteArray();

		return v_bytes;
	}

	/**
	 * Calls create, so the workbook cannot be built again afterwards; the file stream is closed in
	 * finally even when create or write throws.
	 */
	public void saveToFile(String p_fileName) throws IOException, Exception {
		FileOutputStream v_fileOutputStream = null;
		try {
			v_fileOutputStream = new FileOutputStream(p_fileName);
			v_fileOutputStream.write(create());
			v_fileOutputStream.flush();
		} finally {
			if (v_fileOutputStream != null) {
				v_fileOutputStream.close();
			}
		}
	}

	protected abstract void addColumnsTitle() throws Exception;

	protected void addHeadersSpan() {
	}

	protected abstract void writeContent() throws Exception;

	public void addLabel(int p_column, int p_row, String p_value, WritableCellFormat p_format) throws Exception {
		Label v_Lbl = new Label(p_column, p_row, p_value, p_format);
		m_sheet.addCell(v_Lbl);
	}

	protected void addInteger(int p_column, int p_row, int p_value) throws Exception {
		jxl.write.Number v_number = new jxl.write.Number(p_column, p_row, p_value, m_integerFormat);
		m_sheet.addCell(v_number);
	}

	protected void addDouble(int p_column, int p_row, double p_value, WritableCellFormat p_format) throws Exception {
		jxl.write.Number v_number = new jxl.write.Number(p_column, p_row, p_value, p_format);
		m_sheet.addCell(v_number);
	}

	protected void addFloat(int p_column, int p_row, float p_value) throws Exception {
		jxl.write.Number v_number = new jxl.write.Number(p_column, p_row, p_value, m_floatFormat);
		m_sheet.addCell(v_number);
	}

	protected void addDate(int p_column, int p_row, Date p_value, WritableCellFormat p_dateFormat) throws Exception {
		DateTime v_dateCell = new DateTime(p_column, p_row, p_value, p_dateFormat);
		m_sheet.addCell(v_dateCell);
	}

	// Escreve uma celula QUE EH UMA DATA mas no formato 00:00:00 SEM deslocamento temporal (timeZone).
	protected void addTime(int p_column, int p_row, Time p_value, WritableCellFormat p_dateFormat) throws Exception {
		// Time's hours, minutes and seconds are read in the default zone and set unchanged on a
		// GMT calendar, so 08:30:00 stays 08:30:00 in the cell. The date part is the current day,
		// and the true flag marks the cell as a time.
		GregorianCalendar v_gregorian = new GregorianCalendar();
		v_gregorian.setTimeZone(TimeZone.getTimeZone("GMT"));
		v_gregorian.set(GregorianCalendar.HOUR_OF_DAY, p_value.getHours());
		v_gregorian.set(GregorianCalendar.MINUTE, p_value.getMinutes());
		v_gregorian.set(GregorianCalendar.SECOND, p_value.getSeconds());
		DateTime v_dateCell = new DateTime(p_column, p_row, v_gregorian.getTime(), p_dateFormat, true);
		m_sheet.addCell(v_dateCell);
	}

	protected void addEnum(int p_column, int p_row, Enum<?> p_value, WritableCellFormat p_format) throws Exception {
		// A null enum writes an empty label instead of failing.
		addLabel(p_column, p_row, p_value != null ? p_value.name() : "", p_format);
	}

	/**
	 * Builds "#." plus one "#" per fraction digit, defaulting to two: null gives "#.##", 3 gives
	 * "#.###" and 0 gives "#.".
	 */
	protected NumberFormat getNumberFormat(Integer p_fractionDigits) {
		int v_fractionDigits = 2;
		if (p_fractionDigits != null) {
			v_fractionDigits = p_fractionDigits;
		}

		StringBuffer v_format = new StringBuffer("#.");
		for (int i = 0; i < v_fractionDigits; i++) {
			v_format.append("#");
		}

		NumberFormat v_numberFormat = new NumberFormat(v_format.toString());
		return v_numberFormat;
	}

	/**
	 * Each call creates a new font and format. Null colours keep JXL defaults, and wrapping is
	 * switched on only when p_wrap is true, so null and false behave alike.
	 */
	public WritableCellFormat format(WritableFont.FontName p_fonteName, boolean p_bold, int p_size, Alignment p_alignment,
			VerticalAlignment p_verticalAlignment, boolean p_border, boolean p_italic, Colour v_fonteColour,
			Colour v_backColour, Boolean p_wrap) throws Exception {

		WritableFont v_font = new WritableFont(p_fonteName, p_size);
		if (p_bold) {
			v_font.setBoldStyle(WritableFont.BOLD);
		}

		v_font.setItalic(p_italic);

		if (v_fonteColour != null) {
			v_font.setColour(v_fonteColour);
		}

		WritableCellFormat v_format = new WritableCellFormat(v_font);

		v_format.setAlignment(p_alignment);
		v_format.setVerticalAlignment(p_verticalAlignment);

		if (p_border) {
			v_format.setBorder(Border.ALL, BorderLineStyle.THIN);
		}

		if (v_backColour != null) {
			v_format.setBackground(v_backColour);
		}

		if (p_wrap != null && p_wrap) {
			v_format.setWrap(p_wrap);
		}

		return v_format;
	}

	protected WritableCellFormat format(WritableFont.FontName p_fonteName, boolean p_bold, int p_size, Alignment p_alignment,
			VerticalAlignment p_verticalAlignment, boolean p_border, boolean p_wrapText) throws Exception {
		return format(p_fonteName, p_bold, p_size, p_alignment, p_verticalAlignment, p_border, false, null, null,
				Boolean.valueOf(p_wrapText));
	}

	protected WritableCellFormat format(WritableFont.FontName p_fonteName, boolean p_bold, int p_size, Alignment p_alignment,
			VerticalAlignment p_verticalAlignment, boolean p_border, Colour p_fonteColour, Colour p_backColour,
			Boolean p_wrap) throws Exception {
		return format(p_fonteName, p_bold, p_size, p_alignment, p_verticalAlignment, p_border, false, p_fonteColour,
				p_backColour, p_wrap);
	}

	/**
	 * Merges row 0 through getEndRowHeaderMainTitle across one column per registered title and
	 * writes the title into the top-left cell. For example, 4 titles with the default end row 0
	 * merge A1:D1. Nothing is written when no titles are registered.
	 */
	protected void writeMainTitle() throws Exception {
		
		int v_totalColumns = m_mapTitleParameter.size();
		if (v_totalColumns > 0) {
			m_sheet.mergeCells(0, 0, v_totalColumns - 1, getEndRowHeaderMainTitle());
			addLabel(0, 0, m_title, format(WritableFont.TIMES, true, 16, Alignment.CENTRE, VerticalAlignment.CENTRE, true, Colour.BLACK, Colour.GRAY_25, null));
		}
	}

	protected void writeSpanTitle() throws Exception {
		Set<Map.Entry<String, HeaderTitleParameter>> v_entryMap = m_mapHeaderSpanTitle.entrySet();
		
		if (v_entryMap.size() > 0) {
			int v_row = getEndRowHeaderMainTitle() + 1;
			
			WritableCellFormat v_format = format(WritableFont.TIMES, true, 16, Alignment.CENTRE, VerticalAlignment.CENTRE, true, Colour.BLACK, Colour.GRAY_25, null);
			// Every column is prefilled with an empty label in the span format, so columns without
			// a span still get the border and grey background.
			for(int c_column = 0; c_column < getTotalColumns(); c_column++) {
				addLabel(c_column, v_row, "", v_format);
			}
			
			for (Map.Entry<String, HeaderTitleParameter> v_entry : v_entryMap) {
				String v_title = v_entry.getKey();
				HeaderTitleParameter v_headerTitleParameter = v_entry.getValue();
				
				m_sheet.mergeCells(v_headerTitleParameter.m_startCol, v_row, v_headerTitleParameter.m_endCol, v_row);
				addLabel(v_headerTitleParameter.m_startCol, v_row, v_title, v_format);
			}
		}
	}

	/**
	 * Last row of the merged main title; overriding it makes the title taller and moves the span
	 * title row down.
	 */
	protected int getEndRowHeaderMainTitle() {
		return 0;
	}

	protected int getTotalColumns() {
		return m_mapTitleParameter.size();
	}

	private void writeColumnTitle() throws Exception {
		for (TitleParameter v_titleParameter : m_mapTitleParameter) {
			addLabel(v_titleParameter.getColumn(), v_titleParameter.getRow(), v_titleParameter.getTitle(),
					v_titleParameter.getFormat());
		}
	}

	/**
	 * Only records the header; writeColumnTitle writes it during create, so it must be registered
	 * before then, normally from addColumnsTitle.
	 */
	public void addTitleColumn(int p_cellSize, int p_row, int p_column, String p_title, WritableCellFormat p_format)
			throws Exception {
		m_mapTitleParameter.add(new TitleParameter(p_cellSize, p_row, p_column, p_title, p_format));
	}

	/*
	 * Registers a header title spanning columns. Adding a title that already exists extends its span up to the
	 * given column.
	 */
	protected void addHeaderSpanTitle(String p_title, int p_column) {
		if (m_mapHeaderSpanTitle.containsKey(p_title)) {
			m_mapHeaderSpanTitle.get(p_title).refresh(p_column);
		} else {
			m_mapHeaderSpanTitle.put(p_title, new HeaderTitleParameter(p_column, p_column));
		}
	}

	protected void addHeaderSpanTitles() throws Exception {
	}

	/**
	 * Releases resources when create never ran or failed. After a successful create, only the byte
	 * stream is closed, which has no effect on a ByteArrayOutputStream.
	 */
	public void close() throws IOException, WriteException {
		if (m_outputStream != null) {
			m_outputStream.close();
		}
		
		if (m_workbook != null) {
			m_workbook.close();
		}
	}
	
	public void setColumnWidth(int p_column, int p_width) {
		CellView v_cellView = new CellView();
		v_cellView.setSize(p_width);
		m_sheet.setColumnView(p_column, v_cellView);
	}

	/**
	 * Immutable description of one header cell: its position, text, format and a cell size.
	 */
	class TitleParameter {
		private final int m_cellSize;
		private final int m_row;
		private final int m_column;
		private final String m_titleCell;
		private final WritableCellFormat m_format;

		public TitleParameter(int p_cellSize, int p_row, int p_column, String p_title, WritableCellFormat p_format) {
			m_cellSize = p_cellSize;
			m_row = p_row;
			m_column = p_column;
			m_titleCell = p_title;
			m_format = p_format;
		}

		public int getCellSize() {
			return m_cellSize;
		}

		public int getRow() {
			return m_row;
		}

		public int getColumn() {
			return m_column;
		}

		public String getTitle() {
			return m_titleCell;
		}

		public WritableCellFormat getFormat() {
			return m_format;
		}
	}

	/**
	 * Column range of one span title; the start is fixed and refresh moves the end.
	 */
	private class HeaderTitleParameter {
		private int m_endCol;
		private final int m_startCol;

		public HeaderTitleParameter(int p_startCol, int p_endCol) {
			m_endCol = p_endCol;
			m_startCol = p_startCol;
		}

		public void refresh(int p_column) {
			m_endCol = p_column;
		}
	}
}

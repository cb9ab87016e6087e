/*
 * Provides a base for importing rows from the first sheet of an .xls workbook through the jxl
 * library, and leaves what each row means to subclasses. execute opens the file, walks rows from
 * the start row, skips rows that hasData rejects and hands the rest to processFields. It counts
 * each row as a success, a warning or an error and writes HTML-tinted progress lines into the
 * caller's StringBuilder. Subclasses read cells through the getFieldAs helpers, which share one
 * mandatory and empty-text check and rethrow parse failures as ALFWException. The cursor
 * m_lineCount is shared by getNextRow, the log lines and getLineCount, so during processFields it
 * holds the 1-based number of the current row.
 */
package br.com.cyterix.alfw.util;

import android.util.Log;

import br.com.cyterix.alfw.exceptions.ALFWException;
import br.com.cyterix.alfw.exceptions.AlfwImporterWarningException;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.NumberFormulaCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;

public abstract class ExcelImporter {

	/**
	 * Shared by getFieldAsDate to parse text cells; cells typed DATE never reach them.
	 */
	public static DateFormat DATE_WITH_TIME_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	public static DateFormat DATE_NO_TIME_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

	private Sheet m_sheet;
	private StringBuilder m_logOutput;

	private Workbook m_workbook;
	/**
	 * Zero-based index of the next row to read; execute resets it to m_startRow after opening, and
	 * getNextRow moves it past each row it reads, so after reading row index 4 it holds 5.
	 */
	private int m_lineCount = 0;
	private boolean m_treatNullNumbersAsZero = true;
	private String m_fileName;
	private Integer m_startRow = 0;

	public ExcelImporter(String p_fileName, Integer p_startRow) {

		m_fileName = p_fileName;
		m_startRow = p_startRow;
	}

	protected void openFile() throws BiffException, IOException {

		WorkbookSettings v_workbookSettings = new WorkbookSettings();
		// Workbook text is decoded as Windows-1252, and only the first sheet is ever read.
		v_workbookSettings.setEncoding("cp1252");
		m_workbook = Workbook.getWorkbook(new File(m_fileName), v_workbookSettings);
		m_sheet = m_workbook.getSheet(0);
	}

	protected void closeFile() {
		if (m_workbook != null)
			m_workbook.close();
	}

	/**
	 * Returns null once the cursor passes the sheet's last row, or at the first row with no cells,
	 * which ends the execute loop even if rows follow; the cursor advances in every case.
	 */
	protected Cell[] getNextRow() throws IOException {

		Cell[] v_cells = null;

		if (m_lineCount < m_sheet.getRows()) {

			if (m_sheet.getRow(m_lineCount).length == 0) {

				// SE ACHOU UMA ROW SEM CELULAS ENTAO TERMINA O PROCESSO
			} else {
				v_cells = m_sheet.getRow(m_lineCount);
			}
		}

		m_lineCount++;

		return v_cells;
	}

	/**
	 * Returns false only when the outer handler caught something, such as a failure to open the
	 * file; rows that failed or warned still give true. Rows that hasData rejects are counted in
	 * none of the three totals.
	 */
	public boolean execute(StringBuilder p_logOutput) {

		m_logOutput = p_logOutput;

		log("---------------------");
		log("Importando : " + m_fileName);

		int v_countSucess = 0;
		int v_countWarning = 0;
		int v_countError = 0;

		boolean v_seriousErrorOcurred = false;
		boolean v_errorOcurred = false;
		boolean v_warningOcurred = false;

		try {

			try {
				openFile();
				// Reset after opening, so calling execute again starts over at the configured row.
				m_lineCount = m_startRow;

				Cell[] v_fields = null;
				while ((v_fields = getNextRow()) != null) {

					// Each row has its own handler, so a failing row is logged and counted and the
					// loop moves on; AlfwImporterWarningException counts as a warning, and any
					// other exception counts as an error.
					try {

						if (v_fields.length > 0 && hasData(v_fields)) {

							processFields(v_fields);
							v_countSucess++;
						}
					} catch (AlfwImporterWarningException v_warningException) {
						v_warningOcurred = true;
						// The cursor is already past the row, so this is the 1-based row number:
						// sheet index 4 logs "linha 5".
						log("Aviso: linha " + m_lineCount, v_warningException);
						v_countWarning++;
					} catch (Exception v_exception) {
						Log.e("Armazem", v_exception.getMessage(), v_exception);
						v_errorOcurred = true;
						log("Erro processando linha " + m_lineCount, v_exception);
						v_countError++;
					}
				}
			} catch (Exception v_exception) {

				Log.e("Armazem", v_exception.getMessage(), v_exception);
				// Failures opening the workbook or reading rows land here and mark the whole
				// import as not done.
				v_seriousErrorOcurred = true;
				log("Não foi possível ler o arquivo <b>" + m_fileName + "</b> verifique se o mesmo existe ou se não está aberto por outro programa.", v_exception);
			}
		} finally {
			// Runs even when opening failed; closeFile skips a workbook that was never opened.
			closeFile();
		}

		log("=== Registros com sucesso: " + v_countSucess);
		log("=== Registros com aviso: " + v_countWarning);
		log("=== Registros com erros: " + v_countError);

		// The closing line reports the worst outcome seen, checked in the order serious, error,
		// warning, then success.
		if (v_seriousErrorOcurred) {
			log("<font color='red'> ATENÇÂO: Importação do arquivo <b>" + m_fileName + "</b> não foi realizada!</font>");
		} else if (v_errorOcurred) {
			log("<font color='red'>NOTA: Importação do arquivo " + m_fileName + " realizada com alguns registros ignorados.</font>");
		} else if (v_warningOcurred) {
			log("<font color='black'>Importaçãodo arquivo <b>" + m_fileName + "</b> finalizada com alguns avisos.</font>");
		} else {
			log("<font color='green'>Importação do arquivo <b>" + m_fileName + "</b> finalizada com SUCESSO!</font>");
		}

		return !v_seriousErrorOcurred;
	}

	protected String getFieldAsString(boolean p_mandatory, int p_fieldNumber, Cell[] p_fields, String p_fieldName) throws Exception {

		String v_fieldValue = getAndCheckFieldAsString(p_mandatory, p_fieldNumber, p_fields, p_fieldName);

		return v_fieldValue;
	}

	/**
	 * A missing column and an empty string both become null, and with p_mandatory either one
	 * throws: on a three-cell row, mandatory field 5 fails with the "não existe" message, while
	 * optional field 5 returns null.
	 */
	private String getAndCheckFieldAsString(boolean p_mandatory, int p_fieldNumber, Cell[] p_fields, String p_fieldName) throws Exception {
		if (p_mandatory && p_fieldNumber >= p_fields.length) {
			throw new ALFWException("Campo " + p_fieldNumber + " (" + p_fieldName + ") é obrigatório porém não existe no registro");
		}

		String v_fieldValue = null;
		if (p_fieldNumber < p_fields.length) {
			v_fieldValue = p_fields[p_fieldNumber].getContents();
		}

		if (v_fieldValue != null && "".equals(v_fieldValue))
			v_fieldValue = null;

		if (p_mandatory && v_fieldValue == null) {

			throw new ALFWException("Campo obrigatório " + p_fieldNumber + " (" + p_fieldName + ") é obrigatório, porém está vazio");
		}

		return v_fieldValue;
	}

	protected Integer getFieldAsInteger(boolean p_mandatory, int p_fieldNumber, Cell[] p_fields, String p_fieldName) throws Exception {

		try {

			Integer v_integerValue = null;

			String v_stringValue = getAndCheckFieldAsString(p_mandatory, p_fieldNumber, p_fields, p_fieldName);

			// Columns beyond the row count as EMPTY, so only the text path applies. Numeric cells
			// are read as doubles and truncated by the int cast, so 3.7 gives 3; other cells go
			// through Integer.parseInt on their text.
			CellType v_cellType = (p_fieldNumber < p_fields.length) ? p_fields[p_fieldNumber].getType() : CellType.EMPTY;
			if (v_cellType.equals(CellType.NUMBER)) {
				v_integerValue = (int) ((NumberCell) p_fields[p_fieldNumber]).getValue();
			} else if (v_cellType.equals(CellType.NUMBER_FORMULA)) {
				v_integerValue = (int) ((NumberFormulaCell) p_fields[p_fieldNumber]).getValue();
			} else if (v_stringValue != null) {
				v_integerValue = Integer.parseInt(v_stringValue);
			}

			return v_integerValue;

		} catch (Exception v_exception) {
			// Any failure above, for example text "abc", is rethrown as ALFWException naming the
			// field number, the field name and the target type.
			throw new ALFWException("Erro processando campo " + p_fieldNumber + "(" + p_fieldName + ") Integer --> " + v_exception.getMessage());
		}
	}

	protected Enum<?> getFieldAsEnum(boolean p_mandatory, int p_fieldNumber, Cell[] p_fields, String p_fieldName, Class<? extends Enum<?>> p_enumClass)
			throws Exception {

		try {

			String v_stringValue = getAndCheckFieldAsString(p_mandatory, p_fieldNumber, p_fields, p_fieldName);
			if (v_stringValue == null)
				return null;

			Enum<?>[] v_enumConstants = p_enumClass.getEnumConstants();
			for (Enum<?> v_enumConstant : v_enumConstants) {

				// The match is exact and case-sensitive, so text "ativo" does not match a constant
				// ATIVO, and the method throws.
				if (v_enumConstant.name().equals(v_stringValue)) {

					return v_enumConstant;
				}
			}

			throw new ALFWException("Valor da constante do ENUM inválido: " + v_stringValue);

		} catch (Exception v_exception) {

			throw new ALFWException("Erro processando campo " + p_fieldNumber + "(" + p_fieldName + ") Enum --> " + v_exception.getMessage());
		}
	}

	protected Double getFieldAsDouble(boolean p_mandatory, int p_fieldNumber, Cell[] p_fields, String p_fieldName) throws Exception {

		try {

			Double v_doubleValue = null;

			String v_stringValue = getAndCheckFieldAsString(p_mandatory, p_fieldNumber, p_fields, p_fieldName);
			if (v_stringValue != null) {
				// Comma separators become dots, so text "1,5" parses as 1.5; numeric cells ignore
				// this text and use their stored double.
				v_stringValue = v_stringValue.replace(",", ".");
			}

			CellType v_cellType = (p_fieldNumber < p_fields.length) ? p_fields[p_fieldNumber].getType() : CellType.EMPTY;
			if (v_cellType.equals(CellType.NUMBER)) {
				v_doubleValue = ((NumberCell) p_fields[p_fieldNumber]).getValue();
			} else if (v_cellType.equals(CellType.NUMBER_FORMULA)) {
				v_doubleValue = ((NumberFormulaCell) p_fields[p_fieldNumber]).getValue();
			} else if (v_stringValue != null) {
				v_doubleValue = Double.parseDouble(v_stringValue);
			}

			return v_doubleValue;

		} catch (Exception v_exception) {
			throw new ALFWException("Erro processando campo " + p_fieldNumber + "(" + p_fieldName + ") Double --> " + v_exception.getMessage());
		}
	}

	protected Date getFieldAsDate(boolean p_dateWithTime, boolean p_mandatory, int p_fieldNumber, Cell[] p_fields, String p_fieldName) throws Exception {

		try {

			Date v_dateValue = null;

			String v_stringValue = getAndCheckFieldAsString(p_mandatory, p_fieldNumber, p_fields, p_fieldName);

			CellType v_cellType = (p_fieldNumber < p_fields.length) ? p_fields[p_fieldNumber].getType() : CellType.EMPTY;
			// DATE cells give their stored Date; any other non-empty cell is parsed as text with
			// the date-only or the date-and-time pattern, chosen by p_dateWithTime.
			if (v_cellType.equals(CellType.DATE)) {
				v_dateValue = ((DateCell) p_fields[p_fieldNumber]).getDate();
			} else if (v_stringValue != null) {

				DateFormat v_dateFormat;
				if (p_dateWithTime) {
					v_dateFormat = DATE_WITH_TIME_FORMAT;
				} else {
					v_dateFormat = DATE_NO_TIME_FORMAT;
				}

				v_dateValue = v_dateFormat.parse(v_stringValue);
			}

			return v_dateValue;

		} catch (Exception v_exception) {
			throw new ALFWException("Erro processando campo " + p_fieldNumber + "(" + p_fieldName + ") Date --> " + v_exception.getMessage());
		}
	}

	public String getFileName() {
		return m_fileName;
	}

	protected abstract void processFields(Cell[] p_fields) throws Exception;

	protected abstract boolean hasData(Cell[] p_fields);

	public void logWarningMessage(String p_message) {

		// Uses the shared cursor, so when called from processFields it names the 1-based row being
		// handled.
		log("Aviso. Importação linha " + m_lineCount + ": " + p_message);
	}

	public int getLineCount() {

		return m_lineCount;
	}

	protected void log(String p_text) {

		// m_logOutput is set by execute, so logging works only once execute has started.
		m_logOutput.append(p_text + "\n");
	}

	protected void log(String p_text, Exception p_exception) {
		// ALFWException messages are logged as they stand; other exceptions get their simple class
		// name added in front.
		if (p_exception instanceof ALFWException) {

			log(p_text + " : " + p_exception.getMessage());
		} else {
			log(p_text + " : " + p_exception.getClass().getSimpleName() + " : " + p_exception.getMessage());
		}
	}

	public void setTreatNullNumbersAsZero(boolean treatNullNumbersAsZero) {
		this.m_treatNullNumbersAsZero = treatNullNumbersAsZero;
	}

	public boolean getTreatNullNumbersAsZero() {
		return m_treatNullNumbersAsZero;
	}
}

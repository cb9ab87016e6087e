/*
 * Sends customers through a spreadsheet file and back. CustomerExport writes the column titles and
 * one row per Object[] of name, city, credit and kind, and export() saves the file in the cache
 * directory. CustomerImport reads the file, builds a CustomerDto from each row and saves it
 * through the controller. The log written by execute carries per-row warnings and errors and the
 * final counts that the tests check.
 */
package br.com.cyterix.alfw.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import jxl.Cell;
import jxl.write.WritableCellFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.cyterix.alfw.CallerApplication;
import br.com.cyterix.alfw.caller.domain.Customer;
import br.com.cyterix.alfw.caller.generated.CustomerDto;
import br.com.cyterix.alfw.exceptions.AlfwImporterWarningException;

/** L23 customers exported to a spreadsheet and imported back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CallerApplication.class)
public class ExcelJobsTest {

	static class CustomerExport extends LfwExcel {
		/**
		 * Each array holds name, city, credit and kind in that order, matching the column titles.
		 */
		private final List<Object[]> m_rows;

		CustomerExport(List<Object[]> p_rows) throws Exception {
			super("Clientes", "Clientes da loja");
			m_rows = p_rows;
		}

		@Override
		protected void addColumnsTitle() throws Exception {
			String[] v_titles = { "Nome", "Cidade", "Crédito", "Tipo" };
			for (int v_column = 0; v_column < v_titles.length; v_column++) {
				addTitleColumn(20, 0, v_column, v_titles[v_column], new WritableCellFormat());
			}
		}

		@Override
		protected void writeContent() throws Exception {
			// Data starts at row 1, below the titles, so list element i goes to sheet row i + 1,
			// and the third customer lands in row 3.
			for (int v_row = 1; v_row <= m_rows.size(); v_row++) {
				Object[] v_values = m_rows.get(v_row - 1);
				addLabel(0, v_row, (String) v_values[0], new WritableCellFormat());
				addLabel(1, v_row, (String) v_values[1], new WritableCellFormat());
				// A Double credit is written as a number in m_floatFormat and a String as text,
				// while null leaves the cell empty. The text case lets a test put a credit that
				// cannot be parsed into the file.
				if (v_values[2] instanceof Double) {
					addDouble(2, v_row, (Double) v_values[2], m_floatFormat);
				} else if (v_values[2] != null) {
					addLabel(2, v_row, (String) v_values[2], new WritableCellFormat());
				}
				// A null kind leaves the cell empty, which the import reads back as a null kind,
				// as Dora shows.
				if (v_values[3] != null) {
					addEnum(3, v_row, (Enum<?>) v_values[3], new WritableCellFormat());
				}
			}
		}
	}

	static class CustomerImport extends ExcelImporter {
		CustomerImport(String p_fileName) {
			super(p_fileName, 1);
		}

		@Override
		protected boolean hasData(Cell[] p_fields) {
			// A row counts as data only when its first cell, the name, holds text.
			return p_fields[0].getContents().length() > 0;
		}

		@Override
		protected void processFields(Cell[] p_fields) throws Exception {
			CustomerDto v_customer = new CustomerDto();
			v_customer.setName(getFieldAsString(true, 0, p_fields, "Nome"));
			v_customer.setCity(getFieldAsString(false, 1, p_fields, "Cidade"));
			v_customer.setCredit(getFieldAsDouble(false, 2, p_fields, "Crédito"));
			v_customer.setKind((Customer.Kind) getFieldAsEnum(false, 3, p_fields, "Tipo", Customer.Kind.class));
			// Column 4, "Desde", is read although the export writes only columns 0 to 3.
			v_customer.setSince(getFieldAsDate(false, false, 4, p_fields, "Desde"));
			// A blank city comes back null, so Bruno's empty city raises a warning and the row is
			// skipped rather than saved.
			if (v_customer.getCity() == null) {
				throw new AlfwImporterWarningException("cliente " + v_customer.getName() + " sem cidade não foi importado");
			}
			AlfwUtil.getController().saveDomain(v_customer);
		}
	}

	private static String export(Object[]... p_rows) throws Exception {
		// Every call writes to the same clientes.xls path and returns that path for
		// CustomerImport.
		String v_file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clientes.xls").getPath();
		new CustomerExport(Arrays.asList(p_rows)).saveToFile(v_file);
		return v_file;
	}

	@Test
	public void L23_customersExportedToASpreadsheetAreImportedBack() throws Exception {
		// Dora has neither credit nor kind and still imports with a null kind, so all three rows
		// count as successes.
		String v_file = export(new Object[] { "Ana", "Serra", 10.5, Customer.Kind.VAREJO },
				new Object[] { "Bruno", "Vitória", 2.0, Customer.Kind.ATACADO }, new Object[] { "Dora", "Serra", null, null });
		StringBuilder v_log = new StringBuilder();

		assertTrue(new CustomerImport(v_file).execute(v_log));
		assertTrue(v_log.toString(), v_log.toString().contains("=== Registros com sucesso: 3"));
		assertNull(((CustomerDto) AlfwUtil.getController().getDomain(CustomerDto.class, CustomerDto.NAME, "Dora")).getKind());
		CustomerDto v_ana = (CustomerDto) AlfwUtil.getController().getDomain(CustomerDto.class, CustomerDto.NAME, "Ana");
		assertEquals("Serra", v_ana.getCity());
		assertEquals(10.5, v_ana.getCredit(), 0);
		assertEquals(Customer.Kind.VAREJO, v_ana.getKind());
	}

	@Test
	public void L23_aRowWithAWarningOrAnErrorIsCountedAndSkipped() throws Exception {
		// Ana imports, Bruno's blank city gives a warning and Carla's text credit fails as a
		// Double, so each count is 1 and only Ana is stored.
		String v_file = export(new Object[] { "Ana", "Serra", 10.5, Customer.Kind.VAREJO },
				new Object[] { "Bruno", "", 2.0, Customer.Kind.ATACADO },
				new Object[] { "Carla", "Serra", "muito", Customer.Kind.VAREJO });
		StringBuilder v_log = new StringBuilder();

		assertTrue(new CustomerImport(v_file).execute(v_log));
		String v_text = v_log.toString();
		assertTrue(v_text, v_text.contains("Aviso: linha 3 : cliente Bruno sem cidade não foi importado"));
		assertTrue(v_text, v_text.contains("Erro processando linha 4 : Erro processando campo 2(Crédito) Double"));
		assertTrue(v_text, v_text.contains("=== Registros com sucesso: 1\n=== Registros com aviso: 1\n=== Registros com erros: 1"));
		assertEquals(1, AlfwUtil.getController().countDomain(CustomerDto.class, null));
		// For a file that does not exist, execute returns false.
		assertTrue(!new CustomerImport(v_file + ".nada").execute(new StringBuilder()));
	}
}

/*
 * Shared test helpers. They write .xls workbooks with Apache POI, turn Turtle into RDF files with
 * Jena, read output files as UTF-8 text and run SPARQL ASK queries. PREFIXES is put in front of
 * both the Turtle input and the ASK patterns, so tests use the same short names in input and
 * assertions.
 */
package eu.fentenex.operations.tools;

import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.tenforce.jena.JenaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/** Writes the .xls and RDF input of the tests, reads and asks what a tool wrote. */
public final class Xls {

	/** The prefixes of the Turtle input and of the ASK patterns. */
	public static final String PREFIXES = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> "
			+ "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> PREFIX skos: <http://www.w3.org/2004/02/skos/core#> "
			+ "PREFIX skosXl: <http://www.w3.org/2008/05/skos-xl#> PREFIX esco: <http://data.europa.eu/esco/model#> "
			+ "PREFIX t3: <http://www.mondeca.com/system/t3#> PREFIX flow: <http://data.europa.eu/esco/flow#> "
			+ "PREFIX eurovoc: <http://eurovoc.europa.eu/schema#> PREFIX lang: <http://www.lingvoj.org/lang/> "
			+ "PREFIX e: <http://data.europa.eu/esco/> PREFIX c: <http://data.europa.eu/esco/Concept/> "
			+ "PREFIX l: <http://data.europa.eu/esco/label/> PREFIX x: <http://x/> ";

	private Xls() {
	}

	/**
	 * Each array becomes one sheet, in order. Rows keep their index, so rows[r] becomes sheet row
	 * r. A null row is skipped and leaves a blank row; a null cell leaves an empty cell. For
	 * example {{"a"}, null, {"b"}} gives rows 0 and 2. Every cell is written as a string.
	 */
	public static void write(String path, String[][]... sheets) throws IOException {
		HSSFWorkbook workbook = new HSSFWorkbook();
		for (String[][] rows : sheets) {
			HSSFSheet sheet = workbook.createSheet();
			for (int r = 0; r < rows.length; r++) {
				if (rows[r] == null) {
					continue; // a blank row
				}
				HSSFRow row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					if (rows[r][c] != null) {
						row.createCell(c).setCellValue(rows[r][c]);
					}
				}
			}
		}
		File file = new File(path);
		// The parent directory is created first, so the path must include a directory part.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
	}

	/** Writes the Turtle, read with the prefixes above, as an RDF file. */
	public static void rdf(String path, String turtle) {
		Model model = ModelFactory.createDefaultModel();
		// Parsed with no base URI, so the Turtle must use full IRIs or the prefixes above.
		model.read(new StringReader(PREFIXES + turtle), null, "TURTLE");
		JenaUtils.write(model, new File(path));
	}

	public static String read(String path) throws IOException {
		return FileUtils.readFileToString(new File(path), StandardCharsets.UTF_8);
	}

	/**
	 * The pattern becomes the body of ASK { }. The result is true when at least one binding
	 * matches in the model.
	 */
	public static boolean ask(Model model, String pattern) {
		return QueryExecutionFactory.create(PREFIXES + "ASK { " + pattern + " }", model).execAsk();
	}
}

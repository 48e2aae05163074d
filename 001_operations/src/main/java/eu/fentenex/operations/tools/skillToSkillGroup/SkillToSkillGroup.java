/*
 * Reads skill and skill-group URI pairs from the first sheet of a configured Excel file and writes
 * them as relations into a new Jena model, which is saved to a configured RDF file. run drives the
 * flow: getSkillToSkillGroups turns usable rows into SkillToSkillGroupBean pairs, each pair is
 * handed to ModelOperations, and the model is written once at the end. Both file paths come from
 * system properties, so those properties must be set before run is called.
 */
package eu.fentenex.operations.tools.skillToSkillGroup;

import com.google.common.base.Strings;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.excel.ExcelMapProcessor;
import eu.fentenex.operations.excel.ExcelProcessor;
import eu.fentenex.operations.mondeca.ModelOperations;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.stereotype.Service;

/**
 * Creates broader/narrower relations between skills and skill groups. The
 * first column of the Excel file holds the skill URI, the fifth column the
 * skill group URI.
 */
@Service
public class SkillToSkillGroup implements Runnable {

	private static final Logger log = LoggerFactory
			.getLogger(SkillToSkillGroup.class);

	// Excel file with the skill to skill group rows
	@Value("#{systemProperties['skillToSkillGroup.excelFile']}")
	private String excelFile;

	// RDF file the relations are written to
	@Value("#{systemProperties['skillToSkillGroup.rdfFile']}")
	private String rdfFile;

	private final ExcelProcessor excelProcessor = new ExcelProcessor();
	private final ModelOperations modelOperations = new ModelOperations();

	@Override
	public void run() {
		File excel = new File(excelFile);
		log.info("Start importing file '{}'", excel.getName());

		// The model starts empty on each run, so the output holds only relations taken from this
		// Excel file.
		Model model = ModelFactory.createDefaultModel();
		for (SkillToSkillGroupBean row : getSkillToSkillGroups(excel)) {
			modelOperations.createBroaderNarrowRelation(model, row.getSkillGroupUri(), row.getSkillUri());
		}
		// Written only after every row has been added; an Excel file with no usable rows still
		// leads to a write call with an empty model.
		JenaUtils.write(model, new File(rdfFile));
	}

	private Collection<SkillToSkillGroupBean> getSkillToSkillGroups(File file) {
		log.info("Processing file '{}'.", file);

		// Final so that the anonymous row processor below can add to it.
		final Collection<SkillToSkillGroupBean> result = new ArrayList<SkillToSkillGroupBean>();

		HSSFSheet sheet = excelProcessor.getSheet(new FileSystemResource(file), 0);
		// Keys are given by column position, matching the first and fifth columns named in the
		// class comment; the null entries leave the columns between them without a key.
		excelProcessor.processRows(sheet, new String[] {"skillUri", null, null, null, "skillGroupUri"}, new ExcelMapProcessor() {
			@Override
			public void process(int rowNumber, Map<String, String> row) {
				String skillUri = row.get("skillUri");
				String skillGroupUri = row.get("skillGroupUri");
				// A row missing either value is dropped without any log message.
				if (Strings.isNullOrEmpty(skillUri) || Strings.isNullOrEmpty(skillGroupUri)) {
					return;
				}

				if (StringUtils.startsWith(skillUri, "http://") && StringUtils.startsWith(skillGroupUri, "http://")) {
					// The constructor takes the group URI first and the skill URI second; both are
					// Strings, so a swapped order would still compile.
					result.add(new SkillToSkillGroupBean(skillGroupUri, skillUri));
				}
			}
		});
		return result;
	}

	/**
	 * Immutable pair of one skill URI and its skill group URI, built only from rows that passed
	 * the checks above.
	 */
	public static class SkillToSkillGroupBean {
		private final String skillGroupUri;
		private final String skillUri;

		public SkillToSkillGroupBean(String skillGroupUri, String skillUri) {
			this.skillGroupUri = skillGroupUri;
			this.skillUri = skillUri;
		}

		public String getSkillGroupUri() {
			return skillGroupUri;
		}

		public String getSkillUri() {
			return skillUri;
		}
	}
}

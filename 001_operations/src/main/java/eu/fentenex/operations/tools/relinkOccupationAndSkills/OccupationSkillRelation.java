/*
 * Reads occupation–skill URI pairs from the first sheet of an Excel workbook and returns them as
 * immutable value objects. getRelationsFromExcel fixes the sheet index and the column layout.
 * getOccupationSkillRelations then walks the rows through ExcelProcessor, and an anonymous row
 * callback appends each accepted pair to one list that the method returns. Duplicate pairs are not
 * removed here.
 */
package eu.fentenex.operations.tools.relinkOccupationAndSkills;

import com.google.common.base.Strings;

import eu.fentenex.operations.excel.ExcelMapProcessor;
import eu.fentenex.operations.excel.ExcelProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;

public class OccupationSkillRelation {
	private static final Logger log = LoggerFactory.getLogger(OccupationSkillRelation.class);
	
	private final String occupation;
	private final String skill;
	
	public static Collection<OccupationSkillRelation> getRelationsFromExcel (File excel) {
		final int sheetIndex = 0;

		// Column names go by position. The second slot is null, and occupationUri and skillUri are
		// the only keys the row callback reads.
		String[] columnNames = new String[] {"occupationUri", null, "skillUri"};

		return getOccupationSkillRelations(excel, sheetIndex, columnNames);
	}
	
	private static Collection<OccupationSkillRelation> getOccupationSkillRelations(File excel, int sheetIndex, String[] columnNames) {
		final ExcelProcessor excelProcessor = new ExcelProcessor();
		
		log.info("Processing file '{}'.", excel);
		
		// Declared final so the anonymous callback can append to it. It stays empty when no row
		// passes the checks.
		final Collection<OccupationSkillRelation> result = new ArrayList<>();

		final HSSFSheet sheet = excelProcessor.getSheet(new FileSystemResource(excel), sheetIndex);
		excelProcessor.processRows(sheet, columnNames, new ExcelMapProcessor() {
			@Override
			public void process(int rowNumber, Map<String, String> row) {
				String occupationUri = row.get("occupationUri");
				String skillUri = row.get("skillUri");
				
				if (Strings.isNullOrEmpty(occupationUri) || !StringUtils.startsWith(occupationUri, "http://"))
					return;
				
				if (Strings.isNullOrEmpty(skillUri) || !StringUtils.startsWith(skillUri, "http://"))
					return;
									
				result.add(new OccupationSkillRelation(occupationUri, skillUri));
			}
		});
		return result;
	}

	
	public OccupationSkillRelation(String occupation,
			String skill) {
		this.occupation = occupation;
		this.skill = skill;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getSkill() {
		return skill;
	}
}

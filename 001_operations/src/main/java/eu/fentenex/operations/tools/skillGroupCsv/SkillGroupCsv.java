/*
 * Writes one CSV file for each language supported for the skill pillar, with one line per skill
 * group. Each line holds the group's concept URI, the type SKILLGROUP and its description as the
 * English reference. The file name joins the language code, the type and the current date. Because
 * SkillGroupService is asked for the groups once per language, the skill-group file is read once
 * for each file written.
 */
package eu.fentenex.operations.tools.skillGroupCsv;

import com.Ostermiller.util.ExcelCSVPrinter;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import eu.fentenex.core.Pillar;
import eu.fentenex.operations.csv.CsvWriterService;
import eu.fentenex.operations.tools.labelConverter.beans.CSVLine;
import eu.fentenex.operations.tools.skillGroup.SkillGroupBean;
import eu.fentenex.operations.tools.skillGroup.SkillGroupService;
import eu.fentenex.utils.Language;
import eu.fentenex.utils.LanguageService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Creates a CSV file for all SkillGroups known. Uses {@link SkillGroupService} for this.
 */
@Component
public class SkillGroupCsv implements Runnable {

    @Autowired
    private LanguageService languageService;

    @Autowired(required = true)
    private CsvWriterService csvWriterService;

    @Autowired
    private SkillGroupService skillGroupService;

    @Override
    public void run() {
        // Languages are processed one after another; a failure in one stops the loop and no later
        // file is written.
        for (Language supportedLanguage : languageService.getSupportedLanguages(Pillar.skill)) {
            createCsv(supportedLanguage);
        }
    }

    private void createCsv(Language language) {
        // The printer is saved and closed in the finally block, so a file is closed even when
        // writing a line throws.
        ExcelCSVPrinter csvPrinter = csvWriterService.newPrinter(createFilename(language.getCode(), "SKILLGROUP"));
        try {
            writeSkills(csvPrinter, language);
        } finally {
            csvWriterService.saveAndClose(csvPrinter);
        }
    }

    /**
     * The language is a code such as de, which gives a name of the form de_SKILLGROUP_ followed by
     * the two-digit day, month and year separated by dots. A null or empty argument throws
     * IllegalStateException.
     */
    private static String createFilename(String language, String type) {
        Preconditions.checkState(!Strings.isNullOrEmpty(language));
        Preconditions.checkState(!Strings.isNullOrEmpty(type));

        String dateFormat = new SimpleDateFormat("dd.MM.yy").format(new Date());
        return language + "_" + type + "_" + dateFormat;
    }

    private void writeSkills(ExcelCSVPrinter csvPrinter, Language language) {
        for (SkillGroupBean skillGroup : skillGroupService.getSkillGroups()) {
            CSVLine csvLine = new CSVLine();
            // The full concept URI is stored here, not the bare SG_ id.
            csvLine.setUri(skillGroupService.getSkillGroupUri(skillGroup.getConceptId()).getURI());
            csvLine.setType("SKILLGROUP");
            csvLine.setReferenceEN(skillGroup.getDescription());
            csvLine.write(csvPrinter);
        }
    }

}

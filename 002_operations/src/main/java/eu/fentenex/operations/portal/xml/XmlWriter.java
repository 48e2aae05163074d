/*
 * Renders XML exports of a Jena model by running Velocity templates through a
 * VelocityModelTemplate, writing the result either to a caller's stream or to a file. Each export
 * has a File overload that opens the file and delegates to a stream overload. That stream overload
 * picks the default template under xmlTemplatePath, and the detail exports also offer a form that
 * takes an explicit template path and makes the actual call. Detail and cross-language exports
 * pass a concept scheme URI and a language collection, while the three relation exports pass only
 * a scheme. The writer keeps no state beyond its two constructor arguments, so its methods can be
 * called in any order.
 */
package eu.fentenex.operations.portal.xml;

import com.google.common.base.Function;
import com.tenforce.core.io.FileHelper;
import com.tenforce.exception.TenforceException;

import eu.fentenex.operations.portal.velocity.VelocityModelTemplate;

import java.io.File;
import java.io.OutputStream;
import java.util.Collection;

import javax.annotation.Nullable;

import org.apache.commons.io.IOUtils;

public class XmlWriter {
    /**
     * Template file names are appended directly to xmlTemplatePath with no separator inserted, so
     * a root of "xml/" with "detailed_skills.vm" gives "xml/detailed_skills.vm", while a root of
     * "xml" would give "xmldetailed_skills.vm".
     */
    private static final String templateDetailsOcc = "detailed_occupations.vm";
    private static final String templateNameDetailsSk = "detailed_skills.vm";
    private static final String templateNameDetailsQ = "detailed_qualifications.vm";
    private static final String templateNameCrossLanguage = "cross_language.vm";
    private static final String templateRelationsOccSk = "relationships_occ_sk.vm";
    private static final String templateRelationsOccQ = "relationships_occ_q.vm";
    private static final String templateRelationsQS = "relationships_q_sk.vm";

    private final String xmlTemplatePath;
    private final VelocityModelTemplate velocityModelTemplate;

    /**
     * Both arguments are passed to the null check through TenforceException.when before any field
     * is set; the path is kept as given and joined with template names only at call time.
     */
    public XmlWriter(VelocityModelTemplate velocityModelTemplate, String xmlTemplatePath) {
        TenforceException.when(velocityModelTemplate == null || xmlTemplatePath == null);
        this.velocityModelTemplate = velocityModelTemplate;
        this.xmlTemplatePath = xmlTemplatePath;
    }

    /**
     * The anonymous Function adapts the stream overload to openOutputStream, which owns opening
     * and closing the file; languages is final so the inner class can capture it. Every File
     * overload below repeats this pattern.
     */
    public void generateOccupationDetails(File output, final Collection<String> languages) {
        openOutputStream(output, new Function<OutputStream, Void>() {
            @Nullable
            @Override
            public Void apply(@Nullable OutputStream outputStream) {
                generateOccupationDetails(outputStream, languages);
                return null;
            }
        });
    }

    /**
     * Uses the default occupation template under the configured root; a caller needing another
     * template can use the three-argument form.
     */
    public void generateOccupationDetails(OutputStream output, Collection<String> languages) {
        generateOccupationDetails(output, xmlTemplatePath + templateDetailsOcc, languages);
    }

    /**
     * Renders templatePath against the ESCO occupations concept scheme; the path is passed on as
     * given, without xmlTemplatePath in front.
     */
    public void generateOccupationDetails(OutputStream output, String templatePath, Collection<String> languages) {
        velocityModelTemplate.processModelResourceTemplate(output, templatePath,
                "http://data.europa.eu/esco/ConceptScheme/ESCO_Occupations", languages);
    }

    public void generateSkillDetails(File output, final Collection<String> languages) {
        openOutputStream(output, new Function<OutputStream, Void>() {
            @Nullable
            @Override
            public Void apply(@Nullable OutputStream outputStream) {
                generateSkillDetails(outputStream, languages);
                return null;
            }
        });
    }

    public void generateSkillDetails(OutputStream output, Collection<String> languages) {
        generateSkillDetails(output, xmlTemplatePath + templateNameDetailsSk, languages);
    }

    public void generateSkillDetails(OutputStream output, String templatePath, Collection<String> languages) {
        velocityModelTemplate.processModelResourceTemplate(output, templatePath,
                "http://data.europa.eu/esco/ConceptScheme/ESCO_Skills", languages);
    }

    public void generateQualificationDetails(File output, final Collection<String> languages) {
        openOutputStream(output, new Function<OutputStream, Void>() {
            @Nullable
            @Override
            public Void apply(@Nullable OutputStream outputStream) {
                generateQualificationDetails(outputStream, languages);
                return null;
            }
        });
    }

    public void generateQualificationDetails(OutputStream output, Collection<String> languages) {
        generateQualificationDetails(output, xmlTemplatePath + templateNameDetailsQ, languages);
    }

    public void generateQualificationDetails(OutputStream output, String templatePath, Collection<String> languages) {
        velocityModelTemplate
                .processModelResourceTemplate(output, templatePath,
                        "http://data.europa.eu/esco/ConceptScheme/ESCO_Qualifications", languages);
    }

    /**
     * Unlike the detail exports, the concept scheme comes from the caller, so one template serves
     * any scheme.
     */
    public void generateCrossLanguageThesaurus(File output, final String conceptScheme, final Collection<String> languages) {
        openOutputStream(output, new Function<OutputStream, Void>() {
            @Nullable
            @Override
            public Void apply(@Nullable OutputStream outputStream) {
                generateCrossLanguageThesaurus(outputStream, conceptScheme, languages);
                return null;
            }
        });
    }

    /**
     * There is no template-path overload here; this method always uses the cross-language template
     * under the root.
     */
    public void generateCrossLanguageThesaurus(OutputStream output, String conceptScheme,
                                               Collection<String> languages) {
        velocityModelTemplate.processModelResourceTemplate(output, xmlTemplatePath + templateNameCrossLanguage,
                conceptScheme,
                languages);
    }

    /**
     * Relation exports pass no language list, only a concept scheme: occupations for this export
     * and the occupation-qualification export, and qualifications for the qualification-skill
     * export.
     */
    public void generateOccupationSkillRelations(File outputFile) {
        openOutputStream(outputFile, new Function<OutputStream, Void>() {
            @Nullable
            @Override
            public Void apply(@Nullable OutputStream outputStream) {
                generateOccupationSkillRelations(outputStream);
                return null;
            }
        });
    }

    public void generateOccupationSkillRelations(OutputStream output) {
        velocityModelTemplate
                .processModelResourceTemplate(output, xmlTemplatePath + templateRelationsOccSk,
                        "http://data.europa.eu/esco/ConceptScheme/ESCO_Occupations");
    }

    public void generateOccupationQualificationRelations(File outputFile) {
        openOutputStream(outputFile, new Function<OutputStream, Void>() {
            @Nullable
            @Override
            public Void apply(@Nullable OutputStream outputStream) {
                generateOccupationQualificationRelations(outputStream);
                return null;
            }
        });
    }

    public void generateOccupationQualificationRelations(OutputStream output) {
        velocityModelTemplate
                .processModelResourceTemplate(output, xmlTemplatePath + templateRelationsOccQ,
                        "http://data.europa.eu/esco/ConceptScheme/ESCO_Occupations");
    }

    public void generateQualificationSkillRelations(File outputFile) {
        openOutputStream(outputFile, new Function<OutputStream, Void>() {
            @Nullable
            @Override
            public Void apply(@Nullable OutputStream outputStream) {
                generateQualificationSkillRelations(outputStream);
                return null;
            }
        });
    }

    public void generateQualificationSkillRelations(OutputStream output) {
        velocityModelTemplate
                .processModelResourceTemplate(output, xmlTemplatePath + templateRelationsQS,
                        "http://data.europa.eu/esco/ConceptScheme/ESCO_Qualifications");
    }

    /**
     * Opens the file, hands the stream to function, and closes it in finally whether the function
     * returns or throws. IOUtils.closeQuietly accepts the null left when opening fails and
     * discards errors raised while closing, so an exception from opening or rendering is the one
     * that propagates.
     */
    private void openOutputStream(File output, Function<OutputStream, Void> function) {
        OutputStream outputStream = null;

        try {
            outputStream = FileHelper.openOutputStream(output);
            function.apply(outputStream);
        } finally {
            IOUtils.closeQuietly(outputStream);
        }

    }
}

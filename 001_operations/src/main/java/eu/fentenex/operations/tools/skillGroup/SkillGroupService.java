/*
 * Reads the skill-group file and turns each line into a SkillGroupBean. It also builds the ids and
 * Jena resources for skill groups and their labels, all of which start with "SG_" followed by the
 * concept id.
 */
package eu.fentenex.operations.tools.skillGroup;

import com.google.common.base.Throwables;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Knows everything about {@link SkillGroupBean}.
 */
@Service
public class SkillGroupService {

    // The file with the Skillgroups.
    // One skill group per line, entries separated by '|'.
    @Value("#{systemProperties['skillgroup.csvfile']}")
    private String skillGroupCsvFile;

    /**
     * The file is read again on each call, and every line is parsed, so one blank line makes the
     * whole call fail.
     */
    public List<SkillGroupBean> getSkillGroups() {
        List<SkillGroupBean> result = new ArrayList<>();
        for (String line : getSkillGroupLines()) {
            result.add(SkillGroupBean.create(line));
        }
        return result;
    }

    private List<String> getSkillGroupLines() {
        try (FileInputStream input = new FileInputStream(skillGroupCsvFile)) {
            // IOUtils.readLines without a charset decodes with the platform default encoding.
            return IOUtils.readLines(input);
        } catch (IOException e) {
            // The IOException is wrapped in an unchecked exception, so callers see a
            // RuntimeException.
            throw Throwables.propagate(e);
        }
    }

    public Resource getLabelUri(String conceptId, String language) {
        return ResourceFactory.createResource("http://data.europa.eu/esco/label/" + "SG_" + language
                + "_" + conceptId);
    }

    public Resource getSkillGroupUri(String conceptId) {
        return ResourceFactory.createResource("http://data.europa.eu/esco/Concept/" + getSkillGroupId(conceptId));
    }

    public String getSkillGroupId(String conceptId) {
        return "SG_" + conceptId;
    }

}

/*
 * Holds one parsed line of the skill-group file: a concept id, a description and an optional
 * parent concept id, built by create from a '|'-separated line.
 */
package eu.fentenex.operations.tools.skillGroup;

import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Represents skill groups from the CSV file.
 */
public class SkillGroupBean {

    private final String conceptId;

    private final String description;

    // optional, null when the line has no parent.
    private final String parentConceptId;

    /**
     * Each field is trimmed and fields after the third are ignored; "A1 | Communication | A" gives
     * id A1, description Communication and parent A. "A1|Comm" gives a null parent, but "A1|Comm|"
     * gives an empty-string parent, because the splitter keeps empty fields.
     */
    public static SkillGroupBean create(String line) {
        List<String> words = Lists.newArrayList(Splitter.on('|').trimResults().split(line));
        // A line with no '|', including a blank line, splits into one field and throws
        // IllegalStateException.
        Preconditions.checkState(words.size() >= 2, "Line must contain at least 2 entries. Current content '{}'.",
                words);
        String conceptId = words.get(0);
        String description = words.get(1);
        String parentConceptId;
        if (words.size() > 2) {
            parentConceptId = words.get(2);
        } else {
            parentConceptId = null;
        }
        return new SkillGroupBean(conceptId, description, parentConceptId);
    }

    public SkillGroupBean(String conceptId, String description, String parentConceptId) {
        this.conceptId = conceptId;
        this.description = description;
        this.parentConceptId = parentConceptId;
    }

    public String getConceptId() {
        return conceptId;
    }

    public String getDescription() {
        return description;
    }

    public String getParentConceptId() {
        return parentConceptId;
    }

}

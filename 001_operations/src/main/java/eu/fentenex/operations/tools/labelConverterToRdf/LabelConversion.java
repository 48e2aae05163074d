package eu.fentenex.operations.tools.labelConverterToRdf;

import com.google.common.base.Strings;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * One spreadsheet row's change to a concept's labels: a new preferred label (PT), non-preferred
 * labels (NPT) to add and NPTs to remove.
 */
public class LabelConversion {
    private String type;
    private String url;
    private String newPtLabel;
    private List<String> addNptLabels;
    private List<String> removeNptLabels;
    private String oldPtLabel;

    /**
     * Returns the type of this label conversion.
     *
     * @return The type, in any casing. May be {@code null}.
     */
    public String getType() {
        return type;
    }

    /**
     * @param type The type, in any casing. May be {@code null}.
     */
    public void setType(final String type) {
        this.type = type;
    }

    /**
     * @return The concept URL. May be {@code null}.
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url The concept URL. May be {@code null}.
     */
    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * @return The new PT (preferred label) or {@code null} if not set.
     */
    public String getNewPtLabel() {
        return newPtLabel;
    }

    /**
     * @param newPtLabel The new PT (preferred label), may be {@code null}.
     */
    public void setNewPtLabel(final String newPtLabel) {
        this.newPtLabel = newPtLabel;
    }

    /**
     * True for null or "" only. A whitespace-only PT is not skipped.
     */
    public boolean isSkipPtLabel() {
        return Strings.isNullOrEmpty(newPtLabel);
    }

    /**
     * Never null. The result is a read-only view of the stored list, so later changes to that list
     * show through.
     */
    public List<String> getAddNptLabels() {
        return addNptLabels == null ? Collections.<String>emptyList() : Collections.unmodifiableList(addNptLabels);
    }

    public void setAddNptLabels(final List<String> addNptLabels) {
        this.addNptLabels = addNptLabels;
    }

    public List<String> getRemoveNptLabels() {
        return removeNptLabels == null ? Collections.<String>emptyList() : Collections.unmodifiableList
                (removeNptLabels);
    }

    public void setRemoveNptLabels(final List<String> removeNptLabels) {
        this.removeNptLabels = removeNptLabels;
    }

    /**
     * Compares without regard to case. A null list gives false, and a null argument matches a null
     * entry.
     */
    public boolean containsNptToRemove(final String nptToRemove) {
        if (removeNptLabels == null) {
            return false;
        }
        for (String removeNptLabel : removeNptLabels) {
            if (StringUtils.equalsIgnoreCase(removeNptLabel, nptToRemove)) {
                return true;
            }
        }
        return false;
    }

    public void setOldPtLabel(final String oldPtLabel) {
        this.oldPtLabel = oldPtLabel;
    }

    public String getOldPtLabel() {
        return oldPtLabel;
    }


    /**
     * True when the removal list is null or empty.
     */
    public boolean isSkipRemoveNptLabels() {
        return removeNptLabels == null || removeNptLabels.isEmpty();
    }


    /**
     * oldPtLabel is left out of this text.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("type", type)
                .append("url", url)
                .append("newPtLabel", newPtLabel)
                .append("addNptLabels", addNptLabels)
                .append("removeNptLabels", removeNptLabels)
                .toString();
    }

}

/*
 * Holds one entry for the sort-name template: a concept URI, a language, a base name and a sort
 * name, all fixed at construction.
 */
package eu.fentenex.operations.tools.occupationGroupSortNameXtm;

public class BaseNameBean {
	private final String concept;
	private final String language;
	private final String baseName;
	private final String sortName;

	public BaseNameBean(
			final String concept,
			final String language,
			final String baseName,
			final String sortName) {
		super();
		this.concept = concept;
		this.language = language;
		this.baseName = baseName;
		this.sortName = sortName;
	}

	public String getConcept() {
		return this.concept;
	}

	public String getLanguage() {
		return language;
	}

	public String getBaseName() {
		return baseName;
	}

	public String getSortName() {
		return sortName;
	}

	@Override
	public String toString() {
		// The text begins with BaseNameUpdateXtm, not the class name, so log lines show that
		// prefix.
		return "BaseNameUpdateXtm{" +
				"concept='" + concept + '\'' +
				", language='" + language + '\'' +
				", baseName='" + baseName + '\'' +
				", sortName='" + sortName + '\'' +
				'}';
	}
}

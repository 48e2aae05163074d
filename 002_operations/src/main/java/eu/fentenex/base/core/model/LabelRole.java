package eu.fentenex.base.core.model;

/**
 * The ESCO label roles, in the order their marks are written after a label.
 */
public enum LabelRole {

	female("http://data.europa.eu/esco/label-role/female", "f"),

	male("http://data.europa.eu/esco/label-role/male", "m"),

	neutral("http://data.europa.eu/esco/label-role/neutral", "n"),

	abbreviation("http://data.europa.eu/esco/label-role/abbreviation", "abbr");

	private final String uri;

	private final String labelMark;

	private LabelRole(String uri, String labelMark) {
		this.uri = uri;
		this.labelMark = labelMark;
	}

	/**
	 * @return the short mark written after a label that has this role
	 */
	public String getLabelMark() {
		return labelMark;
	}

	/**
	 * @return the label role with the given URI, null if there is none
	 */
	public static LabelRole uriValueOf(String uri) {
		for (LabelRole labelRole : values()) {
			if (labelRole.uri.equals(uri)) {
				return labelRole;
			}
		}
		return null;
	}
}

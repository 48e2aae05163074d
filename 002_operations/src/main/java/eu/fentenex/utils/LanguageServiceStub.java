/*
 * Builds its whole language table once in the constructor, keyed by code and kept as an ordered
 * list. Both lookups read only that table and never change it. Each language's URI is the fixed
 * prefix followed by its code.
 */
package eu.fentenex.utils;

import eu.fentenex.core.Pillar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The fixed list of languages of ESCO: the 22 languages of the EU plus Croatian, Icelandic and Norwegian. Every
 * pillar supports all of them.
 */
public class LanguageServiceStub implements LanguageService {

	private static final String languageUriPrefix = "http://www.lingvoj.org/lang/";

	/**
	 * Codes must stay lowercase, because getSupportedLanguage lowercases its input before the
	 * lookup. Their order here is the order of the returned list.
	 */
	private static final String[] codes = new String[] { "bg", "cs", "da", "de", "el", "en", "es", "et", "fi", "fr",
			"hr", "hu", "is", "it", "lt", "lv", "mt", "nl", "no", "pl", "pt", "ro", "sk", "sl", "sv" };

	private final Map<String, Language> languagePerCode = new HashMap<>();

	private final List<Language> languages = new ArrayList<>();

	public LanguageServiceStub() {
		for (String code : codes) {
			// The map and the list share the same instance for each code. The URI for "de" is the
			// prefix with "de" appended.
			Language language = new LanguageBean(code, languageUriPrefix + code);
			languagePerCode.put(code, language);
			languages.add(language);
		}
	}

	@Override
	public Language getSupportedLanguage(String code) {
		// StringUtils.lowerCase turns null into null and HashMap.get(null) finds nothing, so null
		// or an unknown code gives null. "EN" finds "en".
		return languagePerCode.get(StringUtils.lowerCase(code));
	}

	@Override
	public List<Language> getSupportedLanguages(Pillar pillar) {
		// The pillar is ignored. Every caller gets a read-only view of the same list and cannot
		// alter the table.
		return Collections.unmodifiableList(languages);
	}

	private static class LanguageBean implements Language {

		private final String code;
		private final String uri;

		private LanguageBean(String code, String uri) {
			this.code = code;
			this.uri = uri;
		}

		@Override
		public String getCode() {
			return code;
		}

		@Override
		public String getUri() {
			return uri;
		}
	}
}

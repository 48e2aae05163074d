package eu.fentenex.utils;

import eu.fentenex.core.Pillar;

import java.util.List;

public interface LanguageService {

	/**
	 * @return the supported language with the given code, null if the language is not supported
	 */
	Language getSupportedLanguage(String code);

	/**
	 * @return the languages supported for the given pillar
	 */
	List<Language> getSupportedLanguages(Pillar pillar);
}

/*
 * Spring configuration holder that, after injection, checks the SKOS input file named by esco.file
 * and parses esco.languages into a set of lowercased Language values. The file check runs first,
 * so a missing or unreadable file stops startup before languages are parsed. Callers read the
 * results through the two getters; an empty language set means none were configured.
 */
package eu.fentenex.operations.tools.labelConverterToCsv;

import eu.fentenex.operations.tools.labelConverter.beans.Language;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

import javax.annotation.PostConstruct;

import org.apache.commons.collections15.CollectionUtils;
import org.apache.commons.collections15.Transformer;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Service;

/**
 * This is a simple holder class for configuration initialized by spring.
 */
@Service
public class LabelConverterConfiguration {
    private static final Logger log = Logger.getLogger(LabelConverterConfiguration.class);

    @Value("#{systemProperties['esco.file']}")
    @Deprecated
    private String skosFileString;

    @Value("#{systemProperties['esco.languages']}")
    private String languagesString;

    private Resource skosFile;
    private Collection<Language> languages;

    private static final String DELIMITER = ",";

    @PostConstruct
    private void initialize() {
        loadConfiguration();
    }

    public Resource getSkosFile() {
        return skosFile;
    }

    public Collection<Language> getLanguages() {
        return languages;
    }

    private void loadConfiguration() {
        loadSkosFileConfiguration();
        loadLanguageConfiguration();
    }

    private void loadLanguageConfiguration() {
        // For " EN, fr,,de " the tokenizer yields EN, fr and de after trimming, and the transform
        // below turns them into en, fr and de.
        languages = parseProperty(languagesString, DELIMITER);
        // The transform mutates each parsed Language in place, and collecting into a HashSet drops
        // duplicates as Language's equals and hashCode define them, so the resulting order is not
        // the input order.
        languages = CollectionUtils.collect(languages, new Transformer<Language, Language>() {
            public Language transform(Language language) {
                language.setCode(language.getCode().toLowerCase());
                return language;
            }
        }, new HashSet<Language>());

        if (!languages.isEmpty()) {
            log.info("languages: " + languagesString);
        }
    }

    private void loadSkosFileConfiguration() {
        skosFile = new FileSystemResource(skosFileString);
        // Throwing here fails bean initialization, so the application context does not start.
        if (!skosFile.exists() || !skosFile.isReadable()) {
            throw new RuntimeException("skos file not specified or is not readable!");
        }
        log.info("skos file: " + skosFileString);
    }

    private List<Language> parseProperty(String propertyValue, String delimiter) {
        if (propertyValue == null || propertyValue.trim().isEmpty()) {
            return Collections.emptyList();
        }

        final StringTokenizer tokenizer = new StringTokenizer(propertyValue, delimiter);
        // countTokens only sizes the list; tokens that trim to empty are skipped, so the list can
        // end up shorter.
        final List<Language> propertyValues = new ArrayList<Language>(tokenizer.countTokens());
        while (tokenizer.hasMoreTokens()) {
            final String token = tokenizer.nextToken().trim();
            if (token.isEmpty()) {
                continue;
            }
            propertyValues.add(new Language(token));
        }
        return propertyValues;
    }
}

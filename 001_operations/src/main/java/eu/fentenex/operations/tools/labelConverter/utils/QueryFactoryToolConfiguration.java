/*
 * Holds the URL prefix read from the esco.urlPrefix system property and, once Spring has injected
 * it, appends a trailing slash so callers can concatenate paths onto it; null or blank values stay
 * as they are and are not logged.
 */
package eu.fentenex.operations.tools.labelConverter.utils;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class QueryFactoryToolConfiguration {
    private static final Logger log = LoggerFactory.getLogger(QueryFactoryToolConfiguration.class);

    @Value("#{systemProperties['esco.urlPrefix']}")
    private String urlPrefix;

    @PostConstruct
    private void loadUrlPrefixConfiguration() {
        if (urlPrefix != null && !urlPrefix.trim().isEmpty()) {
            if (!urlPrefix.endsWith("/")) {
                urlPrefix += "/";
            }
            log.info("url prefix: {}", urlPrefix);
        }
    }


    public String getUrlPrefix() {
        return urlPrefix;
    }
}

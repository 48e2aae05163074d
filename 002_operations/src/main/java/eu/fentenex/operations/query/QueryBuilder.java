/*
 * Produces SPARQL queries from Velocity templates in two ways. One renders a named template under
 * templateRoot with no parameters; the other renders the single template at templateLocation with
 * the caller's parameters plus the query id under "query". The Query-returning methods parse the
 * rendered text with Jena's ARQ syntax, while the String methods return the text unparsed.
 */
package eu.fentenex.operations.query;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.Syntax;
import com.tenforce.exception.TenforceException;

import eu.fentenex.operations.velocity.VelocityService;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class QueryBuilder {
    private final VelocityService velocityService;
    private final String templateLocation;
    private final String templateRoot;

    /**
     * The service must be non-null and both paths non-blank; the check is made through
     * TenforceException.when.
     */
    public QueryBuilder(VelocityService velocityService, String templateLocation, String templateRoot) {
        TenforceException.when(velocityService == null || StringUtils.isBlank(templateLocation)
                || StringUtils.isBlank(templateRoot));
        this.velocityService = velocityService;
        this.templateLocation = templateLocation;
        this.templateRoot = templateRoot;
    }

    public Query buildQueryFromTemplateFile(String templateName) {
        String query = queryStringTemplate(templateName);
        return QueryFactory.create(query, Syntax.syntaxARQ);
    }

    public String queryStringTemplate(String templateName) {
        return velocityService.resolve(templateRoot + templateName);
    }

    public Query jenaQuery(String queryId, Map<String, Object> params) {
        return QueryFactory.create(resolve(queryId, params), Syntax.syntaxARQ);
    }

    public String queryString(String queryId, Map<String, Object> params) {
        return resolve(queryId, params);
    }

    /**
     * Writes queryId into the caller's map, replacing any existing "query" entry, so params must
     * be mutable. A null or read-only map fails inside the try and is rethrown wrapped, with the
     * id, the template location and the params in the message.
     */
    private String resolve(String queryId, Map<String, Object> params) {
        try {
            params.put("query", queryId);
            return velocityService.resolve(templateLocation, params);
        } catch (Exception e) {
            throw new RuntimeException("Error while resolving sparql query '" + queryId + "' from file "
                    + templateLocation + " with params : " + params, e);
        }
    }
}

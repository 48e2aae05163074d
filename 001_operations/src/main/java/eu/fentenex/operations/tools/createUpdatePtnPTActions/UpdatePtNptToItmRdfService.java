/*
 * Turns new preferred and alternative labels in an input RDF model into action nodes in an output
 * model. At construction it reads an optional existing SKOS export and keeps two models of the
 * labels already present. Each add call first subtracts those, then keeps label statements whose
 * subject has one of four allowed types in the input, and finally writes one action node per
 * remaining non-blank label in a supported language. The existing-label models are filled once and
 * afterwards only read, so one instance can serve several calls.
 */
package eu.fentenex.operations.tools.createUpdatePtnPTActions;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaTemplate;

import eu.fentenex.core.ontology.EscoIndividual;
import eu.fentenex.core.ontology.EscoType;
import eu.fentenex.core.ontology.SkosProperty;
import eu.fentenex.operations.ontology.MondecaProperty;
import eu.fentenex.utils.Language;
import eu.fentenex.utils.LanguageService;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdatePtNptToItmRdfService {
    private static final Logger log = LoggerFactory.getLogger(UpdatePtNptToItmRdfService.class);
    private final LanguageService languageService;

    private final File escoRdf;
    /**
     * Holds only skos:prefLabel triples, whether the export used plain SKOS or SKOS-XL labels;
     * empty when no export file was given.
     */
    private Model existingPts;
    private Model existingNPts;

    /**
     * Constructor.
     * 
     * @param pLanguageService
     *            instance
     */
    public UpdatePtNptToItmRdfService(final LanguageService pLanguageService) {
        this(pLanguageService, null);
    }

    /**
     * @param pLanguageService
     *            instance
     * @param pEscoRdf
     *            Existing ESCO export with pt and npt (skos)
     */
    public UpdatePtNptToItmRdfService(final LanguageService pLanguageService, final File pEscoRdf) {
        languageService = pLanguageService;
        escoRdf = pEscoRdf;
        init();
    }

    private void init() {
        Model currentSkosExport = null;
        try {
            // The export is read only to derive the two label models and is closed in the finally
            // block, while the derived models are kept.
            currentSkosExport = escoRdf != null ? JenaUtils.read(escoRdf) : ModelFactory.createDefaultModel();
            existingPts = loadExistingPts(currentSkosExport);
            existingNPts = loadExistingNpts(currentSkosExport);
        }
        finally {
            JenaUtils.closeQuietly(currentSkosExport);
        }
    }

    /**
     * @param inputModel
     *            Input
     * @param outputItmRdf
     *            Output
     */
    public void addPtUpdates(final Model inputModel, final Model outputItmRdf) {
        selectAndTransformToPtUpdateActions(inputModel, outputItmRdf);
    }

    /**
     * @param inputModel
     *            Input
     * @param outputItmRdf
     *            Output
     */
    public void addNPtUpdates(final Model inputModel, final Model outputItmRdf) {
        selectAndTransformToNptUpdateActions(inputModel, outputItmRdf);
    }

    private void selectAndTransformToPtUpdateActions(final Model input, final Model outputItmRdf) {
        final List<Statement> ptStatements = selectNewPreflabelStatements(input);
        transformToItmRdf(ptStatements, EscoIndividual.flow_UpdatePTR, outputItmRdf);
    }

    private void selectAndTransformToNptUpdateActions(final Model input, final Model outputItmRdf) {
        final List<Statement> nptStatements = selectNewAltlabelStatements(input);
        transformToItmRdf(nptStatements, EscoIndividual.flow_AddNPTR, outputItmRdf);
    }

    private Model transformToItmRdf(final Collection<Statement> statements, final Resource updateAction, final Model itmRdf) {
        for (final Statement statement : statements) {
            final String conceptUrl = statement.getSubject().getURI();
            final Literal literal = statement.getLiteral();
            // Blank labels and labels whose language tag is not supported yield no action; for
            // example a tag unknown to the language service is skipped without any log entry.
            if (StringUtils.isBlank(literal.getString())) {
                continue;
            }
            final Language language = languageService.getSupportedLanguage(literal.getLanguage());
            if (null == language) {
                continue;
            }

            // Each label gets its own blank action node typed with the given action and pointing
            // at the concept and the language resource; the label is stored as a plain string, its
            // language carried by the language link instead of a tag.
            final Resource operationNode = itmRdf.createResource();
            itmRdf.add(operationNode, RDF.type, updateAction);
            itmRdf.add(operationNode, MondecaProperty.t3_onConcept, itmRdf.createResource(conceptUrl));
            itmRdf.add(operationNode, MondecaProperty.t3_withLanguage, itmRdf.createResource(language.getUri()));
            itmRdf.add(operationNode, MondecaProperty.t3_withLabel, literal.getString());
        }

        return itmRdf;
    }

    private List<Statement> selectNewPreflabelStatements(final Model input) {
        Model newPts = null;
        try {
            // The difference drops triples identical to existing ones, including the language tag:
            // if the export has "Koch"@de for a concept, the same triple in the input is skipped,
            // while "Köchin"@de or "Koch"@nl stays.
            newPts = input.difference(existingPts);
            // toList copies the matches before the finally block closes the difference model; the
            // types are looked up in the full input, not in the difference.
            return newPts.listStatements(new SimpleSelector(null, SkosProperty.prefLabelP, (RDFNode) null) {
                @Override
                public boolean selects(final Statement s) {
                    return doSelect(input, s);
                }
            }).toList();
        }
        finally {
            JenaUtils.closeQuietly(newPts);
        }
    }

    private List<Statement> selectNewAltlabelStatements(final Model input) {
        Model newNPts = null;
        try {
            // Same steps as for preferred labels, against the existing alternative labels.
            newNPts = input.difference(existingNPts);
            return newNPts.listStatements(new SimpleSelector(null, SkosProperty.altLabelP, (RDFNode) null) {
                @Override
                public boolean selects(final Statement s) {
                    return doSelect(input, s);
                }
            }).toList();
        }
        finally {
            JenaUtils.closeQuietly(newNPts);
        }
    }

    private boolean doSelect(final Model input, final Statement label) {
        // A subject with several types passes if any one of them is allowed; a subject with no
        // type in the input is rejected.
        final Resource[] allowedTypes = new Resource[] { EscoType.qualificationR, EscoType.awardingBodyR, EscoType.occupationR, EscoType.skillR };
        final List<RDFNode> types = input.listObjectsOfProperty(label.getSubject(), SkosProperty.rdf_typeP).toList();
        for (final Resource allowedType : allowedTypes) {
            if (types.contains(allowedType)) {
                return true;
            }
        }
        return false;
    }

    private Model loadExistingPts(final Model esco) {
        // Both plain skos:prefLabel values and the literal form of an SKOS-XL prefLabel are
        // rewritten as skos:prefLabel triples, so the later difference compares like with like.
        final String constructExistingRelations = ""
                + "CONSTRUCT {"
                + " ?from <http://www.w3.org/2004/02/skos/core#prefLabel> ?to"
                + "} WHERE {"
                + " { ?from  <http://www.w3.org/2004/02/skos/core#prefLabel> ?to.  } UNION"
                + " { ?from  <http://www.w3.org/2008/05/skos-xl#prefLabel>   ?node. ?node <http://www.w3.org/2008/05/skos-xl#literalForm> ?to. }"
                + "}";
        return JenaTemplate.construct(esco, constructExistingRelations, false);
    }

    private Model loadExistingNpts(final Model esco) {
        final String constructExistingRelations = ""
                + "CONSTRUCT {"
                + " ?from <http://www.w3.org/2004/02/skos/core#altLabel> ?to"
                + "} WHERE {"
                + " { ?from  <http://www.w3.org/2004/02/skos/core#altLabel> ?to.  } UNION"
                + " { ?from  <http://www.w3.org/2008/05/skos-xl#altLabel>   ?node. ?node <http://www.w3.org/2008/05/skos-xl#literalForm> ?to. }"
                + "}";
        return JenaTemplate.construct(esco, constructExistingRelations, false);
    }
}

/*
 * Reads the ESCO model from the file named by the esco.file system property and takes a snapshot
 * of every rdf:type statement. Each statement in the snapshot passes through a fixed chain of
 * rules that add new type statements for its subject. When cleanup is configured, the same chain
 * also removes the old group type statements. Because the snapshot is taken before any change,
 * types added during the pass are never processed themselves. The changed model is written to the
 * output file from NewModelConfiguration, not back to the input file.
 */
package eu.fentenex.operations.tools.newModel;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.core.ontology.EscoType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 
 * Upgrades the types in the ESCO model.
 * 
 * <ul>
 * <li>
 * Adds the member concept type to occupations, skills and qualifications</li>
 * <li>
 * Adds the group concept type to all occupation, skill and qualification groups</li>
 * <li>
 * Adds the leaf group concept type to leaf occupation groups</li>
 * <li>
 * Adds the occupation, skill or qualification type to the matching groups</li>
 * <li>
 * On cleanup, removes the occupation group, leaf occupation group and skill group types</li>
 * </ul>
 * 
 * 
 */
@Component
public class NewModel implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(NewModel.class);

    /**
     * Old group types that the rules match on; QualificationGroup is matched like the other three
     * but is not among the types cleanup removes.
     */
    private static final Resource esco_OccupationGroupR = ResourceFactory
            .createResource("http://data.europa.eu/esco/model#OccupationGroup");

    private static final Resource esco_LeafOccupationGroupR = ResourceFactory
            .createResource("http://data.europa.eu/esco/model#LeafOccupationGroup");

    private static final Resource esco_SkillGroupR = ResourceFactory.createResource("http://data.europa.eu/esco/model#SkillGroup");

    private static final Resource esco_QualificationGroupR = ResourceFactory
            .createResource("http://data.europa.eu/esco/model#QualificationGroup");

    @Value("#{systemProperties['esco.file']}")
    private String escoFile;

    @Autowired(required = true)
    private NewModelConfiguration configuration;

    /**
     * Set by run() and shared by every helper below, so no helper may be called before run() has
     * read the model.
     */
    private Model model;

    @Override
    public void run() {
        log.info("Booting {}...", getToolName());
        model = JenaUtils.read(new File[] { new File(escoFile) });
        // Comparing this with the end size gives triples added minus triples removed; adding a
        // type a subject already has leaves the size unchanged, since a model holds each triple
        // once.
        log.info("Model size at start: {}", model.size());

        // Iterates the snapshot list, so adding and removing statements in the model during the
        // loop does not disturb the iteration.
        for (final Statement statement : getTypeStatements()) {
            processTypeStatement(statement);
        }

        log.info("Model size at end: {}", model.size());

        save();

        log.info("Done running {}.", getToolName());
    }

    private Iterable<Statement> getTypeStatements() {
        // toList copies all matches into a list before any rule runs; the (RDFNode) null cast
        // selects the overload that takes an object node, with null matching any object.
        final List<Statement> statements = model.listStatements(null, RDF.type, (RDFNode) null).toList();
        logTypeCount(statements);
        return statements;
    }

    private static void logTypeCount(final Collection<Statement> statements) {
        log.info("Type statement count: {}", statements.size());
        final Map<RDFNode, Integer> count = getTypeCountMap(statements);
        for (final Map.Entry<RDFNode, Integer> entry : count.entrySet()) {
            log.info("Type '{}' : {}", entry.getKey(), entry.getValue());
        }
    }

    /**
     * Counts statements per type object; e.g. two statements typed skill and one typed occupation
     * give skill=2 and occupation=1. HashMap gives no order, so the log order is arbitrary.
     */
    private static Map<RDFNode, Integer> getTypeCountMap(final Iterable<Statement> statements) {
        final Map<RDFNode, Integer> count = new HashMap<RDFNode, Integer>();
        for (final Statement statement : statements) {
            if (!count.containsKey(statement.getObject())) {
                count.put(statement.getObject(), 0);
            }
            count.put(statement.getObject(), count.get(statement.getObject()) + 1);
        }
        return count;
    }

    /**
     * Every add rule runs before any remove rule, and each rule tests the snapshot statement
     * itself rather than the model, so removing that statement never prevents an addition.
     * Example: a subject typed LeafOccupationGroup gains the group concept, leaf group concept and
     * occupation types, and with cleanup loses LeafOccupationGroup. It does not gain the member
     * concept type, because its new occupation type is not in the snapshot.
     */
    private void processTypeStatement(final Statement statement) {
        addMemberType(statement);
        addGroupType(statement);
        addLeafGroupType(statement);
        addOccupationType(statement);
        addSkillType(statement);
        addQualificationType(statement);
        if (configuration.isCleanup()) {
            removeOccupationGroup(statement);
            removeLeafOccupationGroup(statement);
            removeSkillGroup(statement);
        }
    }

    /**
     * Member types go only to subjects typed occupation, skill or qualification in the snapshot.
     */
    private void addMemberType(final Statement statement) {
        if (Arrays.asList(EscoType.occupationR, EscoType.skillR, EscoType.qualificationR).contains(typeOf(statement))) {
            addStatement(statement, EscoType.memberConceptR);
        }
    }

    private void addGroupType(final Statement statement) {
        if (Arrays.asList(esco_OccupationGroupR, esco_LeafOccupationGroupR, esco_SkillGroupR, esco_QualificationGroupR).contains(
                typeOf(statement))) {
            addStatement(statement, EscoType.groupConceptR);
        }
    }

    private void addLeafGroupType(final Statement statement) {
        if (esco_LeafOccupationGroupR.equals(typeOf(statement))) {
            addStatement(statement, EscoType.leafGroupConceptR);
        }
    }

    private void addOccupationType(final Statement statement) {
        // A subject typed both OccupationGroup and LeafOccupationGroup passes here twice; the
        // second add of the same triple leaves the model unchanged.
        if (Arrays.asList(esco_OccupationGroupR, esco_LeafOccupationGroupR).contains(typeOf(statement))) {
            addStatement(statement, EscoType.occupationR);
        }
    }

    private void addSkillType(final Statement statement) {
        if (esco_SkillGroupR.equals(typeOf(statement))) {
            addStatement(statement, EscoType.skillR);
        }
    }

    private void addQualificationType(final Statement statement) {
        if (esco_QualificationGroupR.equals(typeOf(statement))) {
            addStatement(statement, EscoType.qualificationR);
        }
    }

    /**
     * Removes only this exact snapshot statement; other type statements of the subject, including
     * ones just added, stay in the model.
     */
    private void removeOccupationGroup(final Statement statement) {
        if (esco_OccupationGroupR.equals(typeOf(statement))) {
            model.remove(statement);
        }
    }

    private void removeLeafOccupationGroup(final Statement statement) {
        if (esco_LeafOccupationGroupR.equals(typeOf(statement))) {
            model.remove(statement);
        }
    }

    private void removeSkillGroup(final Statement statement) {
        if (esco_SkillGroupR.equals(typeOf(statement))) {
            model.remove(statement);
        }
    }

    /**
     * Expects the type object to be a resource; a literal object makes this cast throw
     * ClassCastException, which ends run() before anything is saved.
     */
    private static Resource typeOf(final Statement statement) {
        return (Resource) statement.getObject();
    }

    /**
     * Builds a new statement on the same subject, so the type is attached to the resource rather
     * than to the statement; the returned model is not used by any caller.
     */
    private Model addStatement(final Statement statement, final Resource type) {
        return model.add(ResourceFactory.createStatement(statement.getSubject(), RDF.type, type));
    }

    /**
     * Writes in Jena's default RDF/XML syntax as UTF-8. An IOException, e.g. from an unwritable
     * path, is rethrown unchecked. closeQuietly also copes with a writer that is still null
     * because opening the stream failed.
     */
    private void save() {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(configuration.getOutputFile()), "UTF-8");
            model.write(writer);
        } catch (final IOException e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(writer);
        }
    }

    private static String getToolName() {
        return "new model tool";
    }

}

/*
 * Compares the esco:undefined relations of two model snapshots kept in one fixed directory, or
 * reports counts from a model built that way. main calls only report, which loads the
 * qualified-skill file and logs optional and essential skill counts per occupation. run loads both
 * snapshots and calls undefinedSkillDelta. That method splits the esco:undefined triples into new,
 * common and deleted sets, relabels new ones as esco:optionalSkill and common ones as
 * esco:essentialSkill, and writes each set, stripped copies of both snapshots and two merged
 * models as RDF files. The file that report reads is one that undefinedSkillDelta writes, so run
 * has to have produced it first.
 */
package eu.fentenex.operations.tools.rdfDelta;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaTemplate;
import com.tenforce.jena.template.ListOfMapLoopHandlerWithoutResult;

import eu.fentenex.core.ontology.EscoProperty;
import eu.fentenex.query.QueryHelper;

import java.io.File;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelationDeltaReportMain {

    private static final Logger log = LoggerFactory.getLogger(RelationDeltaReportMain.class);

    /**
     * Directory that holds both the input snapshots and every file this tool writes.
     */
    private final String output = "C:/workspaces/esco/data/esco-data-v0/work/report_occ-sk_cleanup_20140327";

    public static void main(String[] args) {
        new RelationDeltaReportMain().report();
    }

    public void run() {

        Model one = null;
        Model two = null;

        try {
            one = JenaUtils.read(new File(output, "esco-v0.2.rdf"));
            two = JenaUtils.read(new File(output, "esco-v0_upgrade_4.001.rdf"));

            undefinedSkillDelta(one, two);
        } finally {
            JenaUtils.closeQuietly(one, two);
        }

    }

    public void report() {
        reportQueries(JenaUtils.read(new File(output, "esco-v0_upgrade_4.001_with_qualified_skill_relations.rdf")));
    }

    private void undefinedSkillDelta(Model one, Model two) {
        final String query = "Construct { ?a esco:undefined ?b } WHERE { ?a esco:undefined ?b }";
        Model modelOneRelations = JenaTemplate.construct(one, QueryHelper.prefix(query));
        Model modelTwoRelations = JenaTemplate.construct(two, QueryHelper.prefix(query));

        // Example: if one holds {A, B} and two holds {B, C}, then new is {C}, common is two minus
        // new = {B}, and deleted is {A}.
        Model newSkills = modelTwoRelations.difference(modelOneRelations);
        Model commonSkills = modelTwoRelations.difference(newSkills);
        Model deletedSkills = modelOneRelations.difference(modelTwoRelations);

        // New relations become optional skills and relations kept from the first snapshot become
        // essential skills.
        Model optionalSkills = replaceUndefinedSkillProperty(newSkills, "esco:optionalSkill");
        Model essentialSkills = replaceUndefinedSkillProperty(commonSkills, "esco:essentialSkill");

        // removeAll changes the loaded models themselves; it runs after the construct queries,
        // which already copied the undefined triples into separate models.
        one = one.removeAll(null, EscoProperty.undefinedP, null);
        two = two.removeAll(null, EscoProperty.undefinedP, null);

        // files with all skill relations
        JenaUtils.write(newSkills, new File(output, "new_skill_relations.rdf"));
        JenaUtils.write(commonSkills, new File(output, "common_skill_relations.rdf"));
        JenaUtils.write(deletedSkills, new File(output, "deleted_skill_relations.rdf"));

        // files with optional skill relations and essential skill relations.
        JenaUtils.write(optionalSkills, new File(output, "optional_skill_relations.rdf"));
        JenaUtils.write(essentialSkills, new File(output, "essential_skill_relations.rdf"));

        // files without skill relations
        JenaUtils.write(one, new File(output, "esco-v0.2_without_skill_relations.rdf"));
        JenaUtils.write(two, new File(output, "esco-v0_upgrade_4.001_without_skill_relations.rdf"));

        // files with optional and essential skills
        Model model = ModelFactory.createDefaultModel().add(two).add(optionalSkills).add(essentialSkills);
        JenaUtils.write(model, new File(output, "esco-v0_upgrade_4.001_with_qualified_skill_relations.rdf"));

        // The first snapshot without esco:undefined triples, plus only the deleted ones, still
        // under the esco:undefined predicate.
        model = ModelFactory.createDefaultModel().add(one).add(deletedSkills);
        JenaUtils.write(model, new File(output, "esco-v0.2_with_deleted_skill_relations.rdf"));
    }

    private Model replaceUndefinedSkillProperty(Model model, String property) {
        // The pattern always matches esco:undefined while the template uses the given property, so
        // each triple is copied with its predicate replaced. The property must be a prefixed name
        // that works once the query is prefixed.
        final String query = new StringBuilder()
                .append("Construct { ?a ")
                .append(property)
                .append(" ?b } WHERE { ?a ")
                .append("esco:undefined")
                .append(" ?b }")
                .toString();
        return JenaTemplate.construct(model, QueryHelper.prefix(query));
    }

    private void reportQueries(Model model) {
        // An occupation with 2 optional and 3 essential skills joins into 6 solution rows, but the
        // DISTINCT counts give 2 and 3. Occupations lacking either property produce no row,
        // because both patterns are required.
        final String select = "SELECT ?x (COUNT(DISTINCT ?optional) AS ?optionalCount) (COUNT(DISTINCT ?essential) AS ?essentialCount) WHERE {?x rdf:type esco:Occupation. ?x esco:optionalSkill ?optional. ?x esco:essentialSkill ?essential. } GROUP BY ?x ";
        JenaTemplate.select(model, QueryHelper.prefix(select), new ListOfMapLoopHandlerWithoutResult() {
            @Override
            protected void process(Map<String, RDFNode> result) {
                // Each count comes back as a literal and is read with getInt.
                log.info("'{}': optional '{}' - essential '{}'",
                        result.get("x"),
                        result.get("optionalCount").asLiteral().getInt(),
                        result.get("essentialCount").asLiteral().getInt());
            }
        });
    }




}

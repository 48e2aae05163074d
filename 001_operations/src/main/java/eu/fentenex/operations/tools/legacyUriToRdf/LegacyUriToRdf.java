/*
 * Builds legacy-URI mappings from one ESCO RDF export. For each type combination it selects the
 * concepts carrying those rdf:types and writes a separate RDF file stating that each concept's
 * esco:legacyURI is its own URI as a string. run loads the input model once, calls generateFile
 * for eight type combinations and closes the input in a finally block. Each generateFile call
 * builds, writes and closes its own output model, and an exception in one call skips the remaining
 * files.
 */
package eu.fentenex.operations.tools.legacyUriToRdf;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaTemplate;
import com.tenforce.jena.template.ModelCallback;

import eu.fentenex.query.QueryHelper;

import java.io.File;

import org.springframework.context.annotation.Configuration;

@Configuration
public class LegacyUriToRdf implements Runnable {

  /* Input file with all the required information. */
  private final String escoRdf = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco-v0_upgrade_2.435.rdf";

  /* Output files for each type of concept. */
  private final String occupationGroupRdf = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/legacy_uris/OG_legacy_uris.rdf";
  private final String logRdf = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/legacy_uris/LOG_legacy_uris.rdf";
  private final String occupationRdf = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/legacy_uris/OCC_legacy_uris.rdf";

  private final String skillGroupRdf = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/legacy_uris/SG_legacy_uris.rdf";
  private final String skillRdf = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/legacy_uris/SC_legacy_uris.rdf";

  private final String qualificationGroupRdf = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/legacy_uris/QG_legacy_uris.rdf";
  private final String qualificationRdf = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/legacy_uris/Q_legacy_uris.rdf";

  private final String awardingBodyRdf = "C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/legacy_uris/AB_legacy_uris.rdf";

  @Override
  public void run() {

    Model esco = null;

    try {

      esco = JenaUtils.read(new File(escoRdf));

      generateFile("esco:Occupation", "esco:GroupConcept", new File(occupationGroupRdf), esco);
      generateFile("esco:Occupation", "esco:LeafGroupConcept", new File(logRdf), esco);
      generateFile("esco:Occupation", "esco:MemberConcept", new File(occupationRdf), esco);

      generateFile("esco:Skill", "esco:GroupConcept", new File(skillGroupRdf), esco);
      generateFile("esco:Skill", "esco:MemberConcept", new File(skillRdf), esco);

      generateFile("esco:Qualification", "esco:GroupConcept", new File(qualificationGroupRdf), esco);
      generateFile("esco:Qualification", "esco:MemberConcept", new File(qualificationRdf), esco);

      // A null second type drops the second filter, so every resource typed esco:AwardingBody is
      // included.
      generateFile("esco:AwardingBody", null, new File(awardingBodyRdf), esco);

    } finally {
      JenaUtils.closeQuietly(esco);
    }
  }

  private void generateFile(String typeOne, String typeTwo, File output, Model inputEsco) {
    Model outputModel = null;
    try {
      outputModel = ModelFactory.createDefaultModel();
      addConcepts(typeOne, typeTwo, inputEsco, outputModel);
      // The file is written only after all constructed triples were added; the finally block
      // closes the model even if the write fails.
      JenaUtils.write(outputModel, output);
    } finally {
      JenaUtils.closeQuietly(outputModel);
    }
  }

  private void addConcepts(String typeOne, String typeTwo, Model inputEsco, final Model outputRdf) {
    // For example, "esco:Skill" with "esco:MemberConcept" gives "?concept rdf:type esco:Skill.
    // ?concept rdf:type esco:MemberConcept. BIND (str(?concept) AS ?legacyUri)". Only concepts
    // having both types match.
    String select =
        "CONSTRUCT { ?concept esco:legacyURI ?legacyUri }" + "WHERE { " + "?concept rdf:type "
            + typeOne + ". " + (typeTwo != null ? "?concept rdf:type " + typeTwo + ". " : "")
            + "BIND (str(?concept) AS ?legacyUri) }";

    // The query goes through QueryHelper.prefix before it runs. The callback copies the
    // constructed triples into outputRdf, which has to be final so the anonymous class can use it.
    JenaTemplate.construct(inputEsco, QueryHelper.prefix(select), new ModelCallback<Object>() {
      @Override
      public Object doInModel(Model model) {
        outputRdf.add(model);
        return null;
      }
    }, true, false);
  }
}

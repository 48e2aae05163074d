/*
 * Reads an RDF model from a fixed input file, runs a CONSTRUCT query against it, and writes the
 * resulting model to a fixed output file. QueryBuilder fills the query from the template
 * constructConceptContext.sparql. The whole job runs in one call to run, and each step needs the
 * model produced by the step before it.
 */
package eu.fentenex.operations.tools.occupationContext;

import com.hp.hpl.jena.rdf.model.Model;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaTemplate;

import eu.fentenex.operations.query.QueryBuilder;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OccupationContext implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(OccupationContext.class);

	@Autowired
	private QueryBuilder queryBuilder;

	@Override
	public void run() {
		log.info("Load model...");
		final Model model = JenaUtils.read(new File(
				"C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/new_rdf_model/esco-v0_upgrade_2.510.rdf"));
		log.info("Perform construct query...");
		final Model construct = JenaTemplate.construct(model, queryBuilder.queryStringTemplate("constructConceptContext.sparql"), true);
		try {
			log.info("Write output construct query...");
			JenaUtils.write(construct, new File(
					"C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/occupationContext/esco-v0_deprecate_occupations.rdf"));
		} finally {
			// The close sits in finally, so the constructed model is closed even when the write
			// throws.
			JenaUtils.closeQuietly(construct);
		}
	}

}

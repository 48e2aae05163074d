/*
 * Loads an RDF model from a fixed absolute path and runs a SPARQL CONSTRUCT query on it. The query
 * text comes from the template constructToBeTranslatedRdfsLabels.sparql through QueryBuilder. The
 * constructed model is then written to a second fixed path.
 */
package eu.fentenex.operations.tools.fixToBeTranslatedLabels;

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
public class FixToBeTranslatedLabels implements Runnable
{
	// @formatter:off
	private static final Logger		log					= LoggerFactory.getLogger(FixToBeTranslatedLabels.class);

	/**
	 * This is injected by Spring, so run only works on the container-managed bean; on a plain new
	 * instance it stays null.
	 */
	@Autowired
	private QueryBuilder queryBuilder;
	
	@Override
	public void run()
	{
		log.info("Load model...");
		Model model = JenaUtils.read(new File("C:/workspaces/esco/itm-tools/export/skos/pretty_esco_stable_pro.rdf"));

		log.info("Perform construct query...");
		Model construct = JenaTemplate.construct(
				model, queryBuilder.queryStringTemplate("constructToBeTranslatedRdfsLabels.sparql"));
	
		log.info("Write output construct query...");
		// The file receives the constructed model, not the loaded input model.
		JenaUtils.write(construct, new File("C:/workspaces/esco/code-base/esco-v0-codebase/esco-operations/work/fixToBeTranslatedLabels/tobetranslated_labels.rdf"));
	}

}

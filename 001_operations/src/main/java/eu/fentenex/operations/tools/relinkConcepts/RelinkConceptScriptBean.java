/*
 * Bean that receives the relation URI as a string, the mode and the plugin through setters. On
 * each run it converts the URI to a Jena property, then builds and runs a new calculation script
 * with these values.
 */
package eu.fentenex.operations.tools.relinkConcepts;

import com.hp.hpl.jena.rdf.model.ResourceFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelinkConceptScriptBean implements Runnable {
	private static final Logger log = LoggerFactory.getLogger(RelinkConceptScriptBean.class);

	private String relation;
	private RelinkConceptCalculationScript.RelinkMode relinkMode;
	private RelinkConceptCalculationScript.RelinkConceptPlugin relinkConceptPlugin;

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setRelinkMode(RelinkConceptCalculationScript.RelinkMode mode) {
		this.relinkMode = mode;
	}

	public void setRelinkConceptPlugin(
			RelinkConceptCalculationScript.RelinkConceptPlugin relinkConceptPlugin) {
		this.relinkConceptPlugin = relinkConceptPlugin;
	}

	@Override
	public void run() {
		// Mode and plugin must be set before run, because the Builder checks that they are
		// present.
		new RelinkConceptCalculationScript.Builder()
				.setRelation(ResourceFactory.createProperty(relation))
				.setMode(relinkMode)
				.setRelinkConceptPlugin(relinkConceptPlugin)
				.run();
	}
}

/*
 * Lists the URIs of preferred-label resources whose last path segment does not start with "C",
 * looking only at concepts typed as both group concept and occupation. run loads the configured
 * file into the shared model, then chains three steps: find subjects carrying both types, collect
 * their xlPrefLabelP objects, and filter those objects by URI. The count from each step and the
 * final URIs are printed to standard output.
 */
package eu.fentenex.operations.tools.weirdLabelUris;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.vocabulary.RDF;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.core.ontology.SkosProperty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class WeirdLabelUris implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(WeirdLabelUris.class);

	@Value("#{systemProperties['esco.file']}")
	private String escoFile;

	/**
	 * Shared by run and getOccupationGroups; readInto adds the file's statements to it, so queries
	 * see data only after run has loaded it.
	 */
	private final Model model = ModelFactory.createDefaultModel();

	@Override
	public void run() {
		log.info("Booting {}...", getToolName());
		try {
			JenaUtils.readInto(new File(escoFile), model);
			List<String> weirdPrefLabelUris = getWeirdPrefLabelUris(
					getPrefLabels(getOccupationGroups()));
			System.out.println("weirdPrefLabelUris.size() = " + weirdPrefLabelUris.size());
			for (String weirdPrefLabelUri : weirdPrefLabelUris) {
				System.out.println(weirdPrefLabelUri);
			}

		} finally {
			// Logged in the finally block, so it appears even when reading or querying throws.
			log.info("Done running {}.", getToolName());
		}
	}

	private List<String> getWeirdPrefLabelUris(List<RDFNode> prefLabels) {
		List<String> result = new ArrayList<String>();
		for (RDFNode prefLabel : prefLabels) {
			// asResource needs each label object to be a resource; a literal object would make
			// Jena throw here.
			String uri = prefLabel.asResource().getURI();
			if (!StringUtils.substringAfterLast(uri, "/").startsWith("C")) {
				result.add(uri);
			}
		}
		System.out.println("weird pref label URIs = " + result.size());
		return result;
	}

	private List<RDFNode> getPrefLabels(List<Resource> resources) {
		List<RDFNode> result = new ArrayList<RDFNode>();
		for (Resource resource : resources) {
			// Each concept adds all of its label objects, so a concept with two labels contributes
			// two entries.
			result.addAll(resource.getModel().listObjectsOfProperty(
					resource, SkosProperty.xlPrefLabelP).toList());
		}
		System.out.println("pref labels = " + result.size());
		return result;
	}

	private List<Resource> getOccupationGroups() {
		List<Resource> result = new ArrayList<Resource>();
		ResIterator resIterator = model.listSubjects();
		while (resIterator.hasNext()) {
			Resource subject = resIterator.next();
			boolean isGroup = subject.hasProperty(RDF.type, ResourceFactory.createResource(
					"http://data.europa.eu/esco/model#GroupConcept"));
			boolean isOccupation = subject.hasProperty(RDF.type, ResourceFactory.createResource(
					"http://data.europa.eu/esco/model#Occupation"));
			// Both types are required; a subject carrying only one of them is left out.
			if (isGroup && isOccupation) {
				result.add(subject);
			}
		}
		System.out.println("occupation groups = " + result.size());
		return result;
	}

	private String getToolName() {
		return "Find weird URLs in OccupationGroup labels.";
	}
}

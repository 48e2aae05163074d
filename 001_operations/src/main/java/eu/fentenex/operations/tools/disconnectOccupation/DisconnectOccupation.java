/*
 * Reads occupation rows from the third sheet of an Excel file, runs ModelOperations.deleteRelation
 * once per row on a fresh, initially empty Jena model, and writes that model to an RDF file. For
 * each row it passes the occupation URI, the BroaderNarrower type URI and the old occupation group
 * URI. Both file paths come from system properties, so they must be set before run is called.
 */
package eu.fentenex.operations.tools.disconnectOccupation;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.mondeca.ModelOperations;
import eu.fentenex.operations.ontology.MondecaType;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DisconnectOccupation implements Runnable
{
	// @formatter:off
	private static final Logger		log					= LoggerFactory.getLogger(DisconnectOccupation.class);
	@Value("#{systemProperties['disconnectOccupation.excelFile']}")
	private String excelFile;
	@Value("#{systemProperties['disconnectOccupation.rdfFile']}")
	private String rdfFile;
	
	private final ModelOperations	modelOperations	= new ModelOperations();


	@Override
	public void run()
	{
		// If the system property is missing, excelFile is null and this constructor throws a
		// NullPointerException.
		File excel = new File(this.excelFile);

		log.info("Start importing file '{}'", excel.getName());

		// Create model
		Model model = ModelFactory.createDefaultModel();

		// Changed Occupations
		// Import old connected occupation group information from excel
		for (OccupationHierarchy hierarchy : OccupationHierarchy.createOldOccupations(excel)){
			modelOperations.deleteRelation(model, hierarchy.getOccupationUri(), MondecaType.BroaderNarrower.getURI(), hierarchy.getOldOccupationGroupUri());
		}

		JenaUtils.write(model, new File(this.rdfFile));
	}
	
}

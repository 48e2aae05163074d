/*
 * Reads occupation hierarchy rows from the Excel file named by the linkOccupation.excelFile system
 * property. For each row it records a broader/narrower relation between the row's group and its
 * occupation in a new, empty model. It then writes that model to the file named by
 * linkOccupation.rdfFile, so the output holds only these relations.
 */
package eu.fentenex.operations.tools.linkOccupation;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.tenforce.jena.JenaUtils;

import eu.fentenex.operations.mondeca.ModelOperations;
import eu.fentenex.operations.tools.disconnectOccupation.OccupationHierarchy;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class LinkOccupation implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(LinkOccupation.class);
	private final ModelOperations modelOperations = new ModelOperations();

	@Value("#{systemProperties['linkOccupation.excelFile']}")
	private String excelFile;

	@Value("#{systemProperties['linkOccupation.rdfFile']}")
	private String rdfFile;

	@Override
	public void run() {
		
		// excelFile must be set; if the property is missing the field stays null and the File
		// constructor throws NullPointerException.
		File excel = new File(excelFile);
		log.info("Start importing file '{}'", excel.getName());
		
		Model model = ModelFactory.createDefaultModel();
		
		for (OccupationHierarchy row : OccupationHierarchy.createFromExcel(excel)) {
			modelOperations.createBroaderNarrowRelation(model, row.getOccupationGroupUri(), row.getOccupationUri());
		}
		
		JenaUtils.write(model, new File(rdfFile));
	}

}

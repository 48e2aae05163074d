/*
 * Builds a country RDF file by reading every .rdf file in the input directory into one Jena model,
 * running the SPARQL CONSTRUCT template constructCountries.sparql over it, and writing the
 * constructed model to the file named by a system property. run performs the three steps in order.
 * It closes both models in a finally block, so they are released even when reading or the query
 * throws.
 */
package eu.fentenex.operations.tools.country;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.tenforce.jena.JenaUtils;
import com.tenforce.jena.template.JenaTemplate;

import eu.fentenex.operations.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class Country implements Runnable {
    
    private static final Logger log = LoggerFactory.getLogger(Country.class);

    /**
     * Both paths are resolved from JVM system properties by SpEL when the bean is created, so they
     * must be set before the context starts.
     */
    @Value("#{systemProperties['itm.import.rdf.file']}")
    private String itmImportRdfFile;
    @Value("#{systemProperties['input.dir']}")
    private String inputDir;

    @Autowired(required = true)
    private QueryBuilder queryBuilder;
    
    @Override
    public void run() {
        
        // Both models are declared null outside the try so that finally can close whichever ones
        // were created before a failure.
        Model input = null;
        Model itmImport = null;
        try {
            input = loadModel();
            itmImport = transform(input);

            JenaUtils.write(itmImport, new File(itmImportRdfFile));

        } finally {
            JenaUtils.closeQuietly(input, itmImport);
        }
        
    }
        

    private Model loadModel() {
        
        Model input = ModelFactory.createDefaultModel();
        
        for (File file : filesToLoad()) {
            log.info("load input file {}", file.getAbsolutePath());
            // Each file is merged into the same model, so triples from all files accumulate, and a
            // triple that appears in several files is stored once.
            JenaUtils.readInto(file, input);
        }
        
        return input;
    }
    
    private Collection<File> filesToLoad() {
        List<File> files = new ArrayList<>();
        
        for (File file : new File(inputDir).listFiles()) {
            // The suffix check is case-sensitive, so a.rdf is loaded while a.RDF or a.xml is
            // skipped.
            if (file.getName().endsWith(".rdf")) {
                files.add(file);
            }
        }
        
        return files;
    }
       
    private Model transform(Model input) {
        return JenaTemplate.construct(input,queryBuilder.queryStringTemplate("constructCountries.sparql"));
    }
    
}

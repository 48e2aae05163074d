/*
 * Holds the two settings for NewModel, read from the newmodel.output.file and newmodel.cleanup
 * system properties: the file the upgraded model is written to, and whether old group type
 * statements are removed.
 */
package eu.fentenex.operations.tools.newModel;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class NewModelConfiguration {

    private static final Logger log = Logger.getLogger(NewModelConfiguration.class);

    @Value("#{systemProperties['newmodel.output.file']}")
    private String outputFile;

    @Value("#{systemProperties['newmodel.cleanup']}")
    private boolean cleanup;

    public String getOutputFile() {
        return outputFile;
    }

    public boolean isCleanup() {
        return cleanup;
    }

}

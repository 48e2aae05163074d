/*
 * Spring configuration that exposes the shared occupation skill profile settings from
 * CommonCsvConfigurations as its single bean, scanning the csv and query packages.
 */
package eu.fentenex.operations.tools.genericCsv;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages={"eu.fentenex.operations.csv", "eu.fentenex.operations.query"})
public class OccupationSkillCsvConfiguration {

    @Bean
    public GenericCsvConfigurationBean application() {
        return CommonCsvConfigurations.occupationSkillProfile();
    }


}

/*
 * Import bean whose transformation is chosen by a ConceptType, with processEntityModel dispatching
 * through a visitor to the matching add method on the transformation operations. The concept type
 * must be set before run, and checkConfiguration enforces this before delegating to the base path
 * checks. Occupation and OccupationGroup throw UnsupportedOperationException, while the other five
 * types each add their entities to the output model.
 */
package eu.fentenex.operations.tools.createConcepts;

import com.hp.hpl.jena.rdf.model.Model;
import com.tenforce.core.util.Pair;
import com.tenforce.exception.TenforceException;

import eu.fentenex.operations.mondeca.EscoToItmModelEntityTransformationOperations;
import eu.fentenex.operations.template.ConceptType;
import eu.fentenex.operations.template.TemplateReadService;

public class EntityImportBean extends AbstractEntityImportBean {

    /**
     * Null until setConceptType is called, and the overridden checkConfiguration rejects null
     * before any file is read.
     */
    private ConceptType conceptType;
    
    public void setConceptType(ConceptType conceptType) {
        this.conceptType = conceptType;
    }
    
    public EntityImportBean(EscoToItmModelEntityTransformationOperations escoToItmModelEntityTransformationOperations, TemplateReadService templateReadService) {
        super(escoToItmModelEntityTransformationOperations, templateReadService);
    }
    
    @Override
    protected void checkConfiguration() {
        // Checked first, so a missing concept type is reported before any missing path.
        TenforceException.when(conceptType == null);
        super.checkConfiguration();
    }
    
    @Override
    protected void processEntityModel(Pair<Model, Model> inputAndOutputModel) {
        // The concept type selects the visit method, and the pair is passed through unchanged
        // while the Void result is discarded.
        conceptType.accept(entityTransformationOperation, inputAndOutputModel);
    }
    
    // The pair holds the ESCO input model first and the ITM output model second.
    private final ConceptType.Visitor<Pair<Model, Model>, Void> entityTransformationOperation = new ConceptType.Visitor<Pair<Model, Model>, Void>() {

        // Each visit method receives the same pair and either throws or returns null, the only
        // value of Void.
        @Override
        public Void visitOccupation(Pair<Model, Model> inputAndOutputModel) {
            // This throws after the input has been read and the output model created, and the base
            // class's finally still closes both.
            throw new UnsupportedOperationException("not supported yet");
        }

        @Override
        public Void visitOccupationGroup(Pair<Model, Model> inputAndOutputModel) {
            throw new UnsupportedOperationException("not supported yet");
        }

        @Override
        public Void visitSkill(Pair<Model, Model> inputAndOutputModel) {
            // Each add call takes the output model first and the input model second, the reverse
            // of the pair's order.
            escoToItmModelEntityTransformationOperations.addSkills(inputAndOutputModel.getTwo(), inputAndOutputModel.getOne());
            return null;
        }

        @Override
        public Void visitSkillGroup(Pair<Model, Model> inputAndOutputModel) {
            escoToItmModelEntityTransformationOperations.addSkillGroups(inputAndOutputModel.getTwo(), inputAndOutputModel.getOne());
            return null;
        }

        @Override
        public Void visitQualification(Pair<Model, Model> inputAndOutputModel) {
            escoToItmModelEntityTransformationOperations.addQualifications(inputAndOutputModel.getTwo(), inputAndOutputModel.getOne());
            return null;
        }

        @Override
        public Void visitQualificationGroup(Pair<Model, Model> inputAndOutputModel) {
            escoToItmModelEntityTransformationOperations.addQualificationGroups(inputAndOutputModel.getTwo(), inputAndOutputModel.getOne());
            return null;
        }
        
        @Override
        public Void visitAwardingBody(Pair<Model, Model> inputAndOutputModel) {
            escoToItmModelEntityTransformationOperations.addAwardingBodies(inputAndOutputModel.getTwo(), inputAndOutputModel.getOne());
            return null;
        }
    };
}

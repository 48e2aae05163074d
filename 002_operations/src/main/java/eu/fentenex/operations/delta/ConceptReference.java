package eu.fentenex.operations.delta;

/**
 * Identifies one concept by URI, notation, identifier and type.
 */
public interface ConceptReference {

    /**
     * resource URI
     */
    String getUri();

    /**
     * concept notation
     */
    String getNotation();
    
    /**
     * concept identifier
     */
    String getIdentifier();

    /**
     * concept type
     */
    String getType();
}

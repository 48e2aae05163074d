package eu.fentenex.operations.ontology;

/**
 * Interface for storing URIs of namespaces used in application.
 */
public interface MondecaNamespace {

	/**
	 * Each namespace ends in '#', so local names are appended without a separator.
	 */
	public static final String t3 = "http://www.mondeca.com/system/t3#";

	public static final String itmPlugin = "http://www.mondeca.com/itm/plugin#";

	public static final String actions = "http://www.mondeca.com/system/actions#";

	public static final String eurovoc = "http://eurovoc.europa.eu/schema#";
}

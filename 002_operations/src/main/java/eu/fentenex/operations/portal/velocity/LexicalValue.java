package eu.fentenex.operations.portal.velocity;

/**
 * A text value with its language, as the portal views show it.
 */
public class LexicalValue 
{
	private final String value;
	private final String language;

	public LexicalValue(final String value, final String language) 
	{
		this.value = value;
		this.language = language;
	}

	public String getValue() 
	{
		return value;
	}

	public String getLanguage() 
	{
		return language;
	}
}

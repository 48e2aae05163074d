package eu.fentenex.operations.tools.discoToRdf;

/**
 * Value read from one row of the DISCO skills sheet. Before one is built, only the skill group URI
 * is checked, so enPT and note may be null or empty.
 */
public class DiscoSkill
{

	private final String skillGroupUri;
	private final String enPT;
	private final String note;

	
	/**
	 * Create new DiscoSkill.
	 * 
	 * @param skillGroupUri The uri of the (parent) skill group.
	 * @param enPT The name of the skill.
	 * @param note A description of the skill.
	 */
	public DiscoSkill(String skillGroupUri, String enPT, String note)
	{
		super();
		this.skillGroupUri = skillGroupUri;
		this.enPT = enPT;
		this.note = note;
	}

	
	/**
	 * Returns the uri of the (parent) skill group.
	 * 
	 * @return the uri of the (parent) skill group.
	 */
	public String getSkillGroupUri()
	{
		return skillGroupUri;
	}

	
	/**
	 * Returns the name of the skill.
	 * 
	 * @return the name of the skill.
	 */
	public String getEnPT()
	{
		return enPT;
	}

	
	/**
	 * Returns a description of the skill.
	 * 
	 * @return a description of the skill.
	 */
	public String getNote()
	{
		return note;
	}
	
}

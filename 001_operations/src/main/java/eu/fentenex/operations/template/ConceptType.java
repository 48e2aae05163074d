/*
 * Lists the concept kinds a template row may name and dispatches on them through a visitor, so
 * callers map each kind to a result without a switch. Each constant carries the text used in the
 * template column and overrides accept to call its matching visit method. templateValueOf turns
 * cell text back into a constant.
 */
package eu.fentenex.operations.template;

import org.apache.commons.lang3.StringUtils;

public enum ConceptType {

  Occupation("Occupation") {
    @Override
    public <IN, OUT> OUT accept(Visitor<IN, OUT> visitor, IN context) {
      return visitor.visitOccupation(context);
    }
  },
  OccupationGroup("OccupationGroup") {
    @Override
    public <IN, OUT> OUT accept(Visitor<IN, OUT> visitor, IN context) {
      return visitor.visitOccupationGroup(context);
    }
  },
  Skill("Skill") {
    @Override
    public <IN, OUT> OUT accept(Visitor<IN, OUT> visitor, IN context) {
      return visitor.visitSkill(context);
    }
  },
  SkillGroup("SkillGroup") {
    @Override
    public <IN, OUT> OUT accept(Visitor<IN, OUT> visitor, IN context) {
      return visitor.visitSkillGroup(context);
    }
  },
  Qualification("Qualification") {
    @Override
    public <IN, OUT> OUT accept(Visitor<IN, OUT> visitor, IN context) {
      return visitor.visitQualification(context);
    }
  },
  QualificationGroup("QualificationGroup") {
    @Override
    public <IN, OUT> OUT accept(Visitor<IN, OUT> visitor, IN context) {
      return visitor.visitQualificationGroup(context);
    }
  },
  AwardingBody("AwardingBody") {
    @Override
    public <IN, OUT> OUT accept(Visitor<IN, OUT> visitor, IN context) {
      return visitor.visitAwardingBody(context);
    }
  };

  /**
   * Adding a constant needs a new method here, which forces every implementation to handle the new
   * kind.
   */
  public interface Visitor<IN, OUT> {

    OUT visitOccupation(IN context);

    OUT visitOccupationGroup(IN context);

    OUT visitSkill(IN context);

    OUT visitSkillGroup(IN context);

    OUT visitQualification(IN context);

    OUT visitQualificationGroup(IN context);

    OUT visitAwardingBody(IN context);

  }

  /**
   * Matching ignores case, so occupationgroup finds OccupationGroup; null or unknown text,
   * including text with a space such as Skill Group, returns null.
   */
  public static ConceptType templateValueOf(String templateValue) {
    for (ConceptType conceptType : values()) {
      if (StringUtils.equalsIgnoreCase(conceptType.templateValue, templateValue)) {
        return conceptType;
      }
    }
    return null;
  }

  public abstract <IN, OUT> OUT accept(Visitor<IN, OUT> visitor, IN context);

  private final String templateValue;

  ConceptType(String templateValue) {
    this.templateValue = templateValue;
  }

}

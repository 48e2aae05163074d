/*
 * Supplies the sheet index bean and the column layout for reading label conversion rows. The
 * concept URL comes from column 0 and the new preferred term from column 7, while every column set
 * to -1 is treated as absent.
 */
package eu.fentenex.operations.tools.labelConverterToRdf;

import eu.fentenex.operations.tools.labelConverter.LabelConverterColumn;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class LabelConverter2RdfConfiguration {

  @Bean
  @Qualifier("sheetIndex")
  public Integer getSheetIndex() {
    return 0;
  }

  private static final int conceptUrlIndex = 0;

  /**
   * A position of -1 marks a column this layout does not read.
   */
  private static final int oldPtLabelIndex = -1;

  private static final int newPtLabelIndex = 7;

  private static final int addNptIndex = -1;

  private static final int removeNptIndex = -1;

  private static final int typeIndex = -1;

  public static enum LabelConverter2RdfColumn implements LabelConverterColumn {
    ConceptUrl(conceptUrlIndex), OldPtLabel(oldPtLabelIndex), PtLabel(newPtLabelIndex), AddNptLabel(
        addNptIndex), RemoveNptLabel(removeNptIndex), Type(typeIndex);

    private final int position;

    LabelConverter2RdfColumn(int position) {
      this.position = position;
    }

    @Override
    public String getName() {
      return name();
    }

    @Override
    public int getPosition() {
      return position;
    }

    @Override
    public HSSFCell getCell(HSSFRow row) {
      // Negative positions return null without calling row.getCell. asString then returns null and
      // exists returns false for such columns.
      return position < 0 ? null : row.getCell(position);
    }

    @Override
    public String asString(HSSFRow row) {
      HSSFCell cell = getCell(row);
      return cell == null ? null : cell.toString().trim();
    }

    @Override
    public boolean exists(HSSFRow row) {
      return getCell(row) != null;
    }
  }
}

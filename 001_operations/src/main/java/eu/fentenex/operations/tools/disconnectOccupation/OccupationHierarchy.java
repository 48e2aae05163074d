package eu.fentenex.operations.tools.disconnectOccupation;

import com.google.common.base.Strings;

import eu.fentenex.operations.excel.ExcelMapProcessor;
import eu.fentenex.operations.excel.ExcelProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;

public class OccupationHierarchy {


	// @formatter:off
	private static final Logger log = LoggerFactory.getLogger(OccupationHierarchy.class);

	private final String oldOccupationGroupUri;
	private final String occupationGroupUri;
	private final String occupationUri;

	/**
	 * Read occupation hierarchies from the second sheet of the excel file.
	 * 
	 * @param excel
	 * 		Excel file containing occupation hierarchy.
	 * @return the occupation hierarchies found in the sheet.
	 */
	public static Collection<OccupationHierarchy> createFromExcel(File excel) {
		// From excel file new concepts
		int sheetIndex = 1;
		// Second sheet. No name is given for the old group, so every result from here has a null
		// oldOccupationGroupUri.
		String[] columnNames = new String[] { null, "occupationUri", null, "occupationGroupUri" };
		return getOccupationHierarchies(excel, sheetIndex, columnNames);
	}

	public static Collection<OccupationHierarchy> createOldOccupations(File excel) {
		// From excel file old occupation group links
		int sheetIndex = 2;
		// Third sheet. The old group is the sixth named column.
		String[] columnNames = new String[] { "occupationUri", "occupationGroupUri", null, null, null, "oldOccupationGroupUri"  };
		return getOccupationHierarchies(excel, sheetIndex, columnNames);
	}
	
	private static Collection<OccupationHierarchy> getOccupationHierarchies(File excel, int sheetIndex,
			String[] columnNames) {
		ExcelProcessor excelProcessor = new ExcelProcessor();
		log.info("Processing file '{}'.", excel);

		// Duplicate rows are kept, one entry each.
		final Collection<OccupationHierarchy> result = new ArrayList<>();

		HSSFSheet sheet = excelProcessor.getSheet(new FileSystemResource(excel), sheetIndex);
		excelProcessor.processRows(sheet, columnNames, new ExcelMapProcessor(){
			
			@Override
			public void process(int rowNumber, Map<String, String> row) {

				String occupationUri = row.get("occupationUri");
				String occupationGroupUri = row.get("occupationGroupUri");
				String oldOccupationGroupUri = row.get("oldOccupationGroupUri"); 
				
				if (Strings.isNullOrEmpty(occupationUri) ||
						!StringUtils.startsWith(occupationUri, "http://")){
					return;
				}
				if (Strings.isNullOrEmpty(occupationGroupUri) ||
						!StringUtils.startsWith(occupationGroupUri, "http://")){
					return;
				}
				
				// The old occupation group is optional, but must be a uri when present
				if (!Strings.isNullOrEmpty(oldOccupationGroupUri) &&
						!StringUtils.startsWith(oldOccupationGroupUri, "http://")){
					return;
				}


				// The constructor takes the old group first, then the new group, then the
				// occupation, which is the reverse of the order the fields are read here.
				result.add(new OccupationHierarchy(oldOccupationGroupUri, occupationGroupUri, occupationUri));
			}

		});
		return result;
	}
	
	
	
	/**
	 * Create an OccupationHierarchy linking an occupation to its occupation groups.
	 * 
	 * @param oldOccupationGroupUri 
	 *      The old occupation group which was connected with the occupation.
	 * @param occupationGroupUri
	 *      The new occupation group where the occupation should be linked to.
	 * @param occupationUri
	 *      The occupation.
	 */
	public OccupationHierarchy(String oldOccupationGroupUri, String occupationGroupUri,
			String occupationUri) {
		super();
		this.oldOccupationGroupUri = oldOccupationGroupUri;
		this.occupationGroupUri = occupationGroupUri;
		this.occupationUri = occupationUri;
	}

	public String getOldOccupationGroupUri() {
		return oldOccupationGroupUri;
	}
	public String getOccupationGroupUri() {
		return occupationGroupUri;
	}
	public String getOccupationUri() {
		return occupationUri;
	}


}

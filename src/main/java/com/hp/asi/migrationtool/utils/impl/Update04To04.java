/*
 * Migrates a directory of flattened comma-separated .txt tables from data version 4 to 41 by
 * removing MSA G2 rows. migrateData first scans entityParameter.txt for the owner ids to drop,
 * and, when RMV_ONLY_FULL_INSTALL is set, for the owner ids of 3PAR rows to keep. It then visits
 * the directory's .txt files in case-insensitive name order. It rewrites application.txt with the
 * new version and filters entityObject.txt, entityParameter.txt and
 * entityParameterEntityObject.txt. Each filter copies kept rows into a .tmp sibling that then
 * replaces the original. The id lists are built before any file is rewritten, so the scan always
 * sees entityParameter.txt unfiltered.
 */
package com.hp.asi.migrationtool.utils.impl;

import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.migrationtool.api.UpdateData;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Data update to handle the removal of MSA G2.
 * 
 */
public class Update04To04 implements UpdateData {
	/**
	 * Becomes the entire content of application.txt; the trailing newline is why the log message
	 * takes only the first four characters.
	 */
	private static final String VERSION_0_41 = "0.41\n";
	/**
	 * Compared with column 8 of entityParameter.txt; a row matches as MSA G2 only when its value
	 * column also contains HP_MSA.
	 */
	private static final int MSA_G2_TYPE_ID = 46;
	private static final String TMP_EXTENSION = ".tmp";
	private static final String HP_P10000 = "HP_P10000";
	private static final String ARRAY_TYPE = "Array Type";
	private static final String HP_MSA = "HP_MSA";
	private static final String A_COMMA = ",";
	private static final String ENTITY_PARAMETER_TXT = "entityParameter.txt";
	/**
	 * Zero-based field positions in a row split on commas; each table file has its own layout, so
	 * the column constants are only valid for the file named in them.
	 */
	private static final int ENTITYOBJECT_ID_COLUMN = 0;
	private static final int ENTITYPARAMETER_NAME_COLUMN = 1;
	private static final int ENTITYPARAMETER_VALUE_COLUMN = 5;
	private static final int ENTITYPARAMETER_TYPE_ID_COLUMN = 8;
	private static final int ENTITYPARAMETER_OWNER_ID_COLUMN = 9;
	
	private static final int ENTITYPARAMETERENTITYOBJECT_OBJECT_ID_COLUMN = 1;
	/**
	 * When false, only rows owned by MSA G2 ids are dropped and entityParameterEntityObject.txt is
	 * left alone. When true, the MSA list is ignored and rows whose id is not a 3PAR owner are
	 * dropped from all three tables.
	 */
	private static boolean RMV_ONLY_FULL_INSTALL = false;

	@Override
	public boolean update(InstallerProxy installerProxy, File flattenedDir) {
		LoggingHelper.log(Severity.INFORMATION, "   : In Update04To04", null, null);
		LoggingHelper.log(Severity.INFORMATION, "   :    Will remove MSA G2 information" , null, null);
		// The installer proxy is not passed on; the migration works only on the files under
		// flattenedDir.
		boolean result = migrateData(flattenedDir);
		return result;
	}

	@Override
	public int fromVersion() {
		return 4;
	}

	@Override
	public int toVersion() {
		// Together with fromVersion this places the step from version 4 to 41, matching the
		// version written into application.txt.
		return 41;
	}
	
	/**
	 * Returns false as soon as any handler returns false, which leaves later files unprocessed. If
	 * none of the recognised file names is present, result keeps its initial false value.
	 */
	static boolean migrateData(File flattenedDir) {
		// flattenedDir must be an existing directory; otherwise list returns null and the sort
		// throws.
		String[] files = flattenedDir.list();
		Arrays.sort(files, String.CASE_INSENSITIVE_ORDER);
		boolean result = false;  

		List<Integer> ownerIDListForMSAG2 = new ArrayList<Integer>();
		List<Integer> ownerIDListFor3PAR = new ArrayList<Integer>();
		// Must run before the loop because processEntityParameter rewrites the same file the ids
		// are read from.
		ownerIDListForMSAG2 = findMSAG2OwnerIds(flattenedDir + File.separator + ENTITY_PARAMETER_TXT );
		if (RMV_ONLY_FULL_INSTALL){
			ownerIDListFor3PAR = find3PAROwnerIds(flattenedDir + File.separator + ENTITY_PARAMETER_TXT );
		}
		for (String fileName : files) {          
			// all we care about here are the .txt files, inspect only those
			int dotIndex = fileName.lastIndexOf('.');
			if ("txt".equalsIgnoreCase(fileName.substring(dotIndex + 1))) {
				LoggingHelper.log(Severity.INFORMATION, "7.3.1 : Inspecting " + fileName, null, null);
				if (fileName.compareToIgnoreCase("application.txt") == 0) {
					result = processApplication(flattenedDir + File.separator + fileName);
					if (!result) return result;
				} 
				else if (fileName.compareToIgnoreCase("entityObject.txt") == 0) {
					result = processEntityObject(flattenedDir + File.separator + fileName, ownerIDListForMSAG2, ownerIDListFor3PAR);
					if (!result) return result;
				}     	    	   
				else if (fileName.compareToIgnoreCase("entityParameter.txt") == 0) {

					result = processEntityParameter(flattenedDir + File.separator + fileName, ownerIDListForMSAG2, ownerIDListFor3PAR);
					if (!result) return result;
				}
				else if (fileName.compareToIgnoreCase("entityParameterEntityObject.txt") == 0) {

					result = processEntityParameterEntityObject(flattenedDir + File.separator + fileName, ownerIDListForMSAG2, ownerIDListFor3PAR);
					if (!result) return result;
				}
				else if (fileName.compareToIgnoreCase("storageAuthorization.txt") == 0) {
					result = processStorageAuthorization(flattenedDir + File.separator + fileName); 
					if (!result) return result;
				}	
			}
		}
		return result;
	}
	
	/**
	 * Collects owner ids of rows in entityParameter.txt whose type id is 46 and whose value
	 * contains HP_MSA. For example, a row with field 8 = 46, field 5 = "HP_MSA2000" and field 9 =
	 * 17 adds 17. A missing file, a short row or a non-numeric id ends the scan with an exception
	 * that is only logged, so the ids gathered so far, possibly none, are returned. An id can be
	 * added more than once; callers only use contains.
	 */
	private static List<Integer> findMSAG2OwnerIds(String filename) {

		List<Integer> returnList = new ArrayList<Integer>();

		LoggingHelper.log(Severity.INFORMATION, "   :   Looking for ownerId of MSA G2...", null, null); 
		try {
			try (FileInputStream fIn = new FileInputStream(filename);
					DataInputStream dIn = new DataInputStream(fIn);
					BufferedReader br = new BufferedReader(new InputStreamReader(dIn));
					) {
				String line;
				while ((line = br.readLine()) != null) {
					String[] elements = line.split(A_COMMA);
					int typeId = Integer.parseInt(elements[ENTITYPARAMETER_TYPE_ID_COLUMN]);
					int ownerId = Integer.parseInt(elements[ENTITYPARAMETER_OWNER_ID_COLUMN]);
					String value =  elements[ENTITYPARAMETER_VALUE_COLUMN];
					if (MSA_G2_TYPE_ID == typeId && value.contains(HP_MSA)) {
						returnList.add(ownerId);
					}
				}
			}
		}
		catch (Exception e) {
			LoggingHelper.logException("   :   Exception encountered in findMSAG2OwnerIds(): ", e);	                  
		}
		LoggingHelper.log(Severity.INFORMATION, "   :   Returning list of ownerIds of MSA G2..." + returnList, null, null);

		return returnList;       
	}

	/**
	 * Same scan as findMSAG2OwnerIds, but it matches rows whose name field contains "Array Type"
	 * and whose value contains HP_P10000. Those owner ids are the rows to keep during a full
	 * install.
	 */
	private static List<Integer> find3PAROwnerIds(String filename) {

		List<Integer> returnList = new ArrayList<Integer>();

		LoggingHelper.log(Severity.INFORMATION, "   :   Looking for ownerId of 3PAR...", null, null);
		try {
			try (FileInputStream fIn = new FileInputStream(filename);
					DataInputStream dIn = new DataInputStream(fIn);
					BufferedReader br = new BufferedReader(new InputStreamReader(dIn));) {
				String line;
				while ((line = br.readLine()) != null) {
					String[] elements = line.split(A_COMMA);
					String name = elements[ENTITYPARAMETER_NAME_COLUMN];
					int ownerId = Integer.parseInt(elements[ENTITYPARAMETER_OWNER_ID_COLUMN]);
					String value =  elements[ENTITYPARAMETER_VALUE_COLUMN];
					if (name.contains(ARRAY_TYPE) && value.contains(HP_P10000)) {
						returnList.add(ownerId);
					}
				}
			}
		}
		catch (Exception e) {
			LoggingHelper.logException("   :   Exception encountered in find3PAROwnerIds(): ", e);	                  
		}
		LoggingHelper.log(Severity.INFORMATION, "   :   Returning list of ownerIds of 3PAR..." + returnList, null, null);

		return returnList;       
	}
	
	/**
	 * Replaces application.txt with a file holding only the version line. A write failure is
	 * logged and the method still returns true, so migrateData continues.
	 */
	private static boolean processApplication(String fileName) {
		LoggingHelper.log(Severity.INFORMATION, "   :   Processing " + fileName, null, null); 
		// create a new application.txt file and record the version
		File fout = new File(fileName);
		// The old content is removed first, so the appending writer below starts from an empty
		// file.
		fout.delete();
		try (FileWriter fw = new FileWriter(fileName, true);
				BufferedWriter out = new BufferedWriter(fw);)
		{
			out.write(VERSION_0_41);
			LoggingHelper.log(Severity.INFORMATION, "   :   Wrote version " + VERSION_0_41.substring(0,4) + " to application.txt", null, null); 
		} catch (IOException e) 
		{	LoggingHelper.logException("   :   Unable to create application.txt file", e);}
		return true;
	}

	/**
	 * Filters entityObject.txt by the id in column 0, comparing it with the owner ids taken from
	 * entityParameter.txt.
	 */
	private static boolean processEntityObject(String fileName, List<Integer> msaOwnerIDs, List<Integer> ownerIDListFor3PAR) {

		boolean result = false;
		LoggingHelper.log(Severity.INFORMATION, "   :   Processing " + fileName, null, null);

		// With no MSA G2 owners and the full-install flag off there is nothing to remove, so the
		// file is left untouched.
		if (msaOwnerIDs.isEmpty() && !RMV_ONLY_FULL_INSTALL) {
			result = true;
			LoggingHelper.log(Severity.INFORMATION, "   :   processEntityObject(): No entries for MSA G2", null, null);
			return result;
		}
		File fout = new File(fileName + TMP_EXTENSION);
		try {
			try( FileInputStream fIn = new FileInputStream(fileName);
					DataInputStream dIn = new DataInputStream(fIn);
					BufferedReader br = new BufferedReader(new InputStreamReader(dIn));
					FileWriter fw = new FileWriter(fout, true);
					BufferedWriter out = new BufferedWriter(fw);) {
				String line;
				boolean deleteLine = false;
				//copy from fileName to fileName.tmp, then delete fileName and rename fileName.tmp to fileName
				while ((line = br.readLine()) != null) {

					deleteLine = false;
					String[] elements = line.split(A_COMMA);
					int id = Integer.parseInt(elements[ENTITYOBJECT_ID_COLUMN]);
					//delete the line if its id is in the owner id list

					if (RMV_ONLY_FULL_INSTALL){
						//remove non-3PAR entries when doing a full install
						if (!ownerIDListFor3PAR.isEmpty() && !ownerIDListFor3PAR.contains(id)) {
							deleteLine = true;
							LoggingHelper.log(Severity.INFORMATION, "   :   processEntityParameter(): Deleting non-3PAR entry -- " + line, null, null);
						} 
					}
					else if (msaOwnerIDs.contains(id)) {
						deleteLine = true;
						LoggingHelper.log(Severity.INFORMATION, "   :   processEntityObject(): Deleting MSA entry -- " + line, null, null); 
					} 
					// Kept rows are rebuilt from the split fields. Because split drops trailing
					// empty strings, a line such as "5,abc,," is written back as "5,abc" plus a
					// newline.
					if (!deleteLine){
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < elements.length; i++) {
							sb.append(elements[i]);

							if ( i<elements.length -1) {
								sb.append(A_COMMA);
							}
							else {
								sb.append("\n");
							}				
						} 
						LoggingHelper.log(Severity.INFORMATION, "   : " + sb.toString(), null, null);
						out.write(sb.toString());   
						out.flush();
					}
                  
				}
			}
		} catch (Exception e) {
			// The original file has not been touched yet, so removing the partial .tmp leaves the
			// table as it was; returning false stops migrateData.
			LoggingHelper.logException("   :   Exception encountered", e);
			fout.delete();
			return false;
		}
		// Reaching here means the original file was opened, so fileName is non-null. The results
		// of delete and renameTo are not checked before result is set to true.
		if (fileName != null) {
			//delete the old file
			File origFile = new File(fileName);
			origFile.delete();

			File newFile = new File (fileName + TMP_EXTENSION);
			newFile.renameTo(new File(fileName));   //rename to the original file
			result = true;
		}
		LoggingHelper.log(Severity.INFORMATION, "   :   processEntityObject(): Processed entries for MSA G2", null, null);
		return result;
	}

	/**
	 * Filters entityParameter.txt by the owner id in column 9, so every parameter row of a removed
	 * owner goes, not only the row that matched HP_MSA. The writer truncates any existing .tmp
	 * file.
	 */
	private static boolean processEntityParameter(String fileName, List<Integer> ownerIDListForMSAG2,List<Integer> ownerIDListFor3PAR ) {

		boolean result = false;
		LoggingHelper.log(Severity.INFORMATION, "   :   Processing L" + fileName, null, null);
		// Same early exit as processEntityObject: no MSA G2 owners and no full install means no
		// rewrite.
		if (ownerIDListForMSAG2.isEmpty() && !RMV_ONLY_FULL_INSTALL){
			result = true;
			LoggingHelper.log(Severity.INFORMATION, "   :   processEntityParameter(): No entries for MSA G2", null, null); 
			return result;     	      	  
		} 
		File fout = new File(fileName + TMP_EXTENSION);
		try {
			try( FileInputStream fIn = new FileInputStream(fileName);
					DataInputStream dIn = new DataInputStream(fIn);
					BufferedReader br = new BufferedReader(new InputStreamReader(dIn));
					FileWriter fw = new FileWriter(fout, false);
					BufferedWriter out = new BufferedWriter(fw);) {
				String line;
				boolean deleteLine = false;
				//copy from fileName to fileName.tmp, then delete fileName and rename fileName.tmp to fileName
				while ((line = br.readLine()) != null) {

					String[] elements = line.split(A_COMMA);
					int id = Integer.parseInt(elements[ENTITYPARAMETER_OWNER_ID_COLUMN]);  
					deleteLine = false;
					if (RMV_ONLY_FULL_INSTALL){
						//remove non-3PAR entries when doing a full install
						if (!ownerIDListFor3PAR.isEmpty() && !ownerIDListFor3PAR.contains(id)) {
							deleteLine = true;
							LoggingHelper.log(Severity.INFORMATION, "   :   processEntityParameter(): Deleting non-3PAR entry -- " + line, null, null);
						} 
					}
					else if (ownerIDListForMSAG2.contains(id)) {
						deleteLine = true;
						LoggingHelper.log(Severity.INFORMATION, "   :   processEntityParameter(): Deleting MSA entry -- " + line, null, null);
	                }
					               
					// Rebuilds the kept row the same way as in processEntityObject, dropping
					// trailing empty fields and ending it with a newline.
					if (!deleteLine){
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < elements.length; i++) {
							sb.append(elements[i]);

							if ( i<elements.length -1) {
								sb.append(A_COMMA);
							}
							else {
								sb.append("\n");
							}
						} 
						LoggingHelper.log(Severity.INFORMATION, "   : " + sb.toString(), null, null);                                                                        
						out.write(sb.toString());   
						out.flush();
					}
				}

			}

		} catch (Exception e) {
			// Deletes the partial .tmp and returns false before the original file is replaced.
			LoggingHelper.logException("   :   Exception encountered", e);
			fout.delete();
			return false;
		}
		if (fileName != null) {
			File origFile = new File(fileName);
			//delete the old file
			origFile.delete();

			File newFile = new File (fileName + TMP_EXTENSION);
			newFile.renameTo(new File(fileName));   //rename to the original file 
			result = true;
		}
		LoggingHelper.log(Severity.INFORMATION, "   :   processEntityParameter(): Processed entries for MSA G2", null, null); 

		return result;
	}

	/**
	 * Filters the link table by the object id in column 1 and is active only during a full
	 * install; it never uses the MSA G2 list.
	 */
	private static boolean processEntityParameterEntityObject(String fileName, List<Integer> ownerIDListForMSAG2,List<Integer> ownerIDListFor3PAR ) {

		boolean result = false;
		LoggingHelper.log(Severity.INFORMATION, "   :   Processing " + fileName, null, null); 

		// In the default mode this table is not rewritten at all.
		if (!RMV_ONLY_FULL_INSTALL){
			result = true;
			LoggingHelper.log(Severity.INFORMATION, "   :   processEntityParameter(): No entries for MSA G2", null, null); 
			return result;   
		}
		File fout = new File(fileName + TMP_EXTENSION);
		try {
			try( FileInputStream fIn = new FileInputStream(fileName);
					DataInputStream dIn = new DataInputStream(fIn);
					BufferedReader br = new BufferedReader(new InputStreamReader(dIn));
					FileWriter fw = new FileWriter(fout, false);
					BufferedWriter out = new BufferedWriter(fw);) {
				String line;
				boolean deleteLine = false;
				//copy from fileName to fileName.tmp, then delete fileName and rename fileName.tmp to fileName
				while ((line = br.readLine()) != null) {

					String[] elements = line.split(A_COMMA);
					int id = Integer.parseInt(elements[ENTITYPARAMETERENTITYOBJECT_OBJECT_ID_COLUMN]);  
					deleteLine = false;

					//remove non-3PAR entries when doing a full install
					if (RMV_ONLY_FULL_INSTALL && (!ownerIDListFor3PAR.isEmpty() && !ownerIDListFor3PAR.contains(id))) {
						deleteLine = true;
						LoggingHelper.log(Severity.INFORMATION, "   :   processEntityParameter(): Deleting non-3PAR entry -- " + line, null, null);
					} 
                 
					if (!deleteLine){
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < elements.length; i++) {
							sb.append(elements[i]);

							if ( i<elements.length -1) {
								sb.append(A_COMMA);
							}
							else {
								sb.append("\n");
							}
						} 
						LoggingHelper.log(Severity.INFORMATION, "   : " + sb.toString(), null, null);                                                                              
						out.write(sb.toString());   
						out.flush();
					}
				}

			}

		} catch (Exception e) {
			// Unlike the other filters, an exception here is logged without returning, so
			// execution goes on to the file swap below.
			LoggingHelper.logException("   :   Exception encountered", e);
		}
		if (fileName != null) {
			//delete fileName and rename fileName.tmp to fileName
			File origFile = new File(fileName);
			origFile.delete();

			File newFile = new File (fileName + TMP_EXTENSION);
			newFile.renameTo(new File(fileName));   //rename to the original file 
			result = true;
		}
		LoggingHelper.log(Severity.INFORMATION, "   :   processEntityParameter(): Processed entries for MSA G2", null, null); 

		return result;
	}

	/**
	 * Leaves storageAuthorization.txt unchanged and always reports success, so it never stops
	 * migrateData.
	 */
	private static boolean processStorageAuthorization(String fileName) {

		boolean result = true;
		LoggingHelper.log(Severity.INFORMATION, "   :   Processing " + fileName, null, null); 
		return result;
	}
	@Override
	public String toString() {
		// Gives "4 to 41" from the two version methods.
		return fromVersion() + " to " + toVersion();
	}

}

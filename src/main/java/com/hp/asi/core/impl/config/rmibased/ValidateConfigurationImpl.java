/*
 * Checks a request to save a configuration that copies a source SAP instance to a target host, and
 * throws every problem it finds in one CfgInvalidParametersException. validate first checks name
 * and description lengths. It then matches each supplied parameter against the repository's
 * definition of the configuration type and stores the recognised values in locals. Next it logs
 * into the source and target hosts through QueryHelper and compares their OS, SID and physical
 * name, and tests the SAP and DBA logins on the target. Problems go into four parallel instance
 * lists, filled by checkLength and constructInvalid. Those lists are reset at the start of each
 * validate call.
 */
package com.hp.asi.core.impl.config.rmibased;

import com.hp.asi.core.api.config.CfgConfigurationType;
import com.hp.asi.core.api.config.CfgConfigurationTypeParameter;
import com.hp.asi.core.api.config.CfgEntity;
import com.hp.asi.core.api.config.CfgInvalidParametersException;
import com.hp.asi.core.api.config.ElementNotFoundException;
import com.hp.asi.core.api.config.ValidateConfiguration;
import com.hp.asi.core.api.database.DatabaseFactory;
import com.hp.asi.core.api.database.enums.DatabaseType;
import com.hp.asi.core.api.host.HostCommunicationException;
import com.hp.asi.core.api.host.ManagedHost;
import com.hp.asi.core.api.repository.RepositoryConfigurationType;
import com.hp.asi.core.api.repository.RepositoryConfigurationTypeParameter;
import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.core.impl.operational.ApplicationConfiguration;
import com.hp.asi.core.impl.operational.FactoryAccess;
import com.hp.asi.core.impl.query.specific.QueryHelper;
import com.hp.asi.core.util.Encryptor;
import com.hp.asi.core.util.LoggingHelper;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ValidateConfigurationImpl implements ValidateConfiguration {

  /**
   * Matched case-sensitively against the names of supplied parameters; checkLength compares
   * SOL_MAN_KEY and the two SA names ignoring case.
   */
  private static final String SOURCE_SAP_INSTANCE = "Source SAP Instance";
  private static final String TARGET_SAP_DB_SID = "Target SAP CI/DB SID";
  private static final String TARGET_CI_DB_SERVER = "Target SAP CI/DB Host";
  private static final String TARGET_SAP_USERNAME = "Target SAP Admin Username";
  private static final String TARGET_SAP_PASSWORD = "Target SAP Admin Password";
  private static final String TARGET_DBA_USERNAME = "Target SAP DBA Username";
  private static final String TARGET_DBA_PASSWORD = "Target SAP DBA Password";
  private static final String SOL_MAN_KEY = "Solution Manager Key";
  private static final String SA_UNAME_PARAMETER = "Target DB SA Username";
  private static final String SA_PSSWD_PARAMETER = "Target DB SA Password";
  /**
   * Set once per class load by the static block. When true, the SAP and DBA password checks log in
   * with the target host's admin username instead of the SAP or DBA username.
   */
  private static boolean useSecureLogin = false;
  private static final String SECURE_LOGIN_PROPERTY = "Host.HPUX.useSecureLogin";
  private static final String INSTALL_SAP_ON_TARGET = "Install SAP on Target via SAPInst";
  private static final String USR_RUNS_TARGET_SAPINST = "[Manual] User runs SAPInst on target manually";

  /**
   * Taken from the FactoryAccess singleton in the constructor and used for type lookups, length
   * limits and entity reloads.
   */
  private RepositoryFactory rf = null;

  /**
   * Parallel lists: one problem takes the same index in all four, because checkLength and
   * constructInvalid each append to all of them together.
   */
  List<String> invalidParameters;
  List<List<Object>> invalidParamValues;
  List<CfgInvalidParametersException.Problem> parameterProblems;
  List<Object> parameterProblemsContent;

  static {
    // Only "TRUE" in any letter case enables secure login; a missing property defaults to "FALSE".
    String secureLogin = ApplicationConfiguration.getProperty(SECURE_LOGIN_PROPERTY, "FALSE");
    if ("TRUE".equalsIgnoreCase(secureLogin)) {
      useSecureLogin = true;
    }
  }

  public ValidateConfigurationImpl() {
    FactoryAccess fa = FactoryAccess.getInstance();
    rf = fa.getRepositoryFactory();
  }

  @Override
  public void validate(String nameValue, String descriptionValue, CfgConfigurationType configurationType, 
	      Map<CfgConfigurationTypeParameter, List<Object>> parameterValues, boolean partialFlag)
	    throws CfgInvalidParametersException, ElementNotFoundException {
	
	  // An id unknown to the repository stops validation before any problem list is created.
	  RepositoryConfigurationType repType = rf.getConfigurationType(configurationType.getId());
	  if (repType == null) {
	    throw new ElementNotFoundException(repType);
	  }
	  int max_name_length = rf.getMaxNameLength();
	  int max_description_length = rf.getMaxDescriptionLength();
	  int max_value_length = rf.getMaxParameterValueLength();
	
	  // Fresh lists per call, so problems from an earlier validation never carry over.
	  invalidParameters = new ArrayList<String>();
	  invalidParamValues = new ArrayList<List<Object>>();
	  parameterProblems = new ArrayList<CfgInvalidParametersException.Problem>();
	  parameterProblemsContent = new ArrayList<Object>();
	
	  /* Name and Description Validation */
	  checkLength("Entity Name", nameValue, max_name_length, false);
	  // An empty description is allowed, but the name is always length-checked, so an empty name
	  // is reported as UNEXPECTED_NULL.
	  if (descriptionValue.length() > 0) {
	    checkLength("Entity Description", descriptionValue , max_description_length, false);
	  }
	
	  RepositoryEntity sourceSAPInstance = null;
	  String targetSid = null;
	  RepositoryEntity tagetServer = null;
	  String SAPUsername = null;
	  String SAPPassword = null;
	  String DBAUsername = null;
	  String DBAPassword = null;
	  String solmankey = null;
	  String usr_runs_sapinst = null;
	  String installSAPonTarget = null;
	  String saUsername = null;
	  String saPassword = null;
	
	  // Working copy of the type's parameters; each supplied one is removed below, leaving those
	  // the caller did not supply.
	  List<RepositoryConfigurationTypeParameter> repTypeParamList = new ArrayList<RepositoryConfigurationTypeParameter>();
	  repTypeParamList.addAll(repType.getParameters());
	
	  for (Map.Entry<CfgConfigurationTypeParameter, List<Object>> entry : parameterValues.entrySet()) {
	    CfgConfigurationTypeParameter cfgParamType = entry.getKey();
	    String paramName = cfgParamType.getName();
	
	    RepositoryConfigurationTypeParameter repParamType = repType.getParameter(cfgParamType.getName());
	    if(repParamType == null) {
	      throw new ElementNotFoundException(cfgParamType);
	    }
	
	    repTypeParamList.remove(repParamType);
	
	    String stringValue = null;
	    CfgEntity entityValue = null;
	
	    List<Object> paramValue = entry.getValue();
	    // Only the first value of each list is examined. A null first value counts as an entity
	    // only for the source instance and target host, where it is reported as UNEXPECTED_NULL.
	    // For any other parameter a null leaves both stringValue and entityValue null.
	    if(paramValue.get(0) instanceof CfgEntity || (paramValue.get(0) == null
	        && (paramName.equals(SOURCE_SAP_INSTANCE) || paramName.equals(TARGET_CI_DB_SERVER)))) {
	      entityValue = (CfgEntity) paramValue.get(0);
	      if (entityValue == null) {
	        constructInvalid(paramName, "", CfgInvalidParametersException.Problem.UNEXPECTED_NULL, "Value cannot be null.");
	      }
	    }
	    else if(paramValue.get(0) instanceof String) { 
	      stringValue = (String) paramValue.get(0);
	      // Encrypted values are length-checked as ciphertext and tested for emptiness after
	      // decryption. Non-empty values stay encrypted, so the passwords later passed to
	      // authenticateHost are the stored ciphertext. Empty values become null, so the checks
	      // below treat them as not supplied.
	      if(repParamType.isEncrypted()) {
	        checkLength(paramName, stringValue, max_value_length, true);
	        if (getDecryptedValue(stringValue).length() < 1) {
	          stringValue = null;
	        }
	      } else {
	        checkLength(paramName, stringValue, max_value_length, false);
	        if (stringValue.length() < 1) {
	          stringValue = null;
	        }
	      }
	    } 
	    
	    // Entity values are reloaded from the repository by id so their nested parameters can be
	    // walked. Names not listed here are only length-checked.
	    if (paramName.equals(SOURCE_SAP_INSTANCE)) {
	      sourceSAPInstance = entityValue == null ? null : rf.getEntity(entityValue.getId());
	    } 
	    else if (paramName.equals(TARGET_SAP_DB_SID)) {
	      targetSid = stringValue;
	    }
	    else if (paramName.equals(TARGET_CI_DB_SERVER)) {
	      tagetServer = entityValue == null ? null : rf.getEntity(entityValue.getId());
	    } 
	    else if (paramName.equals(TARGET_SAP_USERNAME)) {
	      SAPUsername = stringValue;
	    }
	    else if (paramName.equals(TARGET_SAP_PASSWORD)) { 
	      SAPPassword = stringValue;
	    }
	    else if (paramName.equals(TARGET_DBA_USERNAME)) {
	      DBAUsername = stringValue;
	    }
	    else if (paramName.equals(TARGET_DBA_PASSWORD)) { 
	      DBAPassword = stringValue;
	    }
	    else if (paramName.equals(SOL_MAN_KEY)) {
	      solmankey = stringValue;
	    }
	    else if (paramName.equals(USR_RUNS_TARGET_SAPINST)) {
	      usr_runs_sapinst = stringValue;
	    }
	    else if (paramName.equals(INSTALL_SAP_ON_TARGET)) {
	      installSAPonTarget = stringValue;
	    }
	    else if (paramName.equals(SA_UNAME_PARAMETER)) { 
	      saUsername = stringValue;
	    }
	    else if (paramName.equals(SA_PSSWD_PARAMETER)) {
	      saPassword = stringValue;
	    }
	  }
	  // If a user-input parameter was not supplied and the validation is not partial, validation
	  // throws an Error with a localized message rather than a CfgInvalidParametersException.
	  for (RepositoryConfigurationTypeParameter param : repTypeParamList) {
	    if (param.isUserInput() && !partialFlag) {
	      String title = InternationalHelper.getInternationalString(InternationalStringConstants.ValidateConfigurationImpl_InsufficientParmsError);
	      throw new Error(title);
	    }
	  }
	   
	  if (!partialFlag) {
	    // The key is checked only when SAPInst installation is "true" and the manual-run flag is
	    // exactly "false" in any case. A key of "ABC" fails the 10-character rule. "12345678GZ"
	    // has ten characters but fails the hex rule at 'G'.
	    if ("true".equalsIgnoreCase(installSAPonTarget) && "false".equalsIgnoreCase(usr_runs_sapinst)) {
	      if (solmankey != null && solmankey.length() != 10) {
	        constructInvalid(SOL_MAN_KEY, solmankey, CfgInvalidParametersException.Problem.INCORRECT, 
	            "Solution manager key should contain 10 characters.");
	      }
	      // A one-character key skips the hex test; it is still reported by the length check
	      // above.
	      if (solmankey != null && solmankey.length() > 1) {
	        if (!isHex(solmankey)) {
	          constructInvalid(SOL_MAN_KEY, solmankey, CfgInvalidParametersException.Problem.INCORRECT, 
	              "Solution manager key needs to contain hex characters." );
	        }
	      }
	    }
	  }
	
	  // collect source host information
	  String sourceSid = null;
	  String sourcePhysicalHostname = null;
	  ManagedHost sourceHost = null;
	  String dbType = null;
	
	  // Follows the source instance's links, always taking the first value: its Central Instance
	  // gives the host and login details, and its Database Instance gives the database type used
	  // for the MSSQL check below.
	  if (sourceSAPInstance != null) {
	    sourceSid = sourceSAPInstance.getParameter("SID").getValues().get(0);
	    RepositoryEntity sourceCIInstance = sourceSAPInstance.getParameter("SAP Central Instance").getEntities().get(0);
	    RepositoryEntity sourceDBInstance = sourceSAPInstance.getParameter("SAP Database Instance").getEntities().get(0);
	    RepositoryEntity sourceDBEntity = sourceDBInstance.getParameter("Database").getEntities().get(0);
	    dbType = sourceDBEntity.getParameter("Database Type").getValues().get(0);
	
	    RepositoryEntity sourceServer = sourceCIInstance.getParameter("Host").getEntities().get(0);
	    String sourceHostname = sourceServer.getParameter("HostName").getValues().get(0);
	    String sourceUsername = sourceServer.getParameter("Admin Username").getValues().get(0);
	    String sourcePassword = sourceServer.getParameter("Admin Password").getValues().get(0);
	    // A failed login is reported against the source instance itself, and the source physical
	    // name then stays null, which disables the same-host comparison.
	    sourceHost = authenticateHost(sourceHostname, sourceUsername, sourcePassword);
	    if (sourceHost == null) {
	      constructInvalid(SOURCE_SAP_INSTANCE, sourceSAPInstance.getName(), CfgInvalidParametersException.Problem.INCOMPATIBLE,
	          "Valid username password combination needed.");
	    } else {
	      sourcePhysicalHostname = sourceHost.getPhysicalName();
	    }
	  } 
	
	  // collect target host information
	  String targetHostname = null;
	  String targetUsername = null;
	  String targetPhysicalHostname = null;
	  ManagedHost targetHost = null;
	  // targetUsername is kept outside this block because secure login reuses it for the SAP and
	  // DBA checks.
	  if (tagetServer != null) {
	    targetHostname = tagetServer.getParameter("HostName").getValues().get(0);
	    targetUsername = tagetServer.getParameter("Admin Username").getValues().get(0);
	    String targetPassword = tagetServer.getParameter("Admin Password").getValues().get(0);
	    targetHost = authenticateHost(targetHostname, targetUsername, targetPassword);
	    if (targetHost == null) {
	      constructInvalid(TARGET_CI_DB_SERVER, tagetServer.getName(), CfgInvalidParametersException.Problem.INCOMPATIBLE,
	          "Valid username password combination needed.");
	    } else {
	      targetPhysicalHostname = targetHost.getPhysicalName();
	    }
        }

        // The OS comparison runs only when both hosts logged in, so a failed login is not also
        // reported as an OS mismatch.
        if (sourceHost != null && targetHost != null && !sourceHost.getOS().equals(targetHost.getOS())) {
	    constructInvalid(TARGET_CI_DB_SERVER, targetPhysicalHostname, CfgInvalidParametersException.Problem.INCORRECT,
	        "Target host must be of the same OS type as the source host.");
	  }

	  // Case-sensitive comparison: a target SID that differs from the source SID only in letter
	  // case passes.
	  if (sourceSid != null && targetSid != null) {
	    if (sourceSid.equals(targetSid)) {
	      constructInvalid(TARGET_SAP_DB_SID, targetSid, CfgInvalidParametersException.Problem.INCORRECT, 
	          "Target sid cannot be same as source sid.");
	    }
	  }
	
	  // Physical names are compared rather than the configured host names, so two names that
	  // resolve to the same machine are still rejected.
	  if (sourcePhysicalHostname != null && targetPhysicalHostname != null) {
	    if (sourcePhysicalHostname.equals(targetPhysicalHostname)) {
	      constructInvalid(TARGET_CI_DB_SERVER, tagetServer.getName(), CfgInvalidParametersException.Problem.INCORRECT, 
	          "Target host should be different from source host.");
	    }
	  }
	
	  // The SAP login is tested only with a non-empty target host name, a non-empty SAP username
	  // and a non-null password. A failure flags both the username and the password, and the
	  // password is shown masked.
	  if (targetHostname != null && !targetHostname.isEmpty()) {
	    if (SAPUsername != null && !SAPUsername.isEmpty()) {
	      if (SAPPassword != null) {
	        ManagedHost host = null;
	        if (useSecureLogin) {
	          host = authenticateHost(targetHostname, targetUsername, SAPPassword);
	        } else {
	          host = authenticateHost(targetHostname, SAPUsername, SAPPassword);
	        }
	        if (host == null) {
	          constructInvalid(TARGET_SAP_USERNAME, SAPUsername, CfgInvalidParametersException.Problem.INCOMPATIBLE, 
	              "Valid username password combination needed.");
	          constructInvalid(TARGET_SAP_PASSWORD, "<ENCRYPTED>", CfgInvalidParametersException.Problem.INCOMPATIBLE, 
	              "Valid username password combination needed.");
	        } 
	      }
	    }
	  }
	
	  // Same login test for the DBA account, with the same conditions and the same masked
	  // reporting of both fields.
	  if (targetHostname != null && !targetHostname.isEmpty()) {
	    if (DBAUsername != null && !DBAUsername.isEmpty()) {
	      if (DBAPassword != null) {
	        ManagedHost host = null;
	        if (useSecureLogin) {
	          host = authenticateHost(targetHostname, targetUsername, DBAPassword);
	        } else {
	          host = authenticateHost(targetHostname, DBAUsername, DBAPassword);
	        }
	
	        if (host == null) {
	          constructInvalid(TARGET_DBA_USERNAME, DBAUsername, CfgInvalidParametersException.Problem.INCOMPATIBLE, 
	              "Valid username password combination needed.");
	          constructInvalid(TARGET_DBA_PASSWORD, "<ENCRYPTED>", CfgInvalidParametersException.Problem.INCOMPATIBLE, 
	              "Valid username password combination needed.");
	        } 
	      }
	    }
	  }
	
	  // Every problem collected so far is thrown here, so the SA check below runs only on
	  // otherwise valid input.
	  if (!invalidParameters.isEmpty()) {
	    throw new CfgInvalidParametersException(invalidParameters, invalidParamValues, parameterProblems, parameterProblemsContent);
	  }
	
	  // DatabaseType.valueOf throws IllegalArgumentException for a type name that is not an enum
	  // constant.
	  DatabaseType databaseType = dbType == null ? null : DatabaseType.valueOf(dbType);
	  if (databaseType == DatabaseType.MSSQL) {
	    DatabaseFactory dbFactory = null;
	    FactoryAccess fa = FactoryAccess.getInstance();
	    // Picks the first factory that supports the target OS and MSSQL; because &&
	    // short-circuits, verifySaCredentials is called only on factories that pass both earlier
	    // tests.
	    for (DatabaseFactory someDBFactory : fa.getDatabaseFactories()) {
	      if (someDBFactory.getSupportedOS().contains(targetHost.getOS())
	          && someDBFactory.getSupportedDatabaseTypes().contains(databaseType)
	          && someDBFactory.verifySaCredentials(targetHostname, DBAUsername, DBAPassword, saUsername, saPassword)) {
	        dbFactory = someDBFactory;
	        break;
	      }
	    }
	
	    // No factory accepted the SA login, so both SA fields are flagged and thrown on their own.
	    if (dbFactory == null) {
	      constructInvalid(SA_UNAME_PARAMETER, saUsername, CfgInvalidParametersException.Problem.INCOMPATIBLE, "Valid SA user Credentials needed.");
	      constructInvalid(SA_PSSWD_PARAMETER, "<ENCRYPTED>", CfgInvalidParametersException.Problem.INCOMPATIBLE, 
	          "Valid SA user Credentials needed.");
	      throw new CfgInvalidParametersException(invalidParameters, invalidParamValues, parameterProblems, parameterProblemsContent);
	    }
	  }
	}
  
  /**
   * Accepts only the ASCII hex digits 0-9, a-f and A-F; an empty string returns true.
   */
  private boolean isHex(String s) {
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (!((c >= 'a' && c <='f') || (c >= 'A' && c <= 'F') || (c >= '0' && c <= '9') )) {
        return false;
      }
    }
    return true;
  }

  /**
   * Any exception from the lookup is logged and swallowed, so callers treat a null return as a
   * failed login.
   */
  private ManagedHost authenticateHost(String targetHostname, String username, String password) {
    ManagedHost host = null;
    try {
      host = QueryHelper.getManagedHost(targetHostname, username, password);
    }
    catch(HostCommunicationException e) {
      LoggingHelper.logException("Failed to authenticate host name.", e);
    }
    catch(Exception e) {
      LoggingHelper.logException("Failed to authenticate host name.", e);
    }
    return host;
  }

  private void checkLength(String paramName, String paramValue, int max_length, boolean isEncrypted) {

    // The Solution Manager key and the two SA fields are exempt, so they may be empty or longer
    // than the repository limit.
    if (!paramName.equalsIgnoreCase(SOL_MAN_KEY) && !paramName.equalsIgnoreCase(SA_UNAME_PARAMETER) && !paramName.equalsIgnoreCase(SA_PSSWD_PARAMETER)) {
      CfgInvalidParametersException.Problem problem = null;
      List<Object> values = null;
      // Message text for every length problem; with max_length 64 it reads "Minimum length: 1 and
      // Maximum Length: 64.".
      String problemContent = new StringBuilder().append("Minimum length: " + 1 + " and Maximum Length: " + max_length + ".").toString(); 

      // For encrypted values, empty plain text is reported with an empty value. Ciphertext over
      // the limit is reported with a masked value. Both cases use UNEXPECTED_NULL.
      if(isEncrypted) {
        if (getDecryptedValue(paramValue).length() < 1) {
          problem = CfgInvalidParametersException.Problem.UNEXPECTED_NULL;
          values = Collections.<Object> singletonList("");
        } else if (paramValue.length() > max_length) {
          problem = CfgInvalidParametersException.Problem.UNEXPECTED_NULL;
          values = Collections.<Object> singletonList("<ENCRYPTED>");
        }

      } else {
        // For plain values, a 70-character value with max_length 64 gives OVERSIZED_FIELD, and the
        // value itself is reported.
        if (paramValue.length() < 1) {
          problem = CfgInvalidParametersException.Problem.UNEXPECTED_NULL;
        } else if (paramValue.length() > max_length) {
          problem = CfgInvalidParametersException.Problem.OVERSIZED_FIELD;
        }
        values = Collections.<Object> singletonList(paramValue);
      }

      // Nothing is recorded when the length is within range, even though values may already be
      // set.
      if (problem != null) {
        invalidParameters.add(paramName);
        invalidParamValues.add(values);
        parameterProblems.add(problem);
        parameterProblemsContent.add(problemContent);
      }

    }
  }

  /**
   * If decryption fails, the method returns "", so callers see an empty value and checkLength
   * reports UNEXPECTED_NULL.
   */
  private String getDecryptedValue(String password) {
    String decryptedSAPPassword = "";
    try {
      decryptedSAPPassword = Encryptor.getInstance().decrypt(password);
    } catch (GeneralSecurityException e) {
      e.printStackTrace();
      System.err.println("Failed to decrypt the supplied value.");
    }
    return decryptedSAPPassword;
  }

  /**
   * Always appends one problem, wrapping the value in a single-element list to match the shape
   * checkLength uses.
   */
  private void constructInvalid(String paramName, Object value, CfgInvalidParametersException.Problem problem,
    String problemContent) {
  
    invalidParameters.add(paramName);
    invalidParamValues.add(Collections.<Object>singletonList(value));
    parameterProblems.add(problem);
    parameterProblemsContent.add(problemContent);
  }
}

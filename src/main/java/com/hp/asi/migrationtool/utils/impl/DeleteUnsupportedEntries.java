/*
 * Runs as an installer custom action that cleans up exported array data in the install folder.
 * install runs a fixed sequence of steps. First it rewrites aa_credentials.txt without unsupported
 * entries and without P2000 entries that fail the G3 probe. Then it empties aa_relations.txt, maps
 * each storage authorization through entityObject.txt to a surviving credential row, and writes
 * aa_subresources.txt. Static fields carry state between the steps: exportFolder locates every
 * file, deletedArraysInfo feeds the user message and srDetailsList feeds the subresource file.
 * Results go back to the installer through IA variables.
 */
package com.hp.asi.migrationtool.utils.impl;

import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.util.LoggingHelper;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * a custom code action to examine an existing aa_credentials.txt file and ensure that any entries for unsupported systems
 * are removed, that aa_relations.txt is reset and that aa_subresources.txt is built from the storage authorizations.
 */
@SuppressWarnings("unused")
public class DeleteUnsupportedEntries extends CustomCodeAction
{
    private static final String ENTITY_OBJECT = "entityObject.txt";
    private static final String SKIPPING_CREDENTIAL_ENTRY_FOR = "   :    Skipping credential entry for ";
    private static final String A_SPACE = " ";
    private static final String SMALL_BULLET_SPACE = "\u2022 ";
    private static final String SPACE_AT_SPACE = " at ";

    private static final String NEW_LINE = "\n";
    private static final String LEADER = "   :    ";

    private static final String AN_EXCEPTION_OCCURRED_DURING_THE_CHECK_FOR_MSA_G3 = "An exception occurred during the check for MSA G3.";
    private static final String ATTEMPT_TO_RUN_SSH_COMMAND_FAILED = "Attempt to run SSH command failed.";
    private static final String ARRAY_IS_NOT_REACHABLE = "Array is not reachable.";
    private static final String NOT_SUPPORTED = "Not supported.";
    private static final String STORAGE_POOL = "STORAGE_POOL";
    private static final String IA_P2000_NOT_REACHABLE = "$P2000_NOT_REACHABLE$";
    private static final String EXCEPTION_WHILE_PROCESSING = "   : Exception while processing ";
    private static final String IA_UNSUPPORTED_MSG = "$IA_UNSUPPORTED_MSG$";
    private static final String IA_RMC_FOUND = "$RMC_FOUND$";
    private static final String P2000 = "P2000";
    private static final String MSA = "MSA";
    private static final String XP = "XP";
    private static final String P9000 = "P9000";
    private static final String EVA = "EVA";
    private static final String RMC = "RMC";
    private static final String PROGRAM_DIRECTORY = "ProgramDirectory";
    private static final String IA_USER_INSTALL_DIR = "$USER_INSTALL_DIR$";
    private static final String IA_MSAG3_PRESENT = "$MSAG3_PRESENT$";
    private static final String COMMAND_VIEW = "COMMAND_VIEW";

    private static final String EMPTY_STRING = "";
    private static final String A_DBL_QUOTE = "\"";
    private static final String COMMA = ",";
    private static final String TMP_EXTENSION = ".tmp";

    private static final String CR_LF = "\r\n";
    private static final String AA_CREDENTIALS = "aa_credentials.txt";
    private static final String AA_RELATIONS = "aa_relations.txt";

    private static final String STORAGE_AUTHORIZATION = "storageAuthorization.txt";
    private static final String SUBRESOURCES = "aa_subresources.txt";

    // column positions in aa_credentials.txt
    private static final int ROW_ID_COLUMN_NUM = 0;
    /**
     * Besides these named columns, the P2000 branch reads columns 3, 6 and 8 by literal index.
     */
    private static final int ARRAY_FRIENDLY_NAME_COLUMN_NUM = 2;
    private static final int ENTRY_TYPE_COLUMN_NUM = 4;
    private static final int ARRAY_ID_COLUMN_NUM = 5;

    /**
     * Set once any RMC row is dropped and published to the installer as $RMC_FOUND$; never reset
     * to false here.
     */
    private static boolean rmcEntryFound = false;
    /**
     * Types are compared after quotes are stripped and the value is upper-cased, so a type written
     * as "eva" still matches EVA. P2000 is not listed because those entries are probed one by one
     * instead.
     */
    private static List<String> unsupportedEntries = new ArrayList<> ( Arrays.asList ( EVA, XP, P9000, MSA, COMMAND_VIEW, RMC) );

    /**
     * Becomes true only when a reachable P2000 reports itself as G3, and is published as
     * $MSAG3_PRESENT$.
     */
    private static boolean msaG3Present = false;
    private static boolean msaG3Reachable = true;

    /**
     * Row ids of dropped entries, grouped by type; P9000 rows share the XP list. install only logs
     * these lists.
     */
    private static List<Integer> aaCredentialsEvaCVRowID = new ArrayList<>();
    private static List<Integer> aaCredentialsEvaRowID = new ArrayList<>();
    private static List<Integer> aaCredentialsXPRowID = new ArrayList<>();
    private static List<Integer> aaCredentialsMSAG2RowID = new ArrayList<>();
    private static List<Integer> aaCredentialsMSAG3RowID = new ArrayList<>();
    private static List<Integer> aaCredentialsRMCRowID = new ArrayList<>();
    /**
     * One SubresourceInfo for each storage authorization that resolved to a credential row, in
     * file order. processStorageAuthorizations fills it and createSubresourcesFile writes it.
     */
    private static List<SubresourceInfo> srDetailsList = new ArrayList<>();

    /**
     * Assigned by install before any file step; the helpers build every path from it, so they
     * depend on install having run first.
     */
    private static String exportFolder = null;
    /**
     * One record per dropped credentials line. processAACredentials replaces it with a new list on
     * each run.
     */
    private static List<DeletedEntryInfo> deletedArraysInfo = new ArrayList<>();

    /**
     * Starts as the value the installer already holds and is replaced only when at least one entry
     * was dropped, so install writes the old text back when nothing was removed.
     */
    private static String iaUnsupportedDisplayMessage = null;

    @Override
    public String getInstallStatusMessage()
    {
        return null;
    }

    @Override
    public String getUninstallStatusMessage()
    {
        return null;
    }

    /**
     * Removes unsupported entries from the aa_credentials.txt file, resets aa_relations.txt and builds
     * aa_subresources.txt from the storage authorizations so that access to storage pools is kept.
     * Setting of IA variables is used to update the overall configuration.
     * @param ip
     * @throws InstallException
     */
    @Override
    public void install ( InstallerProxy ip ) throws InstallException
    {
        String migrationToolInstallDir = ip.substitute( IA_USER_INSTALL_DIR );
        System.setProperty( PROGRAM_DIRECTORY, migrationToolInstallDir );
        Helper.initLoggingFactory( migrationToolInstallDir );
        LoggingHelper.log( Severity.INFORMATION, "DeleteUnsupportedEntries:", null, null);

        // All input and output files sit directly in the install directory.
        exportFolder = ip.substitute( IA_USER_INSTALL_DIR );
        LoggingHelper.log( Severity.INFORMATION, "   : exportFolder = "+ exportFolder, null, null);
        
        // The current message is read first so it survives unchanged when no entry is dropped.
        iaUnsupportedDisplayMessage = ip.substitute ( IA_UNSUPPORTED_MSG );
        
        // The return value is not checked. If the rewrite fails, the original credentials file
        // stays in place and the later steps read it.
        processAACredentials ( ip, exportFolder + File.separator + AA_CREDENTIALS );

        LoggingHelper.log( Severity.INFORMATION, "   : aaCredentialsEvaRowID = "+aaCredentialsEvaRowID.toString(),
                null, null);
        LoggingHelper.log( Severity.INFORMATION, "   : aaCredentialsEvaCVRowID = "+aaCredentialsEvaCVRowID.toString(),
                null, null);
        LoggingHelper.log( Severity.INFORMATION, "   : aaCredentialsXPRowID = "+aaCredentialsXPRowID.toString(),
                null, null);
        LoggingHelper.log( Severity.INFORMATION, "   : aaCredentialsMSAG2RowID = "+aaCredentialsMSAG2RowID.toString(),
                null, null);
        LoggingHelper.log( Severity.INFORMATION, "   : aaCredentialsMSAG3RowID = "+aaCredentialsMSAG3RowID.toString(),
                null, null);
        LoggingHelper.log( Severity.INFORMATION, "   : aaCredentialsRMCRowID = "+aaCredentialsRMCRowID.toString(),
                null, null);

        // The relations file is emptied no matter which entries were removed.
        processAARelations( exportFolder + File.separator + AA_RELATIONS );

        // Must run after the credentials rewrite, because the mapping reads the rewritten file:
        // authorizations on dropped arrays find no row and are left out. The subresource file is
        // written whenever the authorization file was read, even if nothing mapped.
        if ( processStorageAuthorizations( exportFolder + File.separator + STORAGE_AUTHORIZATION ) )
        {
            createSubresourcesFile( exportFolder + File.separator + SUBRESOURCES);
            LoggingHelper.log(Severity.INFORMATION, "   : Done creating aa_subresources.txt", null, null);
        }

        // Set the IA variables before you leave
        ip.setVariable ( IA_MSAG3_PRESENT, msaG3Present );
        ip.setVariable ( IA_UNSUPPORTED_MSG, iaUnsupportedDisplayMessage);
        ip.setVariable ( IA_RMC_FOUND, rmcEntryFound );
        LoggingHelper.log( Severity.INFORMATION, "   : setting $RMC_FOUND$ to "
                + ip.substitute ( IA_RMC_FOUND ), null, null);
    }

	/**
	 * Rewrites the credentials file without the entries for unsupported or unreachable systems, recording each
	 * removed entry and building the message to be shown by IA.
	 *
     * @param ip - IA Installer Proxy
     * @param fileName - path of the aa_credentials.txt file
     *
     * @return true once the credentials file has been replaced
	 */
    private static boolean processAACredentials ( InstallerProxy ip, String fileName )
    {
        boolean result = false;
        File fout = new File( fileName + ".tmp" );
        String aLine;

        // Opening the input stream makes a missing file raise an IOException, which the handler
        // below catches. The lines themselves come from readAllBytes. The writer targets the .tmp
        // file beside the original.
        try ( FileInputStream fIn = new FileInputStream ( fileName );
              DataInputStream dIn = new DataInputStream ( fIn );
              BufferedReader br = new BufferedReader ( new InputStreamReader ( dIn ) );
              FileWriter fw = new FileWriter( fout, true );
              BufferedWriter out = new BufferedWriter( fw );
              )
        {
            byte[] bytes = Files.readAllBytes( Paths.get( fileName ) );
            String blob = new String( bytes, StandardCharsets.UTF_8 );
            // Lines are split on CRLF only. String.split drops trailing empty strings, so blank
            // lines at the end are not copied, and each kept line is written back followed by
            // CRLF.
            String[] lines = blob.split( CR_LF );
            deletedArraysInfo = new ArrayList<DeletedEntryInfo>();

            for ( String anArray : lines )
            {
                aLine = anArray;
                P2000Details p2k = null;
                boolean skipThisLine = false;

                String[] elements = aLine.split(COMMA);

                // Lines with fewer than six columns, including empty ones, are copied unchanged
                // without any check.
                if ( elements.length >= 6 )
                {
                    // A non-numeric row id throws NumberFormatException and aborts the whole
                    // rewrite, leaving the original file as it was.
                    int rowId = Integer.parseInt ( elements[ROW_ID_COLUMN_NUM] );
                    String arrayType = elements[ENTRY_TYPE_COLUMN_NUM].replaceAll (A_DBL_QUOTE, EMPTY_STRING ).trim();

                    LoggingHelper.log( Severity.INFORMATION, "   : entryType = "+ arrayType + "  |  " +
                            unsupportedEntries.toString(),null, null );

                    // Example: a type column of "msa" in quotes becomes msa, is upper-cased to MSA
                    // and matches the list. The row is dropped and its id goes to the G2 list.
                    if ( unsupportedEntries.contains ( arrayType.toUpperCase() ) )
                    {
                        LoggingHelper.log( Severity.INFORMATION, SKIPPING_CREDENTIAL_ENTRY_FOR + arrayType +
                                A_SPACE + elements[ARRAY_FRIENDLY_NAME_COLUMN_NUM], null, null);

                        skipThisLine = true;
                        // By this point the row is already marked to be dropped; the switch only
                        // files its id by type.
                        switch ( arrayType.toUpperCase() )
                        {
                            case EVA:
                                aaCredentialsEvaRowID.add( rowId );
                                break;
                            case COMMAND_VIEW:
                                aaCredentialsEvaCVRowID.add( rowId );
                                break;
                            case XP:
                                aaCredentialsXPRowID.add( rowId );
                                break;
                            case P9000:
                                aaCredentialsXPRowID.add( rowId );
                                break;
                            case MSA:
                                aaCredentialsMSAG2RowID.add( rowId );
                                break;
                            case RMC:
                                aaCredentialsRMCRowID.add( rowId );
                                // RMC is the only type that also raises an installer flag.
                                rmcEntryFound = true;
                                LoggingHelper.log( Severity.INFORMATION, "   : setting rmcEntryFound to true!",
                                        null, null);
                                break;
                            default:
                                break;
                        }
                    }
                    else if ( arrayType.equalsIgnoreCase( P2000 ) && elements.length >= 9 )
                    {
                        // P2000 rows need at least nine columns. A P2000 row with six to eight
                        // columns falls through and is kept unchanged. Fields are copied without
                        // quotes so the checker gets bare values.
                        p2k = new P2000Details ();
                        p2k.setAaCredentialsRowId( rowId );
                        p2k.setDisplayName( elements[ARRAY_FRIENDLY_NAME_COLUMN_NUM].replace ( A_DBL_QUOTE, EMPTY_STRING  ) );
                        p2k.setEncPassword( elements[3].replace ( A_DBL_QUOTE, EMPTY_STRING ) );
                        p2k.setIpAddress( elements[ARRAY_ID_COLUMN_NUM].replace ( A_DBL_QUOTE, EMPTY_STRING ) );
                        p2k.setSrNumber( ( elements[6].replace ( A_DBL_QUOTE, EMPTY_STRING ) ) );
                        p2k.setUsername( elements[8].replace ( A_DBL_QUOTE, EMPTY_STRING ) );

                        // The probe decides the row's fate: true drops it and leaves a reason in
                        // p2k.
                        skipThisLine = processP2000Entry( ip, p2k, elements, rowId, arrayType);
                    }
                }

                if ( !skipThisLine )
                {
                    // Kept lines are written exactly as read, quotes included.
                    out.write( aLine );
                    out.write( CR_LF );
                    out.flush();
                }
                else
                {
                    DeletedEntryInfo di = new DeletedEntryInfo();
                    // The display name is stored raw, with any quotes; the id and type are
                    // stripped of quotes and trimmed.
                    di.setDisplayName( elements[ARRAY_FRIENDLY_NAME_COLUMN_NUM] );
                    di.setId( elements[ARRAY_ID_COLUMN_NUM].replaceAll( A_DBL_QUOTE, EMPTY_STRING ).trim() );
                    di.setType( elements[ENTRY_TYPE_COLUMN_NUM].replaceAll( A_DBL_QUOTE, EMPTY_STRING ).trim() );
                    di.setReason ( NOT_SUPPORTED );
                    // Only dropped P2000 rows carry a probe-specific reason. Every other drop
                    // stays NOT_SUPPORTED, which is what buildAndSetMessageForIA uses to sort
                    // entries into sections.
                    if( p2k != null && di.getType().contains( P2000 ) )
                    {
                        di.setReason ( p2k.getReason() );
                    }

                    deletedArraysInfo.add( di );
                }

            }

        } catch ( NumberFormatException | IOException e )
        {
            // This runs after the try has closed its streams, so the temp file can be deleted. The
            // method returns false and leaves the original untouched.
            LoggingHelper.logException( EXCEPTION_WHILE_PROCESSING + AA_CREDENTIALS, e);
            fout.delete();
            return result;
        }

        if( fileName != null )
        {
            // delete the old aa_credentials.txt file
            File origFile = new File( fileName );
            // The original is deleted and the temp file renamed over it. The user message is built
            // only after this swap.
            origFile.delete();

            // rename the temp file
            File newFile = new File( fileName + ".tmp" );
            newFile.renameTo(  new File( fileName ) );
            LoggingHelper.log( Severity.INFORMATION, "   :   " + deletedArraysInfo.toString(), null, null);
            buildAndSetMessageForIA();
            result = true;
        }

        return result;
     }

    /**
     * Processes the input P2000 Entry determining if the entry is a non-G3 entry or not.  If it is, the entry is retained
     * else it is removed.
     *
     * @param ip - IA Installer Proxy
     * @param p2k - a P2000Details object
     * @param elements - an array that comprises the fields of a P2000 entry from the aa_credentials.txt file
     * @param rowId - the row id
     * @param arrayType - the type of array, which is P2000
     *
     * @return true if the P2000 entry is to be removed from the aa_credentials.txt file
     */
    private static boolean processP2000Entry( InstallerProxy ip, P2000Details p2k, String[] elements, int rowId,
            String arrayType )
    {
        boolean skipThisLine = false;

        MSAG3Checker mg3Checker = new MSAG3Checker ( p2k );
        // The flag is cleared before every probe and set only when this entry is unreachable.
        // After the loop it therefore reflects only the last P2000 entry probed.
        ip.setVariable ( IA_P2000_NOT_REACHABLE, false );
        msaG3Reachable = true;

        G3StatusEnum g3Result = G3StatusEnum.NOT_G3;

        // The check has two stages: reachability first, then the G3 query only for arrays that
        // answered.
        if ( mg3Checker.isThisReachable() )
        {
            g3Result = mg3Checker.isThisG3();

            switch( g3Result )
            {
                // G3 arrays count as unsupported. They are dropped with the NOT_SUPPORTED reason,
                // so they show in the unsupported section labelled "HP P2000 MSA G3".
                case IS_G3:
                    aaCredentialsMSAG3RowID.add( rowId );
                    LoggingHelper.log( Severity.INFORMATION, SKIPPING_CREDENTIAL_ENTRY_FOR + arrayType +
                            A_SPACE + elements[ARRAY_FRIENDLY_NAME_COLUMN_NUM], null, null);

                    msaG3Present = true;
                    p2k.setReason( NOT_SUPPORTED );
                    skipThisLine = true;
                    break;
                // This is the only outcome that keeps the entry; the empty reason is never shown
                // because the row is not dropped.
                case NOT_G3:
                    p2k.setReason( EMPTY_STRING );
                    break;
                // The remaining outcomes drop the entry with a reason other than NOT_SUPPORTED, so
                // it is listed among systems that could not be contacted.
                case NOT_REACHABLE:
                    p2k.setReason( ARRAY_IS_NOT_REACHABLE );
                    skipThisLine = true;
                    break;
                case EXCEPTION_OCCURRED:
                    p2k.setReason( AN_EXCEPTION_OCCURRED_DURING_THE_CHECK_FOR_MSA_G3 );
                    skipThisLine = true;
                    break;
                case SSH_CMD_FAILED:
                    p2k.setReason( ATTEMPT_TO_RUN_SSH_COMMAND_FAILED );
                    skipThisLine = true;
                    break;
                default:
                    p2k.setReason( "Unexpected Error" );
                    skipThisLine = true;
                    break;
            }
            LoggingHelper.log( Severity.ERROR, LEADER + p2k.getReason(), null, null );
        }
        else
        {
            // An array that fails the first reachability check is dropped and raises the
            // installer's not-reachable flag.
            LoggingHelper.log( Severity.ERROR, LEADER + elements[ARRAY_FRIENDLY_NAME_COLUMN_NUM] +
                    A_SPACE + ARRAY_IS_NOT_REACHABLE, null, null);

           ip.setVariable( IA_P2000_NOT_REACHABLE, true );
           skipThisLine = true;
           msaG3Reachable = false;
           p2k.setReason( ARRAY_IS_NOT_REACHABLE );
        }

        return skipThisLine;
    }

    private static void buildAndSetMessageForIA ()
    {
        List<DeletedEntryInfo> unsupportedSystems = new ArrayList<>();
        List<DeletedEntryInfo> nonresponsiveSystems = new ArrayList<>();

        // Separate entries into the appropriate buckets to build message for IA
        for ( DeletedEntryInfo  deletedEntryInfo  : deletedArraysInfo )
        {
            if ( NOT_SUPPORTED.equals ( deletedEntryInfo.getReason() ) )
            {
                unsupportedSystems.add ( deletedEntryInfo  );
            }
            else
            {
                nonresponsiveSystems.add( deletedEntryInfo  );
            }
        }

        StringBuilder sb = new StringBuilder();

        if( ! unsupportedSystems.isEmpty() )
        {
            sb = buildMsgForUnsupportedEntries ( sb );
        }

        if( ! nonresponsiveSystems.isEmpty() )
        {
            if( ! unsupportedSystems.isEmpty() )
            {
                // Each section already ends with a newline, so this extra one leaves a blank line
                // between the two sections.
                sb.append ( NEW_LINE  );
            }
            sb = buildMsgForNonResponsiveEntries ( sb );
        }

        // Now finally set the IA var for display message
        if( !unsupportedSystems.isEmpty() || !nonresponsiveSystems.isEmpty() )
        {
            iaUnsupportedDisplayMessage = sb.toString();
            LoggingHelper.log( Severity.INFORMATION, "   : iaUnsupportedDisplayMessage = " +
                    iaUnsupportedDisplayMessage, null, null);
        }
    }

    /**
     * Lists each entry whose reason is not NOT_SUPPORTED. Only P2000 drops can carry such a
     * reason, so every line uses the fixed "HP MSA" label, followed by the name and the address
     * from column 5.
     */
    private static StringBuilder buildMsgForNonResponsiveEntries( StringBuilder sb )
    {
        sb.append ("Unable to communicate with the following systems:" );
        sb.append ( NEW_LINE);

        for (DeletedEntryInfo  deletedEntryInfo : deletedArraysInfo )
        {
            if (!NOT_SUPPORTED.equalsIgnoreCase ( deletedEntryInfo.getReason() ) )
            {
                sb.append( SMALL_BULLET_SPACE );
                sb.append( "HP MSA" );
                sb.append( A_SPACE );
                sb.append( deletedEntryInfo.getDisplayName() );
                sb.append( SPACE_AT_SPACE );
                sb.append( deletedEntryInfo.getId() );
                sb.append( NEW_LINE );
            }
        }

        return sb;
    }

    /**
     * Command View entries are left out of the bullets but still count toward unsupportedSystems.
     * If they are the only drops, the message is the header line with no bullets under it.
     */
    private static StringBuilder buildMsgForUnsupportedEntries( StringBuilder sb )
    {
        sb.append ("The following unsupported platforms were detected:" );
        sb.append ( NEW_LINE );

        for (DeletedEntryInfo  deletedEntryInfo : deletedArraysInfo )
        {
            String type = deletedEntryInfo.getType();
            if (NOT_SUPPORTED.equalsIgnoreCase ( deletedEntryInfo.getReason() ) &&
                    ! type.equalsIgnoreCase( COMMAND_VIEW ) )
            {
                sb.append( SMALL_BULLET_SPACE );

                sb.append( getFormattedTypeName(type) );
                sb.append( A_SPACE );
                sb.append( deletedEntryInfo.getDisplayName() );

                // The address is omitted only when the stored type is exactly EVA in upper case.
                if ( ! deletedEntryInfo.getType().equals( EVA ) )
                {
                    sb.append( SPACE_AT_SPACE );
                    sb.append( deletedEntryInfo.getId() );
                }
                sb.append( NEW_LINE );
            }
        }
        return sb;
    }

    /**
     * Returns Object, which StringBuilder.append turns into text. Types without a label are shown
     * as read, and the P2000 label applies to dropped G3 arrays.
     */
    private static Object getFormattedTypeName(String type)
    {
        switch(type.toUpperCase())
        {
            case EVA:
                return "HP EVA";

            case XP:
                return "HP XP";

            case MSA:
                return "HP MSA G2";

            case P9000:
                return "HP P9000";

            case RMC:
                return "HPE StoreOnce RMC";

            case P2000:
                return "HP P2000 MSA G3";

            default:
                return type;
        }
    }

    /**
     * Deletes the file and recreates it empty. Returns true only if createNewFile created it and
     * false on IOException; install ignores the result.
     */
    private static boolean processAARelations ( String fileName )
    {
        boolean result = false;
        File file = new File( fileName );
        file.delete();
        try
        {
            result = file.createNewFile();
        }
        catch ( IOException e )
        {
            LoggingHelper.logException( EXCEPTION_WHILE_PROCESSING + AA_RELATIONS, e);
        }
        return result;
    }

    /**
     * In each non-empty line, column 0 is the authorization's entity id, column 1 the pool name
     * and column 2 the access. Returns true once the file is read, even if no line mapped to a
     * credential row.
     */
    private static boolean processStorageAuthorizations( String fileName )
    {
        boolean result = false;

        try ( FileInputStream fIn = new FileInputStream ( fileName );
              DataInputStream dIn = new DataInputStream ( fIn );
              BufferedReader br = new BufferedReader ( new InputStreamReader ( dIn ) );
              )
        {
            byte[] bytes = Files.readAllBytes( Paths.get( fileName ) );
            String blob = new String( bytes, StandardCharsets.UTF_8 );
            String[] lines = blob.split( CR_LF );

            for ( String aLine : lines )
            {
                if( !aLine.isEmpty() )
                {
                    String[] elements = aLine.split( COMMA );
                    int authorizationRowId = Integer.parseInt ( elements[0] );

                    // Each line costs two lookups, and each lookup rereads the files from disk.
                    String rowId = mapEObjRowIdToCredentialStoreRowId( authorizationRowId );

                    if ( rowId != null )
                    {
                        SubresourceInfo si = fillInArrayDetailsFromCredentials( rowId );

                        if ( si != null )
                        {
                            // The pool name is stored as read, quotes included.
                            si.setStoragePoolName( elements[1] );
                            // replaceAll takes a regex, but the quotes are literal here. "READ" in
                            // quotes becomes "READ_ONLY" in quotes, while "READ_WRITE" is
                            // untouched because the pattern includes the closing quote.
                            String access = elements[2].replaceAll( "\"READ\"", "\"READ_ONLY\"");
                            si.setStoragePoolAccess( access );
                            srDetailsList.add( si );
                        }
                    }
                }
            }
            LoggingHelper.log( Severity.INFORMATION, "   :     srDetailsList = " + srDetailsList, null, null);
            result = true;
        }
        catch ( IOException e )
        {
            LoggingHelper.logException( EXCEPTION_WHILE_PROCESSING + STORAGE_AUTHORIZATION, e);
        }

        LoggingHelper.log( Severity.INFORMATION, "   :     srDetailsList = " + srDetailsList, null, null);

        return result;
    }

    /**
     * Resolves an entity id to a credentials row id by matching the entity's display name to the
     * credentials friendly name. The first credential with an equal name wins, and the labelled
     * break ends both loops. Returns the row id text, or null when nothing matches or an error
     * occurs.
     */
    private static String mapEObjRowIdToCredentialStoreRowId( int authorizationRowId )
    {
        String objectName = null;
        String credFileName = exportFolder + File.separator + AA_CREDENTIALS;
        String eObjFileName = exportFolder + File.separator + ENTITY_OBJECT;

        try ( FileInputStream fInCred = new FileInputStream ( credFileName );
              DataInputStream dInCred = new DataInputStream ( fInCred );
              BufferedReader brCred = new BufferedReader ( new InputStreamReader ( dInCred ) );
              FileInputStream fInEObj = new FileInputStream ( eObjFileName );
              DataInputStream dInEObj = new DataInputStream ( fInEObj );
              BufferedReader brEObj = new BufferedReader ( new InputStreamReader ( dInEObj ) );
              )
        {
            byte[] bytes = Files.readAllBytes( Paths.get( credFileName ) );
            String credBlob = new String( bytes, StandardCharsets.UTF_8 );

            bytes = Files.readAllBytes( Paths.get( eObjFileName ) );
            String eObjBlob = new String( bytes, StandardCharsets.UTF_8 );

            String[] credLines = credBlob.split( CR_LF );
            // entityObject.txt is split on any line break, unlike the credentials file, which is
            // split on CRLF only.
            String[] eObjLines = eObjBlob.split( "\\R" );

            eObjLoop:
            for ( String aEobjLine : eObjLines )
            {
                String[] eObjElements = aEobjLine.split( COMMA );

                // Reaching a line whose first column is not a number, before the match, throws
                // NumberFormatException and makes this lookup return null.
                if( authorizationRowId == Integer.parseInt( eObjElements[0] ) )
                {
                    String eObjDisplayName = eObjElements[1].replaceAll ( "\"", "" ).trim();

                    for ( String aCredLine : credLines )
                    {
                        if ( aCredLine.isEmpty() )
                        {
                            continue;
                        }
                        String[] credElements = aCredLine.split ( COMMA );
                        String credDisplayName = credElements[ARRAY_FRIENDLY_NAME_COLUMN_NUM].replaceAll ( "\"", "" ).trim();

                        // Credential rows with an empty name never match, so an entity with an
                        // empty name maps to nothing.
                        if ( !credDisplayName.isEmpty () )
                        {
                            if ( eObjDisplayName.equals( credDisplayName ) )
                            {
                                LoggingHelper.log( Severity.INFORMATION, "   :       " + eObjDisplayName +
                                        " mapped to " + credDisplayName, null, null);
                                LoggingHelper.log( Severity.INFORMATION, "   :       returning " + credElements[ROW_ID_COLUMN_NUM], null, null);
                                objectName = credElements[ROW_ID_COLUMN_NUM];
                                break eObjLoop;
                            }
                        }
                    }
                }
            }
        }
        catch ( NumberFormatException | IOException e )
        {
            LoggingHelper.logException( "   : Exception while processing filling SubresourceInfo for row" +
                    authorizationRowId, e );
        }

        return objectName;
    }

    /**
     * Finds the credentials row whose column 0 text equals the given id. The comparison is done as
     * text, in the same raw form the mapper returned. Returns null when no row with at least six
     * columns matches.
     */
    private static SubresourceInfo fillInArrayDetailsFromCredentials( String credentialsRowId )
    {
        SubresourceInfo si = null;

        String fileName = exportFolder + File.separator + AA_CREDENTIALS;

        try ( FileInputStream fIn = new FileInputStream ( fileName );
              DataInputStream dIn = new DataInputStream ( fIn );
              BufferedReader br = new BufferedReader ( new InputStreamReader ( dIn ) );
              )
        {
            byte[] bytes = Files.readAllBytes( Paths.get( fileName ) );
            String blob = new String( bytes, StandardCharsets.UTF_8 );
            String[] lines = blob.split( CR_LF );

            for ( String aLine : lines )
            {
                String[] elements = aLine.split( COMMA );
                if ( elements.length >= 6 )
                {
                    String rowId = elements[ROW_ID_COLUMN_NUM];

                    if ( rowId.equalsIgnoreCase( credentialsRowId ) )
                    {
                        // Only the row id, array id and type are filled; the caller adds the pool
                        // fields.
                        si = new SubresourceInfo();
                        String arrayType = elements[ENTRY_TYPE_COLUMN_NUM].replaceAll( A_DBL_QUOTE, EMPTY_STRING ).trim();
                        String arrayId = elements[ARRAY_ID_COLUMN_NUM].replaceAll( A_DBL_QUOTE, EMPTY_STRING ).trim();
                        si.setAaRowId( rowId );
                        si.setAaArrayId( arrayId );
                        si.setAaArrayType( arrayType );
                        LoggingHelper.log( Severity.INFORMATION, "   :     " + si.toString(), null, null);
                        // since we found the row, we can break out of processing
                        break;
                    }
                }
            }
        }
        catch ( NumberFormatException | IOException e )
        {
            LoggingHelper.logException( "   : Exception while filling SubresourceInfo for row " +
                    credentialsRowId, e);
        }

        return si;
    }

    private static boolean createSubresourcesFile ( String fileName )
    {
        boolean result = false;

        // The file is overwritten rather than appended to. With an empty list it ends up empty and
        // the method returns false.
        try ( FileWriter fw = new FileWriter( fileName, false );
              BufferedWriter out = new BufferedWriter( fw );
              )
        {
            int rowId = 1;
            // if the list is not empty, write its entries to the output file
            if ( !srDetailsList.isEmpty() )
            {
                LoggingHelper.log( Severity.INFORMATION, "   :     srDetailsList is not empty", null, null);

                // add a row for each SubresourceInfo object
                for ( SubresourceInfo si : srDetailsList )
                {
                    StringBuilder sb = new StringBuilder();

                    // Rows are numbered from 1 in list order. Example: access "READ_ONLY" in
                    // quotes, pool "P1" in quotes and credential row 7 give
                    // 1,"READ_ONLY","P1","P1",STORAGE_POOL,7. The pool name is written twice.
                    sb.append( rowId++ + COMMA );
                    sb.append(si.getStoragePoolAccess() + COMMA );
                    sb.append(si.getStoragePoolName() + COMMA );
                    sb.append(si.getStoragePoolName() + COMMA );
                    sb.append( STORAGE_POOL + COMMA );
                    sb.append(si.getAaRowId() );

                    out.write( sb.toString() );
                    out.write( CR_LF );
                    out.flush();
                    // True once at least one row has been written; install does not check it.
                    result = true;
                }
            }
        }
        catch ( IOException e )
        {
            LoggingHelper.logException( "   : IOException while creating " + fileName , e);
        }

        return result;
    }

    /**
     * Nothing was installed by this action, so there is nothing to uninstall.
     * @param uninstallerProxy
     * @throws InstallException
     */
    @Override
    public void uninstall ( UninstallerProxy uninstallerProxy ) throws InstallException
    {
    }
}

package com.hp.asi.migrationtool.utils.impl;

import com.hp.asi.core.impl.logging.v1.LogFactoryImpl;
import com.hp.asi.core.impl.operational.FactoryAccess;
import com.hp.asi.core.util.Encryptor;
import com.hp.asi.core.util.LoggingHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Helpers shared by the migration tool's actions: their log, and the data files they work on.
 */
class Helper {
    /**
     * Name of the system property that carries the tool's directory to the logging set-up.
     */
    private static final String PROGRAM_DIRECTORY = "ProgramDirectory";

    /**
     * Registers the line log, so that the entries of the actions go to the logs folder of the given directory.
     *
     * @param programDirectory the migration tool's directory
     */
    static void initLoggingFactory(String programDirectory) {
        // Set before the factory is registered, so the directory is already in place when the log
        // factory comes into use.
        System.setProperty(PROGRAM_DIRECTORY, programDirectory);
        FactoryAccess.getInstance().registerFactory(LogFactoryImpl.getInstance());
    }

    /**
     * Unpacks an export file, a zip archive of the data files encrypted with {@link Encryptor}, into the folder
     * that holds it. The archive's folders are flattened.
     *
     * @param exportFile the export file
     * @return the folder holding the data files
     */
    static File flatten(File exportFile) {
        // getAbsoluteFile gives a bare name such as "export.zip" a parent; on the relative file
        // getParentFile would return null.
        File flattenedDir = exportFile.getAbsoluteFile().getParentFile();
        // The file is decrypted first and then read as a zip archive; closing the zip stream
        // closes the streams beneath it.
        try (ZipInputStream in = new ZipInputStream(Encryptor.getInstance().decrypt(new FileInputStream(exportFile)))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                if (!entry.isDirectory()) {
                    // Only the last element of the entry name is kept, so "a/x.txt" and "b/x.txt"
                    // both land as x.txt and the later one replaces the earlier.
                    File dataFile = new File(flattenedDir, new File(entry.getName()).getName());
                    Files.copy(in, dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException | GeneralSecurityException ex) {
            LoggingHelper.logException("   : Unable to unpack " + exportFile, ex);
            // Removes every .txt and .tmp file of the folder, not only those from this archive;
            // the folder is still returned.
            cleanup(flattenedDir);
        }
        return flattenedDir;
    }

    /**
     * Deletes the data files, and the temporary files of a rewrite, from a folder after a failed update. The
     * folder may be the migration tool's own, so it stays.
     *
     * @param flattenedDir the folder holding the data files
     */
    static void cleanup(File flattenedDir) {
        // The ending is matched case-insensitively. listFiles gives null when the path is not a
        // directory or an I/O error occurs, hence the check below.
        File[] dataFiles = flattenedDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".txt")
                || name.toLowerCase().endsWith(".tmp"));
        if (dataFiles != null) {
            for (File dataFile : dataFiles) {
                dataFile.delete();
            }
        }
    }
}

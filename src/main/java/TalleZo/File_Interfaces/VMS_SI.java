package TalleZo.File_Interfaces;

import WelriVia.ChecklistDriver;

import java.io.File;

/**
 * The VMS import file carries the same asset and findings as the CMRS one, under its own root.
 */
public class VMS_SI {
    public static void WriteVMSFile(File f, ChecklistDriver cd) {
        CMRS_SI.WriteImportFile(f, cd, "VMS_IMPORT_FILE");
    }
}

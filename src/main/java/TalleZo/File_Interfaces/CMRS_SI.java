package TalleZo.File_Interfaces;

import WelriVia.ChecklistDriver;

import java.io.File;

public class CMRS_SI {
    public static void WriteCMRSFile(File f, ChecklistDriver cd) {
    }
}

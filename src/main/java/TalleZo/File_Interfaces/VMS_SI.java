package TalleZo.File_Interfaces;

import WelriVia.ChecklistDriver;

import java.io.File;

public class VMS_SI {
    public static void WriteVMSFile(File f, ChecklistDriver cd) {
    }
}

package TalleZo.File_Interfaces;

import java.io.File;
import java.util.ArrayList;

public class XCCDF_RES {

    public static class xccdfResItem {
        public String RuleID;
        public String Result;
    }

    public XCCDF_RES(File f) {
    }

    public ArrayList<xccdfResItem> GetResults() {
        return new ArrayList<>();
    }
}

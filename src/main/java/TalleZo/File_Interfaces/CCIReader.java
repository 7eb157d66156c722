package TalleZo.File_Interfaces;

import TalleZo.Gen.Pair;

import java.io.InputStream;
import java.util.ArrayList;

public class CCIReader {

    public static class CCI_Store {
        public String sID = "";
        public String sDefinition = "";
        public ArrayList<Pair<String, String>> sRefs = new ArrayList<>();
    }

    public void open(InputStream is) throws Exception {
        throw new UnsupportedOperationException("TODO");
    }

    public CCI_Store GetCCI(String sID) {
        return null;
    }
}

package TalleZo.File_Interfaces;

import TalleZo.Gen.STIG;

import java.io.File;

import javax.xml.bind.JAXBException;

public class SaveFile_SI {

    public static class Asset {
        public String AssetType = "";
        public String HostName = "";
        public String HostIP = "";
        public String HostMAC = "";
        public String Role = "";
    }

    public SaveFile_SI(File f) {
    }

    public void WriteCheckList(Asset a, STIG s, String sTitle) throws JAXBException {
    }

    public void LoadFromSave() {
    }

    public STIG getSTIG() {
        return null;
    }

    public Asset GetAsset() {
        return null;
    }
}

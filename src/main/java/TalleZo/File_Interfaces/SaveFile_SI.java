package TalleZo.File_Interfaces;

import TalleZo.Gen.STIG;
import TalleZo.Gen.Util;
import TalleZo.Gen.Vuln;

import java.io.File;

import javax.xml.bind.JAXBException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes one checklist (.ckl) file: the asset, one STIG's front matter, and each rule
 * with its attributes, CCIs and check data.
 */
public class SaveFile_SI {

    private static final String CCI_Data_File = "Resources/reference/U_CCI_List.xml";

    private final File myFile;
    private STIG mySTIG;
    private Asset myAsset;

    public static class Asset {
        public String AssetType = "";
        public String HostName = "";
        public String HostIP = "";
        public String HostMAC = "";
        public String Role = "";
    }

    public SaveFile_SI(File f) {
        myFile = f;
    }

    public void WriteCheckList(Asset a, STIG s, String sTitle) throws JAXBException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element eCheckList = AddNode(doc, doc, "CHECKLIST", null);
            Element eAsset = AddNode(doc, eCheckList, "ASSET", null);
            AddNode(doc, eAsset, "ROLE", a.Role);
            AddNode(doc, eAsset, "ASSET_TYPE", a.AssetType);
            AddNode(doc, eAsset, "HOST_NAME", a.HostName);
            AddNode(doc, eAsset, "HOST_IP", a.HostIP);
            AddNode(doc, eAsset, "HOST_MAC", a.HostMAC);

            Element eISTIG = AddNode(doc, AddNode(doc, eCheckList, "STIGS", null), "iSTIG", null);
            Element eInfo = AddNode(doc, eISTIG, "STIG_INFO", null);
            String[][] sInfo = {{"version", s.getSTIG_Version()}, {"classification", s.getSTIG_Classification()},
                {"stigid", s.getSTIG_BID()}, {"description", s.getSTIG_Description()}, {"filename", s.getSTIG_FileName()},
                {"releaseinfo", s.getSTIG_Release_Info()}, {"title", sTitle}, {"notice", s.getSTIG_notice()},
                {"source", s.getSTIG_source()}};
            for (String[] sPair : sInfo) {
                Element eSI = AddNode(doc, eInfo, "SI_DATA", null);
                AddNode(doc, eSI, "SID_NAME", sPair[0]);
                AddNode(doc, eSI, "SID_DATA", sPair[1]);
            }

            for (Vuln v : s.getVulnList()) {
                Element eVuln = AddNode(doc, eISTIG, "VULN", null);
                for (Vuln.VulnAttr va : Vuln.VulnAttr.values()) {
                    AddSTIGData(doc, eVuln, va.name(), v.getAttr(va));
                }
                for (String sCCI : v.GetCCIVals()) {
                    AddSTIGData(doc, eVuln, "CCI_REF", sCCI);
                }
                AddNode(doc, eVuln, "STATUS", v.getCheckState().name());
                AddNode(doc, eVuln, "FINDING_DETAILS", v.getCHK_Notes());
                AddNode(doc, eVuln, "COMMENTS", v.getCheckComment());
                AddNode(doc, eVuln, "SEVERITY_OVERRIDE", v.getCheckSevOverride());
                AddNode(doc, eVuln, "SEVERITY_JUSTIFICATION", v.getCheckSevJust());
            }

            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(myFile));
        } catch (Exception e) {
            throw new JAXBException("Could not write " + myFile.getPath(), e);
        }
    }

    static Element AddNode(Document doc, Node parent, String sName, String sText) {
        Element e = doc.createElement(sName);
        if (sText != null) {
            e.setTextContent(sText);
        }
        parent.appendChild(e);
        return e;
    }

    private static void AddSTIGData(Document doc, Element eVuln, String sAttr, String sData) {
        Element eData = AddNode(doc, eVuln, "STIG_DATA", null);
        AddNode(doc, eData, "VULN_ATTRIBUTE", sAttr);
        AddNode(doc, eData, "ATTRIBUTE_DATA", sData);
    }

    // The text of the first element named sName below e, or "" when there is none.
    private static String GetText(Element e, String sName) {
        NodeList nl = e.getElementsByTagName(sName);
        return nl.getLength() > 0 ? nl.item(0).getTextContent() : "";
    }

    /**
     * Errors are only printed; whatever was read before one stays in the STIG and the asset.
     */
    public void LoadFromSave() {
        mySTIG = new STIG();
        myAsset = new Asset();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            Element eRoot = dbf.newDocumentBuilder().parse(myFile).getDocumentElement();
            myAsset.Role = GetText(eRoot, "ROLE");
            myAsset.AssetType = GetText(eRoot, "ASSET_TYPE");
            myAsset.HostName = GetText(eRoot, "HOST_NAME");
            myAsset.HostIP = GetText(eRoot, "HOST_IP");
            myAsset.HostMAC = GetText(eRoot, "HOST_MAC");

            NodeList nlInfo = eRoot.getElementsByTagName("SI_DATA");
            for (int i = 0; i < nlInfo.getLength(); i++) {
                Element eSI = (Element) nlInfo.item(i);
                String sData = GetText(eSI, "SID_DATA");
                switch (GetText(eSI, "SID_NAME")) {
                    case "version": mySTIG.setSTIG_Version(sData); break;
                    case "classification": mySTIG.setSTIG_Classification(sData); break;
                    case "stigid": mySTIG.setSTIG_BID(sData); break;
                    case "description": mySTIG.setSTIG_Description(sData); break;
                    case "filename": mySTIG.setSTIG_FileName(sData); break;
                    case "releaseinfo": mySTIG.setSTIG_Release_Info(sData); break;
                    case "title": mySTIG.setSTIG_Title(sData); break;
                    case "notice": mySTIG.setSTIG_notice(sData); break;
                    case "source": mySTIG.setSTIG_source(sData); break;
                    default: break;
                }
            }

            CCIReader myCCI = new CCIReader();
            try {
                myCCI.open(myCCI.getClass().getClassLoader().getResourceAsStream(CCI_Data_File));
            } catch (Exception ex) {
                if (Util.bAllowPrintln) ex.printStackTrace();
            }

            NodeList nlVulns = eRoot.getElementsByTagName("VULN");
            for (int i = 0; i < nlVulns.getLength(); i++) {
                Element eVuln = (Element) nlVulns.item(i);
                Vuln v = new Vuln();
                NodeList nlData = eVuln.getElementsByTagName("STIG_DATA");
                for (int j = 0; j < nlData.getLength(); j++) {
                    Element eData = (Element) nlData.item(j);
                    String sAttr = GetText(eData, "VULN_ATTRIBUTE");
                    String sData = GetText(eData, "ATTRIBUTE_DATA");
                    if (sAttr.equals("CCI_REF")) {
                        v.AddCCI(sData, myCCI.GetCCI(sData));
                        mySTIG.setHasCCI(true);
                    }
                    for (Vuln.VulnAttr va : Vuln.VulnAttr.values()) {
                        if (va.name().equals(sAttr)) {
                            v.setAttr(va, sData);
                        }
                    }
                }
                v.setCheckState(Vuln.CheckState.valueOf(GetText(eVuln, "STATUS")));
                v.setCHK_Notes(GetText(eVuln, "FINDING_DETAILS"));
                v.setCheckComment(GetText(eVuln, "COMMENTS"));
                v.setCheckSevOverride(GetText(eVuln, "SEVERITY_OVERRIDE"));
                v.setCheckSevJust(GetText(eVuln, "SEVERITY_JUSTIFICATION"));
                mySTIG.getVulnList().add(v);
            }
        } catch (Exception e) {
            if (Util.bAllowPrintln) e.printStackTrace();
        }
    }

    public STIG getSTIG() {
        return mySTIG;
    }

    public Asset GetAsset() {
        return myAsset;
    }
}

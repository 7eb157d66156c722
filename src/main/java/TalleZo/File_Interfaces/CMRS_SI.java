/*
 * Builds the import document in memory with DOM and writes it, indented, to the file in a single
 * transform. The asset lists the host name, IP and MAC as ASSET_ID entries of three types, then
 * the asset type, the role, and one ELEMENT under which all targets hang. A map from target key to
 * TARGET element ensures each key gets one TARGET, even when rules of different STIGs share that
 * key. Findings are appended in the order the STIGs and their rules are read. Parser and transform
 * errors are caught and printed only when Util.bAllowPrintln is set.
 */
package TalleZo.File_Interfaces;

import TalleZo.Gen.STIG;
import TalleZo.Gen.Util;
import TalleZo.Gen.Vuln;
import WelriVia.ChecklistDriver;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a CMRS import file: the asset, then one FINDING per rule of the driver's current STIGs,
 * grouped in one TARGET per target key.
 */
public class CMRS_SI {
    public static void WriteCMRSFile(File f, ChecklistDriver cd) {
        WriteImportFile(f, cd, "IMPORT_FILE");
    }

    /**
     * Shared with the VMS export, whose file differs only in its root element.
     */
    static void WriteImportFile(File f, ChecklistDriver cd, String sRoot) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element eRoot = SaveFile_SI.AddNode(doc, doc, sRoot, null);

            Element eAsset = SaveFile_SI.AddNode(doc, eRoot, "ASSET", null);
            SaveFile_SI.AddNode(doc, eAsset, "ASSET_ID", cd.getHostName()).setAttribute("TYPE", "HOST_NAME");
            SaveFile_SI.AddNode(doc, eAsset, "ASSET_ID", cd.getIPAddress()).setAttribute("TYPE", "IP_ADDRESS");
            SaveFile_SI.AddNode(doc, eAsset, "ASSET_ID", cd.getMACAddress()).setAttribute("TYPE", "MAC_ADDRESS");
            SaveFile_SI.AddNode(doc, eAsset, "ASSET_TYPE", cd.getAssetType());
            SaveFile_SI.AddNode(doc, eAsset, "ROLE", cd.getRole());
            Element eElement = SaveFile_SI.AddNode(doc, eAsset, "ELEMENT", null);

            // Two rules with the same target key share one TARGET: for example, rules of two STIGs
            // both keyed 1234 give one TARGET holding both findings, in the order they were read.
            HashMap<String, Element> myTargets = new HashMap<>();
            for (STIG s : cd.getCurrentSTIGs()) {
                for (Vuln v : s.getVulnList()) {
                    String sKey = v.getAttr(Vuln.VulnAttr.TargetKey);
                    Element eTarget = myTargets.get(sKey);
                    if (eTarget == null) {
                        eTarget = SaveFile_SI.AddNode(doc, eElement, "TARGET", null);
                        SaveFile_SI.AddNode(doc, eTarget, "TARGET_KEY", sKey);
                        myTargets.put(sKey, eTarget);
                    }
                    Element eFinding = SaveFile_SI.AddNode(doc, eTarget, "FINDING", null);
                    // Each finding is identified twice, by vulnerability number (TYPE VK) and by
                    // rule id (TYPE RULE).
                    SaveFile_SI.AddNode(doc, eFinding, "FINDING_ID", v.getAttr(Vuln.VulnAttr.Vuln_Num)).setAttribute("TYPE", "VK");
                    SaveFile_SI.AddNode(doc, eFinding, "FINDING_ID", v.getAttr(Vuln.VulnAttr.Rule_ID)).setAttribute("TYPE", "RULE");
                    // The status is written as the enum constant's string form.
                    SaveFile_SI.AddNode(doc, eFinding, "FINDING_STATUS", v.getCheckState().toString());
                    SaveFile_SI.AddNode(doc, eFinding, "FINDING_DETAILS", v.getCHK_Notes());
                    SaveFile_SI.AddNode(doc, eFinding, "COMMENT", v.getCheckComment());
                    SaveFile_SI.AddNode(doc, eFinding, "SEVERITY_OVERRIDE", v.getCheckSevOverride());
                    SaveFile_SI.AddNode(doc, eFinding, "SEVERITY_JUSTIFICATION", v.getCheckSevJust());
                }
            }

            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            // The whole tree is written at once, replacing any existing content of f.
            t.transform(new DOMSource(doc), new StreamResult(f));
        }
        catch (ParserConfigurationException | TransformerException ex) {
            if (Util.bAllowPrintln) ex.printStackTrace();
        }
    }
}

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
            Element eRoot = doc.createElement(sRoot);
            doc.appendChild(eRoot);

            Element eAsset = AddElement(doc, eRoot, "ASSET", null);
            AddElement(doc, eAsset, "ASSET_ID", cd.getHostName()).setAttribute("TYPE", "HOST_NAME");
            AddElement(doc, eAsset, "ASSET_ID", cd.getIPAddress()).setAttribute("TYPE", "IP_ADDRESS");
            AddElement(doc, eAsset, "ASSET_ID", cd.getMACAddress()).setAttribute("TYPE", "MAC_ADDRESS");
            AddElement(doc, eAsset, "ASSET_TYPE", cd.getAssetType());
            AddElement(doc, eAsset, "ROLE", cd.getRole());
            Element eElement = AddElement(doc, eAsset, "ELEMENT", null);

            HashMap<String, Element> myTargets = new HashMap<>();
            for (STIG s : cd.getCurrentSTIGs()) {
                for (Vuln v : s.getVulnList()) {
                    String sKey = v.getAttr(Vuln.VulnAttr.TargetKey);
                    Element eTarget = myTargets.get(sKey);
                    if (eTarget == null) {
                        eTarget = AddElement(doc, eElement, "TARGET", null);
                        AddElement(doc, eTarget, "TARGET_KEY", sKey);
                        myTargets.put(sKey, eTarget);
                    }
                    Element eFinding = AddElement(doc, eTarget, "FINDING", null);
                    AddElement(doc, eFinding, "FINDING_ID", v.getAttr(Vuln.VulnAttr.Vuln_Num)).setAttribute("TYPE", "VK");
                    AddElement(doc, eFinding, "FINDING_ID", v.getAttr(Vuln.VulnAttr.Rule_ID)).setAttribute("TYPE", "RULE");
                    AddElement(doc, eFinding, "FINDING_STATUS", v.getCheckState().toString());
                    AddElement(doc, eFinding, "FINDING_DETAILS", v.getCHK_Notes());
                    AddElement(doc, eFinding, "COMMENT", v.getCheckComment());
                    AddElement(doc, eFinding, "SEVERITY_OVERRIDE", v.getCheckSevOverride());
                    AddElement(doc, eFinding, "SEVERITY_JUSTIFICATION", v.getCheckSevJust());
                }
            }

            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(f));
        }
        catch (ParserConfigurationException | TransformerException ex) {
            if (Util.bAllowPrintln) ex.printStackTrace();
        }
    }

    private static Element AddElement(Document doc, Element eParent, String sName, String sText) {
        Element e = doc.createElement(sName);
        if (sText != null) {
            e.setTextContent(sText);
        }
        eParent.appendChild(e);
        return e;
    }
}

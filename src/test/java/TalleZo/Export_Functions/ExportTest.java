/*
 * Checks that a checklist's statuses reach three exports: the VMS and CMRS XML files, read back
 * with a DOM parser, and the ASR file written by ARFASR_Exporter, read back through JAXB. The
 * checklist comes from FxTestSupport.newChecklist and gets a host name and IP address. Its three
 * rules are set to Open, NotAFinding and Not_Applicable before the files are written.
 */
package TalleZo.Export_Functions;

import ASR.Notify;
import ASR.ResultsPackage;
import ASR.RuleResult;
import TalleZo.File_Interfaces.CMRS_SI;
import TalleZo.File_Interfaces.VMS_SI;
import TalleZo.Gen.STIG;
import TalleZo.Gen.Vuln;
import WelriVia.ChecklistDriver;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.junit.jupiter.api.Assertions.*;

import stigviewer.FxTestSupport;

class ExportTest {

    @TempDir
    File fTemp;

    @Test
    void exportsCarryTheChecklistStatuses() throws Exception {
        ChecklistDriver cd = FxTestSupport.newChecklist(FxTestSupport.newViewer(new File(fTemp, "sp")), fTemp);
        STIG s = cd.getCurrentSTIGs().get(0);
        assertEquals(3, s.getVulnList().size());
        cd.setHostName("host1");
        cd.setIPAddress("127.0.0.3");
        // updateChecklistItem sets the details, comment and state of the first rule. The other two
        // rules get only a state.
        cd.updateChecklistItem(s.getVulnList().get(0), "found it", "see ticket", Vuln.CheckState.Open);
        s.getVulnList().get(1).setCheckState(Vuln.CheckState.NotAFinding);
        s.getVulnList().get(2).setCheckState(Vuln.CheckState.Not_Applicable);

        File fVMS = new File(fTemp, "vms.xml");
        File fCMRS = new File(fTemp, "cmrs.xml");
        VMS_SI.WriteVMSFile(fVMS, cd);
        CMRS_SI.WriteCMRSFile(fCMRS, cd);
        // Both XML exports are checked the same way.
        for (File f : List.of(fVMS, fCMRS)) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
            assertEquals("host1", doc.getElementsByTagName("ASSET_ID").item(0).getTextContent());
            Map<String, Element> findings = new HashMap<>();
            NodeList nl = doc.getElementsByTagName("FINDING");
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                // Each FINDING holds at least two FINDING_ID elements. The second carries the rule
                // id used as the map key, and the first carries the vulnerability number, as V-10
                // for SV-10r1_rule shows below.
                findings.put(e.getElementsByTagName("FINDING_ID").item(1).getTextContent(), e);
            }
            // The status codes are O for Open, NF for NotAFinding and NA for Not_Applicable.
            assertEquals("O", text(findings.get("SV-2r1_rule"), "FINDING_STATUS"));
            assertEquals("found it", text(findings.get("SV-2r1_rule"), "FINDING_DETAILS"));
            assertEquals("see ticket", text(findings.get("SV-2r1_rule"), "COMMENT"));
            assertEquals("NF", text(findings.get("SV-10r1_rule"), "FINDING_STATUS"));
            assertEquals("NA", text(findings.get("SV-3r2_rule"), "FINDING_STATUS"));
            assertEquals("V-10", text(findings.get("SV-10r1_rule"), "FINDING_ID"));
            // TARGET_KEY sits on the FINDING's parent element and equals the rule's TargetKey.
            assertEquals(s.getVulnList().get(1).getAttr(Vuln.VulnAttr.TargetKey),
                    text((Element) findings.get("SV-10r1_rule").getParentNode(), "TARGET_KEY"));
        }
        assertEquals("IMPORT_FILE", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fCMRS).getDocumentElement().getNodeName());

        File fOut = new File(fTemp, "asr");
        fOut.mkdirs();
        // The exporter writes into the given folder when it is constructed. Open maps to fail,
        // NotAFinding to pass, and Not_Applicable to notapplicable.
        new ARFASR_Exporter(s, cd, fOut.getPath());
        Map<String, String> results = asrResults(new File(fOut, "U_Sample_OS_STIG_V1R2_Manual-xccdf_ASR.xml"));
        assertEquals(Map.of("SV-2r1_rule", "fail", "SV-10r1_rule", "pass", "SV-3r2_rule", "notapplicable"), results);

        // Exporting again into the same folder replaces the file, and a Not_Reviewed rule reads
        // back as notchecked.
        s.getVulnList().get(2).setCheckState(Vuln.CheckState.Not_Reviewed);
        new ARFASR_Exporter(s, cd, fOut.getPath());
        assertEquals("notchecked", asrResults(new File(fOut, "U_Sample_OS_STIG_V1R2_Manual-xccdf_ASR.xml")).get("SV-3r2_rule"));
    }

    private static String text(Element e, String sTag) {
        return e.getElementsByTagName(sTag).item(0).getTextContent();
    }

    /**
     * Unmarshals the Notify root and asserts that the first rule's device record carries the IP
     * address set on the checklist. It then maps each rule id to the result of that rule's first
     * compliance item.
     */
    private static Map<String, String> asrResults(File f) throws Exception {
        Notify n = (Notify) JAXBContext.newInstance(Notify.class).createUnmarshaller().unmarshal(f);
        ResultsPackage rp = n.getNotificationMessage().getMessage().getResultsPackage();
        assertEquals("127.0.0.3", rp.getBenchmark().getRuleResult().get(0).getRuleComplianceItem().get(0)
                .getResult().getDeviceRecord().get(0).getIpAddress());
        Map<String, String> m = new HashMap<>();
        for (RuleResult rr : rp.getBenchmark().getRuleResult()) {
            m.put(rr.getRuleID(), rr.getRuleComplianceItem().get(0).getRuleResult());
        }
        return m;
    }
}

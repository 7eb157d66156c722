/*
 * Tests how STIGDriver imports benchmark files. The first test loads the sample file and a copy
 * named without -xccdf. It then checks the front matter, profiles, rule attributes and CCI
 * references of the single benchmark that results. The second test wraps the sample in a zip
 * inside a zip and checks that the benchmark is written to the save point folder. It also checks
 * that a new driver on the same save point loads the benchmark without another import.
 */
package AlnoVio;

import TalleZo.File_Interfaces.CCIReader;
import TalleZo.Gen.STIG;
import TalleZo.Gen.Vuln;
import TalleZo.Gen.Vuln.VulnAttr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

import stigviewer.FxTestSupport;
import stigviewer.STIGViewer;

class STIGDriverImportTest {

    @TempDir
    File fTemp;

    @Test
    void importFillsRulesCCIsProfilesAndFrontMatter() throws Exception {
        File fIn = new File(fTemp, "in");
        fIn.mkdirs();
        File fSample = FxTestSupport.copyResource(FxTestSupport.SAMPLE, fIn);
        // The copy has the same content but a name without -xccdf. The test expects it to add no
        // benchmark, so only one is found at the end.
        File fNoXccdf = new File(fIn, "U_Sample_OS_STIG_Manual.xml");
        Files.copy(fSample.toPath(), fNoXccdf.toPath());
        STIGViewer sv = FxTestSupport.newViewer(new File(fTemp, "sp"));
        STIGDriver sd = FxTestSupport.newDriver(sv);
        FxTestSupport.onFx(() -> sd.LoadSTIGs(List.of(fNoXccdf, fSample)));

        assertEquals(1, sd.getSTIGs().size());
        STIG s = sd.getSTIGs().get(0);
        assertEquals("Sample_OS_STIG", s.getSTIG_BID());
        assertEquals("Sample OS Security Technical Implementation Guide", s.getSTIG_Title());
        assertEquals("Settings for a sample operating system.", s.getSTIG_Description());
        assertEquals("For tests only.", s.getSTIG_notice());
        assertEquals("Sample Source", s.getSTIG_source());
        assertEquals("1", s.getSTIG_Version());
        assertEquals("Release: 2 Benchmark Date: 15 Jan 2026", s.getSTIG_Release_Info());
        assertTrue(s.getHasCCI());
        assertEquals(List.of("SV-10r1_rule"), s.getsProfileVulnList("MAC-1_Classified"));
        // The expected order SV-2, SV-10, SV-3 is neither numeric order (2, 3, 10) nor text order
        // (10, 2, 3), so the assertion ties the list to the order in which the rules were read.
        assertEquals(List.of("SV-2r1_rule", "SV-10r1_rule", "SV-3r2_rule"), s.getsProfileVulnList("MAC-3_Public"));

        assertEquals(3, s.getVulnList().size());
        Vuln v = s.getVulnList().get(0);
        assertEquals("V-2", v.getAttr(VulnAttr.Vuln_Num));
        assertEquals("SRG-OS-000001", v.getAttr(VulnAttr.Group_Title));
        assertEquals("SV-2r1_rule", v.getAttr(VulnAttr.Rule_ID));
        assertEquals("high", v.getAttr(VulnAttr.Severity));
        assertEquals("OS-00-000100", v.getAttr(VulnAttr.Rule_Ver));
        assertEquals("The system must require passwords for every account.", v.getAttr(VulnAttr.Rule_Title));
        assertEquals("Accounts without passwords let anyone log on.", v.getAttr(VulnAttr.Vuln_Discuss));
        assertEquals("Lock the console.", v.getAttr(VulnAttr.Mitigations));
        // False_Positives is expected to be an empty string, not null.
        assertEquals("", v.getAttr(VulnAttr.False_Positives));
        assertEquals("IAIA-1", v.getAttr(VulnAttr.IA_Controls));
        assertEquals("Set a password for every account.", v.getAttr(VulnAttr.Fix_Text));
        assertEquals("Look for accounts with an empty password field.", v.getAttr(VulnAttr.Check_Content));
        assertEquals("2921", v.getAttr(VulnAttr.TargetKey));
        // STIGRef joins the benchmark title and its release info with " :: ".
        assertEquals("Sample OS Security Technical Implementation Guide :: Release: 2 Benchmark Date: 15 Jan 2026",
                v.getAttr(VulnAttr.STIGRef));
        assertEquals("Unclass", v.getAttr(VulnAttr.Class));
        // CCI ids keep their order, and each one resolves to a stored entry, so there are two
        // entries.
        assertEquals(List.of("CCI-000366", "CCI-000213"), v.GetCCIVals());
        assertEquals(2, v.GetCCIs().size());
        CCIReader.CCI_Store cci = v.GetCCIbyName("CCI-000366");
        assertFalse(cci.sDefinition.isEmpty());
        // The first reference of CCI-000366 is a NIST SP 800-53 item with the control text CM-6 b.
        assertEquals("CM-6 b", cci.sRefs.get(0).getSecond());
        assertTrue(cci.sRefs.get(0).getFirst().startsWith("NIST SP 800-53"));
        assertEquals("V-3", s.getVulnList().get(2).getAttr(VulnAttr.Vuln_Num));
        // The third rule has no CCI, while getHasCCI is still true for the benchmark as a whole.
        assertTrue(s.getVulnList().get(2).GetCCIVals().isEmpty());
    }

    @Test
    void zipInZipIsKeptInSavePointAndLoadsAgain() throws Exception {
        // Builds outer.zip with one entry, inner/inner.zip. That entry's bytes are themselves a
        // zip holding stig/ plus the sample name.
        File fSP = new File(fTemp, "sp");
        byte[] bSample = FxTestSupport.class.getClassLoader().getResourceAsStream(FxTestSupport.SAMPLE).readAllBytes();
        File fZip = new File(fTemp, "outer.zip");
        try (ZipOutputStream zOut = new ZipOutputStream(new FileOutputStream(fZip))) {
            zOut.putNextEntry(new ZipEntry("inner/inner.zip"));
            zOut.write(Zip("stig/" + FxTestSupport.SAMPLE, bSample));
            zOut.closeEntry();
        }
        STIGViewer sv = FxTestSupport.newViewer(fSP);
        // The save point folder is made before the driver is created.
        sv.getSavePoint().CreateSavePoint();
        STIGDriver sd = FxTestSupport.newDriver(sv);
        FxTestSupport.onFx(() -> sd.LoadSTIGs(List.of(fZip)));

        // The saved file sits directly in the STIG folder under the sample's name, so the stig/
        // and inner/ folder parts of the entry paths are dropped. Its bytes equal the original.
        File fSaved = new File(sv.getSavePoint().GetSTIGFolder(), FxTestSupport.SAMPLE);
        assertArrayEquals(bSample, Files.readAllBytes(fSaved.toPath()));
        // getSTIGList holds the bare file name.
        assertEquals(List.of(FxTestSupport.SAMPLE), sd.getSTIGList());
        assertEquals(3, sd.getSTIGs().get(0).getVulnCount());

        // A second viewer and driver on the same folder, with no LoadSTIGs call, must find the
        // benchmark with its three rules. The saved bytes stay unchanged afterwards.
        STIGDriver sd2 = FxTestSupport.newDriver(FxTestSupport.newViewer(fSP));
        assertEquals(1, sd2.getSTIGs().size());
        assertEquals("Sample_OS_STIG", sd2.getSTIGs().get(0).getSTIG_BID());
        assertEquals(3, sd2.getSTIGs().get(0).getVulnCount());
        assertArrayEquals(bSample, Files.readAllBytes(fSaved.toPath()));
    }

    /**
     * Returns a one-entry zip built in memory. The try block closes zOut before toByteArray, which
     * writes the archive's closing records, so the bytes form a complete zip.
     */
    private static byte[] Zip(String sName, byte[] bData) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zOut = new ZipOutputStream(bos)) {
            zOut.putNextEntry(new ZipEntry(sName));
            zOut.write(bData);
            zOut.closeEntry();
        }
        return bos.toByteArray();
    }
}

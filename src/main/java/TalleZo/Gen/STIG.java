package TalleZo.Gen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * One benchmark: its front matter, its rules and its profiles.
 */
public class STIG {

    private final UUID STIG_UUID = UUID.randomUUID();
    private String STIG_BID = "";
    private String STIG_Title = "";
    private String STIG_Description = "";
    private String STIG_notice = "";
    private String STIG_source = "";
    private String STIG_Release_Info = "";
    private String STIG_Version = "";
    private String STIG_FileName = "";
    private String STIG_Classification = "";
    private String STIG_CustomName = null;
    private boolean bHasCCI = false;
    private final ArrayList<Vuln> VulnList = new ArrayList<>();
    // Each profile's name with the Group ids (Vuln_Num) that it selects
    private final LinkedHashMap<String, ArrayList<String>> Profiles = new LinkedHashMap<>();

    public STIG() { }

    /**
     * A copy with the same front matter, profiles and CCIs, and a copy of each rule as read from
     * the benchmark, with no check data.
     */
    public STIG(STIG s) {
        STIG_BID = s.STIG_BID;
        STIG_Title = s.STIG_Title;
        STIG_Description = s.STIG_Description;
        STIG_notice = s.STIG_notice;
        STIG_source = s.STIG_source;
        STIG_Release_Info = s.STIG_Release_Info;
        STIG_Version = s.STIG_Version;
        STIG_FileName = s.STIG_FileName;
        STIG_Classification = s.STIG_Classification;
        STIG_CustomName = s.STIG_CustomName;
        bHasCCI = s.bHasCCI;
        for (Vuln v : s.VulnList) {
            VulnList.add(new Vuln(v));
        }
        s.Profiles.forEach((k, al) -> Profiles.put(k, new ArrayList<>(al)));
    }

    public UUID getSTIG_UUID() { return STIG_UUID; }
    public String getSTIG_BID() { return STIG_BID; }
    public void setSTIG_BID(String s) { STIG_BID = s; }
    public String getSTIG_Title() { return STIG_Title; }
    public void setSTIG_Title(String s) { STIG_Title = s; }
    public String getSTIG_Description() { return STIG_Description; }
    public void setSTIG_Description(String s) { STIG_Description = s; }
    public String getSTIG_notice() { return STIG_notice; }
    public void setSTIG_notice(String s) { STIG_notice = s; }
    public String getSTIG_source() { return STIG_source; }
    public void setSTIG_source(String s) { STIG_source = s; }
    public String getSTIG_Release_Info() { return STIG_Release_Info; }
    public void setSTIG_Release_Info(String s) { STIG_Release_Info = s; }
    public String getSTIG_Version() { return STIG_Version; }
    public void setSTIG_Version(String s) { STIG_Version = s; }
    public String getSTIG_FileName() { return STIG_FileName; }
    public void setSTIG_FileName(String s) { STIG_FileName = s; }
    public String getSTIG_Classification() { return STIG_Classification; }
    public void setSTIG_Classification(String s) { STIG_Classification = s; }
    public boolean getHasCCI() { return bHasCCI; }
    public void setHasCCI(boolean b) { bHasCCI = b; }

    public String getSTIG_FileName_NoExt() {
        int i = STIG_FileName.lastIndexOf('.');
        return i > 0 ? STIG_FileName.substring(0, i) : STIG_FileName;
    }

    /**
     * The name shown in the Name column: the title unless a custom name was set.
     */
    public String getSTIG_CustomName() {
        return STIG_CustomName == null ? STIG_Title : STIG_CustomName;
    }

    /**
     * Sets the classification of the benchmark and the Class attribute of each of its rules.
     */
    public void setClass(String sClass) {
        STIG_Classification = sClass;
        for (Vuln v : VulnList) {
            v.setAttr(Vuln.VulnAttr.Class, sClass);
        }
    }

    public ArrayList<Vuln> getVulnList() { return VulnList; }

    public int getVulnCount() { return VulnList.size(); }

    public void AddProfileSelect(String sProfile, String sGroupID) {
        Profiles.computeIfAbsent(sProfile, k -> new ArrayList<>()).add(sGroupID);
    }

    public ArrayList<String> getsProfileList() {
        return new ArrayList<>(Profiles.keySet());
    }

    /**
     * Returns the Rule_IDs of the rules whose Group the profile selects; none for a profile this
     * benchmark lacks.
     */
    public ArrayList<String> getsProfileVulnList(String sProfile) {
        ArrayList<String> alRet = new ArrayList<>();
        ArrayList<String> alGroups = Profiles.get(sProfile);
        if (alGroups != null) {
            for (Vuln v : VulnList) {
                if (alGroups.contains(v.getAttr(Vuln.VulnAttr.Vuln_Num))) {
                    alRet.add(v.getAttr(Vuln.VulnAttr.Rule_ID));
                }
            }
        }
        return alRet;
    }

    /**
     * An HTML page of the benchmark's front matter.
     */
    public String getSTIG_OverviewDoc() {
        return "<html><body><h2>" + TextMod.S2HTMLS(STIG_Title) + "</h2>"
                + "<p><b>Version:</b> " + STIG_Version + "<br><b>Release:</b> " + STIG_Release_Info + "</p>"
                + "<h3>Description</h3><p>" + TextMod.S2HTMLS(STIG_Description) + "</p>"
                + "<h3>Notice</h3><p>" + TextMod.S2HTMLS(STIG_notice) + "</p>"
                + "<p><b>Source:</b> " + STIG_source + "</p></body></html>";
    }

    public static boolean STIGArrayHasCCI(ArrayList<STIG> STIGs) {
        if (STIGs != null) {
            for (STIG s : STIGs) {
                if (s.getHasCCI()) {
                    return true;
                }
            }
        }
        return false;
    }
}

package TalleZo.File_Interfaces;

import TalleZo.Gen.STIG;
import TalleZo.Gen.Util;
import TalleZo.Gen.Vuln;
import TalleZo.Gen.Vuln.VulnAttr;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills a STIG's rules and profiles from its benchmark file.
 */
public class XMLHandler extends DefaultHandler {

    // The tags of a rule's description and the attributes they fill
    private static final String[] DescTags = {"VulnDiscussion", "FalsePositives", "FalseNegatives", "Mitigations",
        "SeverityOverrideGuidance", "PotentialImpacts", "ThirdPartyTools", "MitigationControl", "IAControls"};
    private static final VulnAttr[] DescAttrs = {VulnAttr.Vuln_Discuss, VulnAttr.False_Positives, VulnAttr.False_Negatives,
        VulnAttr.Mitigations, VulnAttr.Security_Override_Guidance, VulnAttr.Potential_Impact, VulnAttr.Third_Party_Tools,
        VulnAttr.Mitigation_Control, VulnAttr.IA_Controls};

    private final STIG myCurrSTIG;
    private final CCIReader myCCI;
    private final ArrayList<String> myPath = new ArrayList<>();
    private final StringBuilder sText = new StringBuilder();
    private Vuln myVuln = null;
    private String sProfile = "";
    private String sIdentSystem = "";
    private boolean bReleaseInfo = false;
    private String sBenchTitle = "";
    private String sReleaseInfo = "";

    public XMLHandler(XMLReader parser, STIG currSTIG, CCIReader cci) {
        myCurrSTIG = currSTIG;
        myCCI = cci;
    }

    //The element name without any prefix
    private static String LocalName(String sName) {
        return sName.substring(sName.indexOf(':') + 1);
    }

    private String Parent() {
        return myPath.size() > 1 ? myPath.get(myPath.size() - 2) : "";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        String sName = LocalName(localName == null || localName.isEmpty() ? qName : localName);
        myPath.add(sName);
        sText.setLength(0);
        switch (sName) {
            case "Group":
                myVuln = new Vuln();
                myVuln.setAttr(VulnAttr.Vuln_Num, atts.getValue("id"));
                break;
            case "Rule":
                if (myVuln != null) {
                    myVuln.setAttr(VulnAttr.Rule_ID, atts.getValue("id"));
                    myVuln.setAttr(VulnAttr.Severity, atts.getValue("severity"));
                }
                break;
            case "Profile":
                sProfile = atts.getValue("id");
                break;
            case "select":
                if (Parent().equals("Profile") && "true".equals(atts.getValue("selected")))
                    myCurrSTIG.AddProfileSelect(sProfile, atts.getValue("idref"));
                break;
            case "ident":
                sIdentSystem = atts.getValue("system") == null ? "" : atts.getValue("system");
                break;
            case "plain-text":
                bReleaseInfo = "release-info".equals(atts.getValue("id"));
                break;
            default:
                break;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        sText.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String sName = myPath.get(myPath.size() - 1);
        String sParent = Parent();
        String s = sText.toString().trim();
        if (sName.equals("Group") && myVuln != null) {
            myVuln.setAttr(VulnAttr.STIGRef, sBenchTitle + " :: " + sReleaseInfo);
            myCurrSTIG.getVulnList().add(myVuln);
            myVuln = null;
        } else if (sParent.equals("Benchmark")) {
            if (sName.equals("title"))
                sBenchTitle = s;
            else if (sName.equals("plain-text") && bReleaseInfo)
                sReleaseInfo = s;
        } else if (myVuln != null) {
            if (sParent.equals("Group") && sName.equals("title")) {
                myVuln.setAttr(VulnAttr.Group_Title, s);
            } else if (sParent.equals("Rule")) {
                switch (sName) {
                    case "version": myVuln.setAttr(VulnAttr.Rule_Ver, s); break;
                    case "title": myVuln.setAttr(VulnAttr.Rule_Title, s); break;
                    case "fixtext": myVuln.setAttr(VulnAttr.Fix_Text, s); break;
                    case "description": ParseDescription(s); break;
                    case "ident":
                        if (sIdentSystem.endsWith("/cci")) {
                            myVuln.AddCCI(s, myCCI == null ? null : myCCI.GetCCI(s));
                            myCurrSTIG.setHasCCI(true);
                        }
                        break;
                    default: break;
                }
            } else if (sParent.equals("check") && sName.equals("check-content")) {
                myVuln.setAttr(VulnAttr.Check_Content, s);
            } else if (sParent.equals("reference") && sName.equals("identifier")) {
                myVuln.setAttr(VulnAttr.TargetKey, s);
            }
        }
        myPath.remove(myPath.size() - 1);
        sText.setLength(0);
    }

    private void ParseDescription(String sDesc) {
        for (int i = 0; i < DescTags.length; i++) {
            Matcher m = Pattern.compile("<" + DescTags[i] + ">(.*?)</" + DescTags[i] + ">", Pattern.DOTALL).matcher(sDesc);
            if (m.find())
                myVuln.setAttr(DescAttrs[i], m.group(1).trim());
        }
    }

    public static void ParseFrontMatter(String sPath, STIG currSTIG) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Element eRoot = dbf.newDocumentBuilder().parse(new File(sPath)).getDocumentElement();
            currSTIG.setSTIG_BID(eRoot.getAttribute("id"));
            for (Node n = eRoot.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                String sText = n.getTextContent().trim();
                switch (LocalName(n.getNodeName())) {
                    case "title": currSTIG.setSTIG_Title(sText); break;
                    case "description": currSTIG.setSTIG_Description(sText); break;
                    case "notice": currSTIG.setSTIG_notice(sText); break;
                    case "version": currSTIG.setSTIG_Version(sText); break;
                    case "plain-text":
                        if (((Element) n).getAttribute("id").equals("release-info"))
                            currSTIG.setSTIG_Release_Info(sText);
                        break;
                    case "reference":
                        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
                            if (LocalName(c.getNodeName()).equals("source"))
                                currSTIG.setSTIG_source(c.getTextContent().trim());
                        break;
                    default: break;
                }
            }
        } catch (Exception e) {
            if (Util.bAllowPrintln)
                e.printStackTrace();
        }
    }
}

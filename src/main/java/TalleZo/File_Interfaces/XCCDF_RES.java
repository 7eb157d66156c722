package TalleZo.File_Interfaces;

import TalleZo.Gen.Util;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The rule results of an XCCDF results file: each rule-result's idref with the text of its result
 * child, matched by local name whatever the namespace prefix.
 */
public class XCCDF_RES {

    private final File myFile;

    public static class xccdfResItem {
        public String RuleID;
        public String Result;
    }

    public XCCDF_RES(File f) {
        myFile = f;
    }

    /**
     * A file that cannot be read gives no items; the error is only printed.
     */
    public ArrayList<xccdfResItem> GetResults() {
        ArrayList<xccdfResItem> alRet = new ArrayList<>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            NodeList nlResults = dbf.newDocumentBuilder().parse(myFile).getElementsByTagNameNS("*", "rule-result");
            for (int i = 0; i < nlResults.getLength(); i++) {
                Element eResult = (Element) nlResults.item(i);
                xccdfResItem xri = new xccdfResItem();
                xri.RuleID = eResult.getAttribute("idref");
                xri.Result = "";
                for (Node n = eResult.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if ("result".equals(n.getLocalName())) {
                        xri.Result = n.getTextContent().trim();
                    }
                }
                alRet.add(xri);
            }
        } catch (Exception e) {
            if (Util.bAllowPrintln) e.printStackTrace();
        }
        return alRet;
    }
}

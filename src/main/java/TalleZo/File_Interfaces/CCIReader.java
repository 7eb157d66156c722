/*
 * Parses a CCI list from a stream into a map keyed by each cci_item's id attribute, then answers
 * lookups by id. Each entry keeps the trimmed text of its first definition and one pair per
 * reference: the title, with the version appended, and the index. A later item with an id already
 * in the map replaces the earlier one, including items from a later call to open.
 */
package TalleZo.File_Interfaces;

import TalleZo.Gen.Pair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The CCI list: each CCI's definition and the controls it references, by CCI id.
 */
public class CCIReader {

    public static class CCI_Store {
        public String sID = "";
        public String sDefinition = "";
        public ArrayList<Pair<String, String>> sRefs = new ArrayList<>();
    }

    private final HashMap<String, CCI_Store> myCCIs = new HashMap<>();

    public void open(InputStream is) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // External entities and external DTD loading are turned off, so the parse reads only the
        // given stream.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = dbf.newDocumentBuilder().parse(is);
        NodeList nlItems = doc.getElementsByTagName("cci_item");
        for (int i = 0; i < nlItems.getLength(); i++) {
            Element eItem = (Element) nlItems.item(i);
            CCI_Store cci = new CCI_Store();
            cci.sID = eItem.getAttribute("id");
            NodeList nlDef = eItem.getElementsByTagName("definition");
            if (nlDef.getLength() > 0)
                cci.sDefinition = nlDef.item(0).getTextContent().trim();
            NodeList nlRefs = eItem.getElementsByTagName("reference");
            for (int j = 0; j < nlRefs.getLength(); j++) {
                Element eRef = (Element) nlRefs.item(j);
                String sTitle = eRef.getAttribute("title");
                // For example, a title of NIST SP 800-53 with version 4 becomes NIST SP 800-53 v4;
                // an empty version leaves the title unchanged.
                if (!eRef.getAttribute("version").isEmpty())
                    sTitle += " v" + eRef.getAttribute("version");
                cci.sRefs.add(new Pair<>(sTitle, eRef.getAttribute("index")));
            }
            myCCIs.put(cci.sID, cci);
        }
    }

    public CCI_Store GetCCI(String sID) {
        // Returns null for an id that was never loaded.
        return myCCIs.get(sID);
    }
}

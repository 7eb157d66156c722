package TalleZo.File_Interfaces;

import TalleZo.Gen.STIG;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandler extends DefaultHandler {

    public XMLHandler(XMLReader parser, STIG currSTIG, CCIReader cci) {
    }

    public static void ParseFrontMatter(String sPath, STIG currSTIG) {
    }
}

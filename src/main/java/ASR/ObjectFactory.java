package ASR;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Declares the MessageID element that Metadata refers to. JAXB finds this registry by its name in
 * the package; without it no context can be made for these classes.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * This QName must match the namespace and name of the XmlElementDecl below, so the JAXBElement
     * is written as that declared element.
     */
    private final static QName _MessageID_QNAME = new QName("http://www.w3.org/2005/08/addressing", "MessageID");

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.w3.org/2005/08/addressing", name = "MessageID")
    public JAXBElement<String> createMessageID(String value) {
        // A null scope makes MessageID a global element, so it can go wherever a reference to it
        // is allowed.
        return new JAXBElement<String>(_MessageID_QNAME, String.class, null, value);
    }

}

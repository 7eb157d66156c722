package ASR;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This root element is in the b-2 namespace. Its ResultsPackage child uses the package default
 * namespace instead, because the XmlElement below names no namespace.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "resultsPackage"
})
@XmlRootElement(name = "Message", namespace = "http://docs.oasis-open.org/wsn/b-2")
public class Message {

    // The element name is capitalised here and differs from the field name, so renaming the field
    // does not change the XML.
    @XmlElement(name = "ResultsPackage", required = true)
    protected ResultsPackage resultsPackage;

    /**
     * Gets the value of the resultsPackage property.
     * 
     * @return
     *     possible object is
     *     {@link ResultsPackage }
     *     
     */
    public ResultsPackage getResultsPackage() {
        return resultsPackage;
    }

    /**
     * Sets the value of the resultsPackage property.
     * 
     * @param value
     *     allowed object is
     *     {@link ResultsPackage }
     *     
     */
    public void setResultsPackage(ResultsPackage value) {
        this.resultsPackage = value;
    }

}

package ASR;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The enum becomes the element's text content, and Dialect becomes an attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "Topic", namespace = "http://docs.oasis-open.org/wsn/b-2")
public class Topic {

    // During unmarshalling, text that does not match the one known STTopic value cannot be bound
    // to this enum. No fallback string is kept here.
    @XmlValue
    protected STTopic value;
    // Dialect is stored as given, with no check on the URI it holds.
    @XmlAttribute(name = "Dialect", required = true)
    protected String dialect;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link STTopic }
     *     
     */
    public STTopic getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link STTopic }
     *     
     */
    public void setValue(STTopic value) {
        this.value = value;
    }

    /**
     * Gets the value of the dialect property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDialect() {
        return dialect;
    }

    /**
     * Sets the value of the dialect property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDialect(String value) {
        this.dialect = value;
    }

}

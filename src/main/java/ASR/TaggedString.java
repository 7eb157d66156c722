package ASR;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The element name and namespace must match the taggedString reference in Metadata, or the entry
 * is not bound into its content list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "taggedString", namespace = "http://metadata.dod.mil/mdr/ns/netops/shared_data/tagged_value/0.41")
public class TaggedString {

    /**
     * Both fields are attributes, so the element has no content. The exporter sets name to
     * "benchmark" and value to the benchmark id.
     */
    @XmlAttribute(name = "name", required = true)
    protected String name;
    /**
     * Unlike in BenchMarkID, a field named value here is an attribute, not the element text.
     * setValue sets the value attribute.
     */
    @XmlAttribute(name = "value", required = true)
    protected String value;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

}

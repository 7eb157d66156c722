package ASR;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Address and Metadata come from the WS-Addressing namespace, while the enclosing
 * ProducerReference element is in b-2.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "address",
    "metadata"
})
@XmlRootElement(name = "ProducerReference", namespace = "http://docs.oasis-open.org/wsn/b-2")
public class ProducerReference {

    // Address is kept as a plain String, with no URI parsing or validation.
    @XmlElement(name = "Address", namespace = "http://www.w3.org/2005/08/addressing", required = true)
    protected String address;
    // An empty Metadata element still yields a non-null object, because its content list is
    // created lazily when first accessed.
    @XmlElement(name = "Metadata", namespace = "http://www.w3.org/2005/08/addressing", required = true)
    protected Metadata metadata;

    /**
     * Gets the value of the address property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddress(String value) {
        this.address = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link Metadata }
     *     
     */
    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link Metadata }
     *     
     */
    public void setMetadata(Metadata value) {
        this.metadata = value;
    }

}

package ASR;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The date is kept as the text written to the document; nothing here parses it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "scanDate"
})
@XmlRootElement(name = "scanData")
public class ScanData {

    // Any string is stored unchecked. The ASR exporter fills it from
    // OffsetDateTime.now().toString(), an ISO-8601 text with its offset.
    @XmlElement(required = true)
    protected String scanDate;

    /**
     * Gets the value of the scanDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getScanDate() {
        return scanDate;
    }

    /**
     * Sets the value of the scanDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setScanDate(String value) {
        this.scanDate = value;
    }

}

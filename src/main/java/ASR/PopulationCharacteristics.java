package ASR;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This element has no namespace of its own, so it takes the package default summary_res namespace.
 * The propOrder writes resource before scanData.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "resource",
    "scanData"
})
@XmlRootElement(name = "PopulationCharacteristics")
public class PopulationCharacteristics {

    // Resource is plain text content, while scanData is a nested structure. Both are marked
    // required, but neither is checked here.
    @XmlElement(required = true)
    protected String resource;
    @XmlElement(required = true)
    protected ScanData scanData;
    // The population size is kept as a String, exactly as it appears in the attribute. Nothing
    // here parses it or checks that it is numeric, so callers must convert and validate it
    // themselves.
    @XmlAttribute(name = "populationSize", required = true)
    protected String populationSize;

    /**
     * Gets the value of the resource property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResource() {
        return resource;
    }

    /**
     * Sets the value of the resource property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResource(String value) {
        this.resource = value;
    }

    /**
     * Gets the value of the scanData property.
     * 
     * @return
     *     possible object is
     *     {@link ScanData }
     *     
     */
    public ScanData getScanData() {
        return scanData;
    }

    /**
     * Sets the value of the scanData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ScanData }
     *     
     */
    public void setScanData(ScanData value) {
        this.scanData = value;
    }

    /**
     * Gets the value of the populationSize property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPopulationSize() {
        return populationSize;
    }

    /**
     * Sets the value of the populationSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPopulationSize(String value) {
        this.populationSize = value;
    }

}

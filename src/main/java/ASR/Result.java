package ASR;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The count attribute is never compared with the number of device records. The two can disagree,
 * and neither marshalling nor unmarshalling will notice.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "deviceRecord"
})
@XmlRootElement(name = "result")
public class Result {

    @XmlElement(required = true)
    protected List<DeviceRecord> deviceRecord;
    // Count is a String, not a number. Any arithmetic on it needs explicit parsing and handling of
    // non-numeric input.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the deviceRecord property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the deviceRecord property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDeviceRecord().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DeviceRecord }
     * 
     * 
     */
    public List<DeviceRecord> getDeviceRecord() {
        // A null list is replaced by an empty one, so callers never see null. An empty list writes
        // no deviceRecord elements, even though the schema requires at least one.
        if (deviceRecord == null) {
            deviceRecord = new ArrayList<DeviceRecord>();
        }
        return this.deviceRecord;
    }

    /**
     * Gets the value of the count property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCount(String value) {
        this.count = value;
    }

}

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
 * Fields are bound directly rather than through getters, so JAXB reads and writes them even when
 * no setter exists. The propOrder fixes the child element order on output: benchMarkID first, then
 * each ruleResult.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "benchMarkID",
    "ruleResult"
})
@XmlRootElement(name = "benchmark")
public class Benchmark {

    @XmlElement(required = true)
    protected BenchMarkID benchMarkID;
    // Marked required, yet the field stays null until getRuleResult is called or unmarshalling
    // fills it. Code that reads the field directly must allow for null.
    @XmlElement(required = true)
    protected List<RuleResult> ruleResult;
    // Both attributes are required by the schema, but nothing here checks them. Marshalling writes
    // whatever the field holds, so a null value simply leaves the attribute out.
    @XmlAttribute(name = "profile", required = true)
    protected String profile;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the benchMarkID property.
     * 
     * @return
     *     possible object is
     *     {@link BenchMarkID }
     *     
     */
    public BenchMarkID getBenchMarkID() {
        return benchMarkID;
    }

    /**
     * Sets the value of the benchMarkID property.
     * 
     * @param value
     *     allowed object is
     *     {@link BenchMarkID }
     *     
     */
    public void setBenchMarkID(BenchMarkID value) {
        this.benchMarkID = value;
    }

    /**
     * Gets the value of the ruleResult property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ruleResult property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRuleResult().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RuleResult }
     * 
     * 
     */
    public List<RuleResult> getRuleResult() {
        // The list is created lazily, so callers always receive a non-null, modifiable list that
        // belongs to this object. An empty list marshals to no ruleResult elements at all.
        if (ruleResult == null) {
            ruleResult = new ArrayList<RuleResult>();
        }
        return this.ruleResult;
    }

    /**
     * Gets the value of the profile property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProfile() {
        return profile;
    }

    /**
     * Sets the value of the profile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProfile(String value) {
        this.profile = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

}

package ASR;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Note that the ruleResult attribute here is a plain String. It is not the RuleResult class, which
 * is a separate element type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "result"
})
@XmlRootElement(name = "ruleComplianceItem")
public class RuleComplianceItem {

    @XmlElement(required = true)
    protected Result result;
    // This attribute value is stored exactly as read and is not checked against any fixed set of
    // outcomes.
    @XmlAttribute(name = "ruleResult", required = true)
    protected String ruleResult;

    /**
     * Gets the value of the result property.
     * 
     * @return
     *     possible object is
     *     {@link Result }
     *     
     */
    public Result getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     * 
     * @param value
     *     allowed object is
     *     {@link Result }
     *     
     */
    public void setResult(Result value) {
        this.result = value;
    }

    /**
     * Gets the value of the ruleResult property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRuleResult() {
        return ruleResult;
    }

    /**
     * Sets the value of the ruleResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRuleResult(String value) {
        this.ruleResult = value;
    }

}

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
 * Each RuleResult is identified by its ruleID and holds the compliance items for that rule. The
 * result element sits under each item, so nesting is ruleResult, then ruleComplianceItem, then
 * result.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ruleComplianceItem"
})
@XmlRootElement(name = "ruleResult")
public class RuleResult {

    // The field stays null until it is accessed or unmarshalled. Read it through the getter rather
    // than the field.
    @XmlElement(required = true)
    protected List<RuleComplianceItem> ruleComplianceItem;
    // Nothing here enforces that ruleID values are unique within a benchmark.
    @XmlAttribute(name = "ruleID", required = true)
    protected String ruleID;

    /**
     * Gets the value of the ruleComplianceItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ruleComplianceItem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRuleComplianceItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RuleComplianceItem }
     * 
     * 
     */
    public List<RuleComplianceItem> getRuleComplianceItem() {
        // Lazy creation means an item added through the getter is kept by this object and written
        // out on the next marshal.
        if (ruleComplianceItem == null) {
            ruleComplianceItem = new ArrayList<RuleComplianceItem>();
        }
        return this.ruleComplianceItem;
    }

    /**
     * Gets the value of the ruleID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRuleID() {
        return ruleID;
    }

    /**
     * Sets the value of the ruleID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRuleID(String value) {
        this.ruleID = value;
    }

}

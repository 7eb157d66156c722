package ASR;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The single content list keeps taggedString and MessageID children together in the order they
 * appear in the document, so mixed sequences survive a round trip.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "Metadata", namespace = "http://www.w3.org/2005/08/addressing")
public class Metadata {

    // Each entry is either a TaggedString or a JAXBElement wrapping MessageID. An element of any
    // other name does not match either reference, so it is not bound into this list.
    @XmlElementRefs({
        @XmlElementRef(name = "taggedString", namespace = "http://metadata.dod.mil/mdr/ns/netops/shared_data/tagged_value/0.41", type = TaggedString.class, required = false),
        @XmlElementRef(name = "MessageID", namespace = "http://www.w3.org/2005/08/addressing", type = JAXBElement.class, required = false)
    })
    protected List<Object> content;

    /**
     * Gets the value of the content property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the content property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }
     * {@link TaggedString }
     * 
     * 
     */
    public List<Object> getContent() {
        // A null list is replaced by an empty one on first access. After that, every caller shares
        // and edits that same list.
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

}

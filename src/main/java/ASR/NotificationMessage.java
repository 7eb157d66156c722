package ASR;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder makes Topic, ProducerReference and Message marshal in that sequence. Reordering
 * the entries changes the element order written to the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "topic",
    "producerReference",
    "message"
})
@XmlRootElement(name = "NotificationMessage", namespace = "http://docs.oasis-open.org/wsn/b-2")
public class NotificationMessage {

    // All three children carry an explicit b-2 namespace. Without it they would fall back to the
    // package default summary_res namespace and stop matching the expected document.
    @XmlElement(name = "Topic", namespace = "http://docs.oasis-open.org/wsn/b-2", required = true)
    protected Topic topic;
    @XmlElement(name = "ProducerReference", namespace = "http://docs.oasis-open.org/wsn/b-2", required = true)
    protected ProducerReference producerReference;
    // Required here only describes the schema. A null message is left out when marshalling and is
    // not rejected.
    @XmlElement(name = "Message", namespace = "http://docs.oasis-open.org/wsn/b-2", required = true)
    protected Message message;

    /**
     * Gets the value of the topic property.
     * 
     * @return
     *     possible object is
     *     {@link Topic }
     *     
     */
    public Topic getTopic() {
        return topic;
    }

    /**
     * Sets the value of the topic property.
     * 
     * @param value
     *     allowed object is
     *     {@link Topic }
     *     
     */
    public void setTopic(Topic value) {
        this.topic = value;
    }

    /**
     * Gets the value of the producerReference property.
     * 
     * @return
     *     possible object is
     *     {@link ProducerReference }
     *     
     */
    public ProducerReference getProducerReference() {
        return producerReference;
    }

    /**
     * Sets the value of the producerReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProducerReference }
     *     
     */
    public void setProducerReference(ProducerReference value) {
        this.producerReference = value;
    }

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link Message }
     *     
     */
    public Message getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link Message }
     *     
     */
    public void setMessage(Message value) {
        this.message = value;
    }

}

package ASR;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Notify is the outer b-2 element. It wraps exactly one NotificationMessage, which in turn carries
 * the topic, the producer and the payload.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "notificationMessage"
})
@XmlRootElement(name = "Notify", namespace = "http://docs.oasis-open.org/wsn/b-2")
public class Notify {

    // The namespace must stay b-2. Any other namespace would stop incoming Notify documents from
    // binding to this field, which would then stay null.
    @XmlElement(name = "NotificationMessage", namespace = "http://docs.oasis-open.org/wsn/b-2", required = true)
    protected NotificationMessage notificationMessage;

    /**
     * Gets the value of the notificationMessage property.
     * 
     * @return
     *     possible object is
     *     {@link NotificationMessage }
     *     
     */
    public NotificationMessage getNotificationMessage() {
        return notificationMessage;
    }

    /**
     * Sets the value of the notificationMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link NotificationMessage }
     *     
     */
    public void setNotificationMessage(NotificationMessage value) {
        this.notificationMessage = value;
    }

}

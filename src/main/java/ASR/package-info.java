/**
 * Elements in this package without their own namespace use this one, always qualified.
 */
@XmlSchema(namespace = "http://metadata.dod.mil/mdr/ns/netops/net_defense/summary_res/0.41", elementFormDefault = XmlNsForm.QUALIFIED)
package ASR;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

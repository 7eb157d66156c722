/*
 * Maps the one topic string the ST_Topic schema type allows to an enum constant, so JAXB can read
 * and write it; value() and fromValue convert between the two.
 */
package ASR;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ST_Topic", namespace = "http://docs.oasis-open.org/wsn/b-2")
@XmlEnum
public enum STTopic {

    @XmlEnumValue("HBSS.BENCHMARK_RESULTS_Windows%5f7%5fSTIG_%2a_FULL")
    HBSS_BENCHMARK_RESULTS_WINDOWS_5_F_7_5_F_STIG_2_A_FULL("HBSS.BENCHMARK_RESULTS_Windows%5f7%5fSTIG_%2a_FULL");
    private final String value;

    STTopic(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants comparing stored strings; a null or unmatched input throws
     * IllegalArgumentException instead of returning null.
     */
    public static STTopic fromValue(String v) {
        for (STTopic c: STTopic.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}

/*
 * Checks that the rule status enum converts in order between states, short codes and integers, and
 * that a new Vuln starts Not Reviewed. It also checks that the column comparators order rule ids
 * by their number and not as plain strings.
 */
package TalleZo.Gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import TalleZo.Gen.Vuln.CheckState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class VulnTest {

    @Test
    void statusCodesFollowTheToggleOrder() {
        // The array order is the toggle order, so state i must map to codes[i] and round-trip
        // through toInt and fromInt as i.
        CheckState[] states = {CheckState.Not_Reviewed, CheckState.Open, CheckState.NotAFinding, CheckState.Not_Applicable};
        String[] codes = {"NR", "O", "NF", "NA"};
        for (int i = 0; i < 4; i++) {
            assertEquals(codes[i], states[i].toString());
            assertEquals(i, CheckState.toInt(states[i]));
            assertEquals(states[i], CheckState.fromInt(i));
        }
        assertEquals(CheckState.Not_Reviewed, new Vuln().getCheckState());
    }

    @Test
    void columnComparatorsSortIdsByTheirNumber() {
        Vuln v = new Vuln();
        // Plain string order would give V-10, V-100, V-2, V-9; the comparator must order by the
        // number after the prefix.
        List<String> ids = new ArrayList<>(Arrays.asList("V-10", "V-2", "V-100", "V-9"));
        ids.sort(v.getsVulnIDs());
        assertEquals(Arrays.asList("V-2", "V-9", "V-10", "V-100"), ids);
        assertTrue(v.getsVulnRuleID().compare("SV-2r1_rule", "SV-10r1_rule") < 0);
        // CCI ids compare by their digits, so 366 sorts after 130.
        assertTrue(v.getsVulnCCI_ID().compare("CCI-000366", "CCI-000130") > 0);
        assertTrue(v.getsVulnSTIGID().compare("OS-00-000100", "OS-00-000100") == 0);
    }
}

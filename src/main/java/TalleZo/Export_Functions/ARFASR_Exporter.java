package TalleZo.Export_Functions;

import TalleZo.Gen.STIG;
import WelriVia.ChecklistDriver;

public class ARFASR_Exporter {
    public ARFASR_Exporter(STIG s, ChecklistDriver cd, String sFolder) {
    }
}

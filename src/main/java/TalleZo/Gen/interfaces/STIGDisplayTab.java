package TalleZo.Gen.interfaces;

import TalleZo.Gen.STIG;

import java.util.ArrayList;

/**
 * A tab that lists benchmarks in a STIGList.
 */
public interface STIGDisplayTab {
    /**
     * Takes a list, so several benchmarks can be chosen at once.
     */
    void changeCurrentSTIG(ArrayList<STIG> STIGs);
    void RemoveSTIGs(ArrayList<STIG> STIGs);
    void updateSTIGTabGUI();
    void ViewHTMLContent(String content);
}

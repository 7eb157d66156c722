package TalleZo.Gen.interfaces;

import TalleZo.Gen.STIG;
import TalleZo.Gen.STIGSearch.FilterType;
import TalleZo.Gen.Vuln;

import java.util.ArrayList;

/**
 * A driver whose visible rule list the filter controls rebuild. Each update returns the new
 * visible list.
 */
public interface SearchDriver {
    ArrayList<Vuln> UpdateVisibleListByProfile(String NewProfile);
    ArrayList<Vuln> UpdateVisibleListByKeyword(String NewKeyword, FilterType ft);
    /**
     * Quick search has a full and a reducing form. The tab test expects an emptied search box to
     * bring back every rule.
     */
    ArrayList<Vuln> UpdateVisibleListByQuickSearch_Full(String NewKeyword, FilterType ft);
    ArrayList<Vuln> UpdateVisibleListByQuickSearch_Reduce(String NewKeyword, FilterType ft);
    ArrayList<Vuln> UpdateVisibleListByKeywordRemoval(String NewKeyword);
    ArrayList<Vuln> ClearKeywordFilters();
    ArrayList<Vuln> UpdateVisibleListByCAT(int CATChange);
    int getCurrentDisplayListSize();
    ArrayList<STIG> getCurrentSTIGs();
}

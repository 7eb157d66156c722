package TalleZo.Gen;

import java.util.ArrayList;

public class STIGSearch {

    public enum FilterType{
        Inclusive,
        Exclusive
    }

    /**
     * Ordinal order and compareTo follow this declaration order, so reordering changes both.
     */
    public enum SortType{
        STIGID,
        RULEID,
        VULID,
        CCIID
    }

    /**
     * A keyword filter: the keyword with the way it filters.
     */
    public static class Filter extends Pair<String, FilterType> {
        public Filter(String keyword, FilterType type) {
            super(keyword, type);
        }
    }

    private ArrayList<Filter> FilterList;

}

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

    private ArrayList<Filter> FilterList;

}

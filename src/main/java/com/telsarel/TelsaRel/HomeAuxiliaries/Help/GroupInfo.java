package com.telsarel.TelsaRel.HomeAuxiliaries.Help;

/**
 * This class is to store some additional information of expandable group. Most importantly is the state
 */
public class GroupInfo {

    /**
     * pendingPosition starts at -1, outside any valid list index, while position stays 0.
     */
    public GroupInfo() {
        expanded = false;
        animating = false;
        pendingPosition = -1;
    }

    boolean expanded;
    boolean animating;
    int pendingPosition;
    int position;
}

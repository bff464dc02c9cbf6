package com.telsarel.TelsaRel.Utils;

/** Where a paged list stands: the page last asked for and whether all pages are in. */
public class DModel_PaginationInfo {
    public int currIndex;
    public boolean isCompleted;
}

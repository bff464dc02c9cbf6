package com.telsarel.TelsaRel.Utils;

/** Lets a screen set the host activity's navigation bar: title, back and edit buttons, tool bar and bottom tabs. */
public interface INavBarUpdateListener {

    void setNavBarTitle(String title);

    void setBackBtnVisibility(int visibility);

    void setEditBtnVisibility(int visibility);

    void setToolBarVisibility(int visibility);

    void setBottomTabsVisibility(int visibility);
}

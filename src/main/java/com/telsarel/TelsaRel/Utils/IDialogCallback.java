package com.telsarel.TelsaRel.Utils;

/** A dialog hands its result to its owner. */
public interface IDialogCallback {

    void onDialogResult(int result);
}

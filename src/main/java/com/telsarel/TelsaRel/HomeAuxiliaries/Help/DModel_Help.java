/*
 * Holds one help entry: a question string and a list of Child answer records, each with an id and
 * answer text. Both records are plain mutable holders, and nothing here checks for null.
 */
package com.telsarel.TelsaRel.HomeAuxiliaries.Help;

import java.util.List;

public class DModel_Help {

    private String mQuestion;
    /**
     * The constructor and setChild store the caller's list itself rather than a copy, so later
     * edits to that list show up through getChild.
     */
    private List<Child> mlstChild;

    public DModel_Help(String mQuestion, List<Child> mlst_child) {
        this.mQuestion = mQuestion;
        this.mlstChild = mlst_child;
    }

    public List<Child> getChild() {
        return mlstChild;
    }

    public String getmQuestion() {
        return mQuestion;
    }

    public void setChild(List<Child> mlst_child) {
        this.mlstChild = mlst_child;
    }

    public void setmQuestion(String mQuestion) {
        this.mQuestion = mQuestion;
    }

    public static class Child {

        private String mAnswer;
        private String mId;

        public Child(String mId, String mAnswer) {

            this.mId = mId;
            this.mAnswer = mAnswer;
        }

        public String getmAnswer() {
            return mAnswer;
        }

        public String getmId() {
            return mId;
        }

        public void setmAnswer(String mAnswer) {
            this.mAnswer = mAnswer;
        }

        public void setmId(String mId) {
            this.mId = mId;
        }
    }
}

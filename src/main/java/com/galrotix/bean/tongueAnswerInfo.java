/*
 * Serializable answer option for a tongue-diagnosis question, carrying its text, score and two
 * selection indicators. isSelected is an int read as a boolean, while bSel is a separate flag that
 * can be changed through setbSel.
 */
package com.galrotix.bean;

import java.io.Serializable;

/**
 * 舌诊答案信息
 */
public class tongueAnswerInfo implements Serializable {
    private int isSelected;
    private String answer;
    private boolean bSel = false;
    private int score;

    public tongueAnswerInfo(int score, String _answer) {
        this.score = score;
        this.answer = _answer;
    }

    /**
     * Any non-zero value counts as selected; for example, 1 or -1 gives true.
     */
    public boolean getIsSelected() {
        return this.isSelected == 0 ? false : true;
    }

    public int getScore() {
        return this.score;
    }

    public String getAnswer() {
        return this.answer;
    }

    public boolean isbSel() {
        return bSel;
    }

    /**
     * Changes only bSel; the isSelected value read by getIsSelected stays as it is.
     */
    public void setbSel(boolean bSel) {
        this.bSel = bSel;
    }
}

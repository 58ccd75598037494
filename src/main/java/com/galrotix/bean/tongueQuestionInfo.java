/*
 * Serializable tongue-diagnosis question holding an id, its text and the answer list passed to the
 * constructor.
 */
package com.galrotix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 舌诊问题信息
 */

public class tongueQuestionInfo implements Serializable {
    private int id;
    private String question = "";
    private List<tongueAnswerInfo> answerList;

    public tongueQuestionInfo(int id, String _question, List<tongueAnswerInfo> _answerList) {
        this.id = id;
        this.question = _question;
        this.answerList = _answerList;
    }

    /** 获取答案列表 */
    public List<tongueAnswerInfo> getAnswerList() {
        // Returns the list reference given to the constructor, which may be null. Answer objects
        // are shared, so calling setbSel on one changes what this question reports.
        return this.answerList;
    }

    public int getId() {
        return this.id;
    }

    public String getQuestion() {
        return question;
    }
}

/*
 * Pairs a question id with the score of its chosen answer, both set once at construction.
 */
package com.galrotix.bean;

public class tongueSubmitAnswerInfo {
    public tongueSubmitAnswerInfo(int qId, int aScore){
        questionId = qId;
        answerScore = aScore;
    }
    int questionId;
    int answerScore;
}

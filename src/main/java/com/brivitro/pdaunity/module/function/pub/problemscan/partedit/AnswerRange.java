package com.brivitro.pdaunity.module.function.pub.problemscan.partedit;

/**
 * One bracketed piece of a reason: start and end are the positions inside the brackets, answer
 * is the text between them (shown as the input's hint).
 */
public class AnswerRange {

    public int start;
    public int end;
    public String answer;

    public AnswerRange(int start, int end, String answer) {
        this.start = start;
        this.end = end;
        this.answer = answer;
    }
}

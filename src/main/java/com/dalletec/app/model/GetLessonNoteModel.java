package com.dalletec.app.model;

/** The user's note on a lesson. */
public class GetLessonNoteModel {
    /**
     * content starts null and is replaced whole by each setContent call.
     */
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Carries one user turn's identifiers, utterance and score_pa as public fields set by the
 * constructor.
 */
package com.brabezo.vena_talk.gateway.request;

public class RequestStudentFirst {

    public int tree_id;
    public String prev_bot_cid;
    public String student_id;
    public String user_utterance;
    public String score_pa;
    public String session_id;
    public String chatlog_id;

    /**
     * Argument order differs from field order: student_id comes first, tree_id second and
     * user_utterance sixth, so positional callers must follow this signature.
     */
    public RequestStudentFirst(String student_id, int tree_id, String prev_bot_cid,  String score_pa,
                               String session_id, String user_utterance, String chatlog_id) {
        this.tree_id = tree_id;
        this.prev_bot_cid = prev_bot_cid;
        this.student_id = student_id;
        this.user_utterance = user_utterance;
        this.score_pa = score_pa;
        this.session_id = session_id;
        this.chatlog_id = chatlog_id;
    }
}

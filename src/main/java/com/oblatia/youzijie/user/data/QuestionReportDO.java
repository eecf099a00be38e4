package com.oblatia.youzijie.user.data;

import java.util.List;

/**
 * The user's feedback conversation: their questions and the answers, newest last; completely 1
 * when nothing older is left.
 */
public class QuestionReportDO {

    public int completely;
    public List<DataDO> data;

    /** One message: the user's (type 1) or the answer (type 2). */
    public static class DataDO {
        public String id;
        public String content;
        public int type;
        public String created_at;
        public List<String> images;
    }
}

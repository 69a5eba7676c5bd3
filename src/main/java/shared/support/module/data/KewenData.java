/*
 * Plain nested data holders with public fields and no logic. Both lists are created empty, so a
 * new object can be iterated without null checks.
 */
package shared.support.module.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个单元的课文：课文音频和按段分好的句子（v3 134 sentancelist）
 */
public class KewenData {
    public String audio;
    public List<Paragraph> paragraphs = new ArrayList<>();

    public static class Paragraph {
        public List<Sentence> sentences = new ArrayList<>();

        /** 一句：在课文音频里的起止时间（毫秒），是否参加发音评测 */
        public static class Sentence {
            public int id;
            /**
             * paragraph is a separate int on each sentence; nothing in these classes ties it to
             * the list that holds the sentence.
             */
            public int paragraph;
            public String text;
            public int start;
            public int end;
            public boolean scored;

            public int getId() {
                return id;
            }

            public String getText() {
                return text;
            }

            public boolean isScored() {
                return scored;
            }
        }
    }
}

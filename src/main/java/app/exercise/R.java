package app.exercise;

/** 本包代码按名字读取的资源 id，值取自生成的 R。 */
public final class R {
    public static final class DimenIds {
        public static final int answerBackground = com.brineria.xxyydct.R.drawable.answer_background;
    }
    public static final class LayoutIds {
        public static final int closeButton = com.brineria.xxyydct.R.drawable.close_button;
    }
    public static final class ValueIds {
        public static final int blankColor = com.brineria.xxyydct.R.color.blankColor;
        public static final int correctColor = com.brineria.xxyydct.R.color.correctColor;
        public static final int wrongColor = com.brineria.xxyydct.R.color.wrongColor;
    }
}

package app.ui.binding;

/** 本包代码按名字读取的资源 id，值取自生成的 R。 */
public final class R {
    public static final class LayoutIds {
        public static final int filterScreen = com.brineria.xxyydct.R.layout.filter_screen;
        public static final int flowButtons = com.brineria.xxyydct.R.layout.flow_buttons;
        public static final int gridButtons = com.brineria.xxyydct.R.layout.grid_buttons;
        public static final int gridPanel = com.brineria.xxyydct.R.layout.grid_panel_br;
        public static final int scrollList = com.brineria.xxyydct.R.layout.scroll_list;
    }
    public static final class ViewIds {
        public static final int badgeImage = com.brineria.xxyydct.R.id.badgeImage;
        public static final int cancelButton = com.brineria.xxyydct.R.id.cancelButton;
        public static final int closeButton = com.brineria.xxyydct.R.id.closeButton;
        public static final int confirmButton = com.brineria.xxyydct.R.id.confirmButton;
        public static final int container = com.brineria.xxyydct.R.id.container;
        public static final int coverImage = com.brineria.xxyydct.R.id.coverImage;
        public static final int descriptionText = com.brineria.xxyydct.R.id.descriptionText;
        public static final int firstButton = com.brineria.xxyydct.R.id.firstButton;
        public static final int flowLayout = com.brineria.xxyydct.R.id.flowLayout;
        public static final int footerLayout = com.brineria.xxyydct.R.id.footerLayout;
        public static final int gridView = com.brineria.xxyydct.R.id.gridView;
        public static final int headerLayout = com.brineria.xxyydct.R.id.headerLayout;
        public static final int iconView = com.brineria.xxyydct.R.id.iconView;
        public static final int imageView = com.brineria.xxyydct.R.id.imageView;
        public static final int listLayout = com.brineria.xxyydct.R.id.listLayout;
        public static final int listView = com.brineria.xxyydct.R.id.listView;
        public static final int panel = com.brineria.xxyydct.R.id.panel;
        public static final int resetButton = com.brineria.xxyydct.R.id.resetButton;
        public static final int scrollTitleText = com.brineria.xxyydct.R.id.scrollTitleText;
        public static final int secondButton = com.brineria.xxyydct.R.id.secondButton;
        public static final int secondFlowLayout = com.brineria.xxyydct.R.id.secondFlowLayout;
        public static final int secondGridButton = com.brineria.xxyydct.R.id.secondGridButton;
        public static final int subtitleText = com.brineria.xxyydct.R.id.subtitleText;
        public static final int thumbImage = com.brineria.xxyydct.R.id.thumbImage;
        public static final int titleText = com.brineria.xxyydct.R.id.titleText;
    }
}

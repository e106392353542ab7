/*
 * Copies generated layout ids into named constants so screen and binding code can refer to layouts
 * by these names; most use camel case, while a few keep the snake-case file name exactly.
 */
package app.ui.binding;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class LayoutIds {
    public static final int contentCard = R.layout.content_card;
    public static final int contentPanel = R.layout.content_panel;
    public static final int detailCard = R.layout.detail_card;
    public static final int detailScroll = R.layout.detail_scroll;
    public static final int fillBlank = R.layout.fill_blank;
    public static final int filter_dialog = R.layout.filter_dialog;
    public static final int filter_panel = R.layout.filter_panel;
    public static final int flowForm = R.layout.flow_form;
    public static final int flowPanel = R.layout.flow_panel;
    /**
     * gridPanel here points at grid_panel_b, while app.ui.binding.R.LayoutIds.gridPanel points at
     * grid_panel_br, so the two fields with the same name give different layouts.
     */
    public static final int gridPanel = R.layout.grid_panel_b;
    public static final int grid_page = R.layout.grid_page;
    public static final int itemHeader = R.layout.item_header;
    public static final int itemLayout = R.layout.item_layout;
    public static final int listScreen = R.layout.list_screen;
    public static final int mainPage = R.layout.main_page;
    public static final int mainPanel = R.layout.main_panel;
    public static final int menuPanel = R.layout.menu_panel;
    public static final int pagerLayout = R.layout.pager_layout;
    public static final int product_detail = R.layout.product_detail;
}

/*
 * Constants copying R.id view ids, listed alphabetically, for a detail screen with poster,
 * thumbnail, avatar and background images, a video view, an episode list, tag and category flow
 * layouts, and play, download and follow buttons. Each field reads the same-named R.id field, so
 * renaming or deleting a view id in the layout XML breaks compilation here until this line is
 * changed to match.
 */
package res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class Id {
    public static final int actionLayout = R.id.actionLayout;
    public static final int authorText = R.id.authorText;
    public static final int avatarImage = R.id.avatarImage;
    public static final int backgroundImage = R.id.backgroundImage;
    public static final int bottomLayout = R.id.bottomLayout;
    /**
     * categoryFlowLayout and tagFlowLayout further down are separate ids, so swapping them targets
     * the other flow layout.
     */
    public static final int categoryFlowLayout = R.id.categoryFlowLayout;
    public static final int closeImage = R.id.closeImage;
    public static final int commentLayout = R.id.commentLayout;
    /**
     * contentScrollView and detailScrollView are likewise distinct scroll container ids.
     */
    public static final int contentScrollView = R.id.contentScrollView;
    public static final int dateText = R.id.dateText;
    public static final int descriptionText = R.id.descriptionText;
    public static final int detailScrollView = R.id.detailScrollView;
    public static final int downloadButton = R.id.downloadButton;
    public static final int durationText = R.id.durationText;
    public static final int episodeCountText = R.id.episodeCountText;
    public static final int episodeListView = R.id.episodeListView;
    public static final int followButton = R.id.followButton;
    public static final int footerLayout = R.id.footerLayout;
    public static final int headerLayout = R.id.headerLayout;
    public static final int infoLayout = R.id.infoLayout;
    public static final int likeImage = R.id.likeImage;
    public static final int playButton = R.id.playButton;
    public static final int posterImage = R.id.posterImage;
    public static final int ratingText = R.id.ratingText;
    public static final int shareImage = R.id.shareImage;
    public static final int tagFlowLayout = R.id.tagFlowLayout;
    public static final int thumbnailImage = R.id.thumbnailImage;
    public static final int tipLayout = R.id.tipLayout;
    public static final int titleText = R.id.titleText;
    public static final int videoView = R.id.videoView;
    public static final int viewCountText = R.id.viewCountText;
}

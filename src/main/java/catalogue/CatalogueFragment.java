/*
 * Shows a book's table of contents as an expandable list of chapters and their entries, and opens
 * the read-along page viewer at the tapped entry. Data arrives one of two ways: when
 * userConfig.downloading is set, a catalogue request replies to catalogueHandler and then a pages
 * request replies to pagesHandler; otherwise one request replies to catalogueHandler with a nested
 * JSON array that is parsed into chapters and pages and cached in userConfig, so later visits
 * reuse the cache. Both handlers run on the main thread, close the shared progress dialog and
 * create or refresh the single CatalogueAdapter. Tapping an entry either stores the page range and
 * the serialised page list in static HtmlText fields and starts DianduMainActivity, or opens
 * PayDemoActivity when the entry is locked.
 */
package catalogue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.diandu.DianduMainActivity;
import com.brineria.xxyydct.diandu.PageMain;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.util.TokenUtils;

import app.book.catalogue.BaseUnitFragment;
import app.catalog.Catalog;
import app.toast.ToastUtils;
import app.ui.binding.ExpandableListBinding;
import recordPlayer.JsonUtil;
import statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

import syvalin.DimenIds;
import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.LayoutRes;
import syvalin.ResourceIds;

/**
 * initData and the handlers use titleView, listView and binding, so they depend on onCreateView
 * having run first.
 */
public class CatalogueFragment extends BaseUnitFragment {

    /**
     * Created by whichever load path finishes first; later loads only swap its groups, so the list
     * keeps its expansion state.
     */
    public CatalogueAdapter adapter;
    /**
     * Holds Catalog groups; in the cached path it points at the same list object as
     * userConfig.chapters, not a copy.
     */
    public ArrayList chapterList;

    public ExpandableListView listView;

    public Book book;
    public TextView titleView;
    public ExpandableListBinding binding;
    /**
     * Bound to the main looper so replies can update views whatever thread posted them. Code 49
     * carries a chapter list and leads to requestPages, code 128 carries the nested array to
     * parse, and any other code only shows the toast.
     */
    public Handler catalogueHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Closing the dialog before branching means the spinner goes away on every reply,
                // including failures and empty results.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (msg.what == 49) {
                    ArrayList chapters = (ArrayList) msg.obj;
                    chapterList = chapters;
                    // The pages request is sent only when at least one chapter came back; a null
                    // or empty list ends here with a toast.
                    if (chapterList != null && chapterList.size() > 0) {
                        requestPages();
                    } else {
                        ToastUtils.showShortToast("内容整理中");
                    }
                } else if (msg.what == 128) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray != null) {
                        // The cached lists are replaced, not appended to, so a fresh parse drops
                        // whatever an earlier load stored in userConfig.
                        userConfig.chapters = new ArrayList<Catalog>();
                        userConfig.bookmarks = new ArrayList<PageMain>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each chapter is a positional array: 0 name, 1 itemCount (default 3),
                            // 2 entries, 3 pages, 4 index, 5 page count (default 1).
                            JSONArray object = jsonArray.optJSONArray(i);
                            String name = object.optString(0, "");
                            int itemCount = object.optInt(1, 3);
                            JSONArray items = object.optJSONArray(2);
                            JSONArray bookmarks = object.optJSONArray(3);
                            int index = object.optInt(4, 0);
                            int pageCount = object.optInt(5, 1);
                            // Only values above 1 overwrite the static count, and chapters are
                            // read in order, so the last chapter reporting more than one page
                            // decides it; otherwise the previous value stays.
                            if (pageCount > 1)
                                HtmlText.pageCount = pageCount;
                            Catalog catalog = new Catalog();
                            catalog.setName(name);
                            catalog.itemCount = itemCount;
                            List<Catalog.CatalogItem> itemArrayList = new ArrayList<Catalog.CatalogItem>();
                            if (items != null) {
                                for (int j = 0; j < items.length(); j++) {
                                    // Each entry is positional: summary, then height and width,
                                    // both -1 when missing. Height is later shown as the page
                                    // number and matched against page indexes on tap.
                                    JSONArray item = items.optJSONArray(j);
                                    String summary = item.optString(0, "");
                                    int height = item.optInt(1, -1);
                                    int width = item.optInt(2, -1);
                                    Catalog.CatalogItem catalogItem = new Catalog.CatalogItem();
                                    catalogItem.setSummary(summary);
                                    catalogItem.height = height;
                                    catalogItem.width = width;
                                    itemArrayList.add(catalogItem);
                                }
                            }
                            // Pages of every chapter are flattened into one bookmarks list in
                            // chapter order; chapter boundaries are not stored there and are
                            // recovered on tap by matching page indexes.
                            if (bookmarks != null) {
                                for (int j = 0; j < bookmarks.length(); j++) {
                                    PageMain page = new PageMain();
                                    JSONArray bookmark = bookmarks.optJSONArray(j);
                                    int pageId = bookmark.optInt(0, 0);
                                    int pageIndex = bookmark.optInt(1, 0);
                                    String pageName = bookmark.optString(2, "");
                                    String pagePhoto = bookmark.optString(3, "");
                                    String pageUrl = bookmark.optString(4, "");
                                    JSONArray tracks = bookmark.optJSONArray(5);
                                    page.setPage_id(String.valueOf(pageId));
                                    page.setPage_name(pageName);
                                    page.pageindex = pageIndex;
                                    page.photo = pagePhoto;
                                    page.photourl = pageUrl;
                                    // A page is free exactly when its chapter's itemCount is 3,
                                    // which is also the default, so a chapter lacking element 1
                                    // marks all its pages free.
                                    page.if_free = itemCount == 3;
                                    List<PageMain.PageTrack> trackList = new ArrayList<PageMain.PageTrack>();
                                    if (tracks != null) {
                                        for (int k = 0; k < tracks.length(); k++) {
                                            PageMain.PageTrack pageTrack = new PageMain.PageTrack();
                                            // Each track is a 14-field positional array; the id
                                            // defaults to "0", the level to 0 and every other
                                            // field to an empty string.
                                            JSONArray track = tracks.optJSONArray(k);
                                            String audioId = track.optString(0, "0");
                                            String audioName = track.optString(1, "");
                                            String audioImage = track.optString(2, "");
                                            String audioPath = track.optString(3, "");
                                            String audioUrl = track.optString(4, "");
                                            String textPath = track.optString(5, "");
                                            String textUrl = track.optString(6, "");
                                            String translationPath = track.optString(7, "");
                                            String translationUrl = track.optString(8, "");
                                            String audioExtra = track.optString(9, "");
                                            String audioDuration = track.optString(10, "");
                                            int audioLevel = track.optInt(11, 0);
                                            String audioExtraImage = track.optString(12, "");
                                            String audioExtraPath = track.optString(13, "");
                                            // Every track is tagged with the book id current at
                                            // parse time, not the id of the book loaded from
                                            // preferences.
                                            pageTrack.setParentId(String.valueOf(userConfig.currentBookId));
                                            pageTrack.setId(audioId);
                                            pageTrack.setName(audioName);
                                            pageTrack.setImage(audioImage);
                                            pageTrack.setAudio(audioPath);
                                            pageTrack.setAudioUrl(audioUrl);
                                            pageTrack.setText(textPath);
                                            pageTrack.setTextUrl(textUrl);
                                            pageTrack.setTranslation(translationPath);
                                            pageTrack.setTranslationUrl(translationUrl);
                                            pageTrack.setExtra(audioExtra);
                                            pageTrack.setDuration(audioDuration);
                                            pageTrack.level = audioLevel;
                                            pageTrack.extraImage = audioExtraImage;
                                            pageTrack.extraAudio = audioExtraPath;
                                            trackList.add(pageTrack);
                                        }
                                    }
                                    page.setTracks(trackList);
                                    userConfig.bookmarks.add(page);
                                }
                            }
                            catalog.setItems(itemArrayList);
                            userConfig.chapters.add(catalog);
                        }
                        // Both fields now alias the freshly cached lists, matching what the cached
                        // branch of loadCatalogue does.
                        chapterList = userConfig.chapters;
                        pageList = userConfig.bookmarks;
                        if (adapter == null) {
                            adapter = new CatalogueAdapter(getHostContext(), chapterList);
                            listView.setAdapter(adapter);
                            // Group 0 is expanded only when the adapter is first built; refreshes
                            // leave the user's expansion as it was.
                            listView.expandGroup(0);
                        } else {
                            adapter.updateGroups(chapterList);
                        }
                    }
                } else {
                    ToastUtils.showShortToast("内容整理中");
                }
            }
        }
    };
    public ArrayList pageList;
    /**
     * Receives the reply to requestPages. Code 50 carries the page list and the adapter is built
     * or refreshed only when both chapters and pages are non-empty; -50 shows the toast; other
     * codes only close the dialog.
     */
    public Handler pagesHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                dialog.dismiss();
                if (msg.what == 50) {
                    ArrayList pages = (ArrayList) msg.obj;
                    pageList = pages;
                    if (chapterList != null && chapterList.size() > 0 && pageList != null && pageList.size() > 0) {
                        if (adapter == null) {
                            adapter = new CatalogueAdapter(getHostContext(), chapterList);
                            listView.setAdapter(adapter);
                            listView.expandGroup(0);
                        } else {
                            adapter.updateGroups(chapterList);
                        }
                    } else {
                        ToastUtils.showShortToast("内容整理中");
                    }
                } else if (msg.what == -50) {
                    ToastUtils.showShortToast("内容整理中");
                }
            }
        }
    };

    /**
     * Called only from the code-49 branch after a non-empty chapter list arrived. With no
     * other_book_id it does nothing, so the list stays empty with no toast, because the dialog was
     * already dismissed by the handler.
     */
    public void requestPages() {
        if (book.getOther_book_id() != null && !book.getOther_book_id().equals("")) {
            dialog = showProgressDialog(getHostActivity(), "加载中...", true, null);
            RequestParams params = new RequestParams();
            // Book id, user id and a token from TokenUtils, computed from the user id with a fixed
            // prefix, travel in the URI query, unlike loadCatalogue, which sends body parameters.
            String url = "http://books.example/api/kuybook_pages2?book_id=" + book.getOther_book_id() + "&user_id=" + AppPrefs.getUserId(getHostContext()) + "&is_qn=1&token=" + TokenUtils.generateToken("TOKEN_SALT" + AppPrefs.getUserId(getHostContext()));
            params.setUri(url);
            AsyncHttpPost.getInstance(pagesHandler).kuybook_pages(getHostContext(), params);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view hierarchy, but titleView and listView still point
        // at the old views until onCreateView runs again.
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned root to the
        // container itself.
        binding = ExpandableListBinding.inflate(inflater, container, false);
        titleView = binding.toolbar.titleView;
        listView = binding.listView;
        return binding.getRoot();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // Needs binding, so this must run after onCreateView; the context check skips the padding
        // when the fragment has no host.
        if (getHostContext() != null) {
            StatusBarUtil.setStatusBarPadding(getHostContext(), binding.toolbar.toolbar);
        }
    }

    @Override
    public void initData() {
        titleView.setText("课本点读");
        // The book is rebuilt from the JSON stored in AppPrefs on every initialisation, so it
        // reflects the last book saved there.
        book = JsonUtil.fromJson(AppPrefs.getBook(getHostContext()), Book.class);
        // Removes the default group indicator because getGroupView draws its own expand arrow.
        listView.setGroupIndicator(null);
        loadCatalogue();
    }

    public void loadCatalogue() {
        // The downloading flag picks the two-request flow; the other branch uses new_dddatas or
        // the userConfig cache.
        if (userConfig.downloading) {
            if (book.getOther_book_id() != null && !book.getOther_book_id().equals("")) {
                dialog = showProgressDialog(getHostActivity(), "加载中...", true, null);
                RequestParams params = new RequestParams();
                params.setUri("http://books.example/index.php/api/kuybook_catalogues");
                params.addBodyParameter("user_id", AppPrefs.getUserId(getHostContext()));
                params.addBodyParameter("book_id", book.getOther_book_id());
                AsyncHttpPost.getInstance(catalogueHandler).kuybook_catalogues(getHostContext(), params);
            }
        } else {
            // has_diandu is a numeric string; a value of 0 or less starts no request and leaves
            // the list empty, and a non-numeric value makes Integer.parseInt throw
            // NumberFormatException.
            if (Integer.parseInt(book.getHas_diandu()) > 0) {
                // The cache counts as present if either list is non-null; a request is made only
                // when both are null, for example on the first visit.
                if (userConfig.chapters == null && userConfig.bookmarks == null) {
                    dialog = showProgressDialog(getHostContext(), "加载中...", true, null);
                    AsyncHttpPost.getInstance(catalogueHandler).new_dddatas(book.getId());
                } else {
                    chapterList = userConfig.chapters;
                    pageList = userConfig.bookmarks;
                    if (adapter == null) {
                        adapter = new CatalogueAdapter(getHostContext(), chapterList);
                        listView.setAdapter(adapter);
                        listView.expandGroup(0);
                    } else {
                        adapter.updateGroups(chapterList);
                    }
                }
            }
        }
    }

    /**
     * Groups are Catalog objects and children are the CatalogItem objects from each Catalog's
     * getItems; both ids are plain positions.
     */
    public class CatalogueAdapter extends BaseExpandableListAdapter {

        public final LayoutInflater inflater;

        public ArrayList groups;

        public CatalogueAdapter(Context context, ArrayList groups) {
            this.inflater = LayoutInflater.from(context);
            this.groups = groups;
        }

        /**
         * Keeps the given list by reference and calls notifyDataSetChanged so the
         * ExpandableListView rebinds every visible row.
         */
        public void updateGroups(ArrayList groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return ((Catalog) groups.get(groupPosition)).getItems().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder viewHolder;
            // Row views are reused; the holder stored in the view's tag saves repeated
            // findViewById lookups when a row is rebound.
            if (convertView == null) {
                viewHolder = new ChildViewHolder();
                convertView = inflater.inflate(LayoutRes.itemChild, parent, false);
                viewHolder.titleView = convertView.findViewById(ResourceIds.childTitle);
                viewHolder.pageText = convertView.findViewById(ResourceIds.pageLabel);
                viewHolder.lockView = convertView.findViewById(ResourceIds.childLock);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }
            final Catalog catalog = (Catalog) groups.get(groupPosition);
            final Catalog.CatalogItem item = (Catalog.CatalogItem) catalog.getItems().get(childPosition);
            viewHolder.titleView.setText(item.getSummary());
            // Only the first group is open without the "1" status
            if (AppPrefs.getBookStatus(getHostContext()).equals("1") || groupPosition <= 0 || userConfig.autoPlay) {
                viewHolder.lockView.setImageResource(LayoutIds.unlockIcon);
            } else {
                viewHolder.lockView.setImageResource(LayoutIds.lockIcon);
            }
            // The page label uses the entry's title when downloading and its height otherwise; an
            // entry with height 12 shows 第12页.
            if (userConfig.downloading) {
                String pageNumber = item.getTitle();
                viewHolder.pageText.setText("第" + pageNumber + "页");
            } else {
                viewHolder.pageText.setText("第" + item.height + "页");
            }
            // The listener is reattached on every bind and captures this row's catalog and item,
            // so a recycled view never opens the entry it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userConfig.downloading) {
                        if (AppPrefs.getBookStatus(getHostContext()).equals("1") || groupPosition <= 0 || userConfig.autoPlay) {
                            // An entry's pageIds is a comma-separated list and its first id marks
                            // where reading starts.
                            final String minPageId = item.getPageIds().split(",")[0];
                            // The chapter's last entry sets the end of the range: if its first
                            // page id is at position 7 of pageList, freePageLimit becomes 8. If no
                            // page matches, freePageLimit keeps its earlier value.
                            final Catalog.CatalogItem maxItem = (Catalog.CatalogItem) catalog.getItems().get(catalog.getItems().size() - 1);
                            for (int j = 0; j < pageList.size(); j++) {
                                if (((PageMain) pageList.get(j)).getPage_id().equals(maxItem.getPageIds().split(",")[0])) {
                                    HtmlText.freePageLimit = j + 1; // 阅读范围的上限（不含）：本章最后一页之后
                                    break;
                                }
                            }
                            // The position of the starting page becomes startPage and the whole
                            // page list is serialised into HtmlText.pageData for the viewer to
                            // read; if no page id matches, nothing opens.
                            if (minPageId != null && pageList != null && pageList.size() > 0) {
                                for (int j = 0; j < pageList.size(); j++) {
                                    if (((PageMain) pageList.get(j)).getPage_id().equals(minPageId)) {
                                        HtmlText.startPage = j;
                                        HtmlText.pageData = JsonUtil.toJson(pageList);
                                        Intent intent = new Intent(getHostContext(), DianduMainActivity.class);
                                        launchActivity(intent);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Locked entries go to the payment screen instead of the viewer.
                            Intent intent = new Intent(getHostContext(), PayDemoActivity.class);
                            launchActivity(intent);
                        }
                    } else {
                        // Unlocked when autoPlay is on, the book status is "1", or the chapter's
                        // itemCount is anything but 2; since a missing itemCount parses as 3, such
                        // chapters open freely.
                        if (userConfig.autoPlay || AppPrefs.getBookStatus(getHostContext()).equals("1") || catalog.itemCount != 2) {
                            if (pageList != null && pageList.size() > 0) {
                                final Catalog.CatalogItem maxItem = (Catalog.CatalogItem) catalog.getItems().get(catalog.getItems().size() - 1);
                                for (int j = 0; j < pageList.size(); j++) {
                                    // Pages are matched by pageindex against the entry height.
                                    // Example: the chapter's last entry has height 15 and the page
                                    // with pageindex 15 sits at position 9, so freePageLimit is
                                    // 10; a tapped entry of height 12 found at position 6 gives
                                    // startPage 6.
                                    if (((PageMain) pageList.get(j)).pageindex == maxItem.height) {
                                        HtmlText.freePageLimit = j + 1; // 阅读范围的上限（不含）：本章最后一页之后
                                        break;
                                    }
                                }
                                for (int j = 0; j < pageList.size(); j++) {
                                    if (((PageMain) pageList.get(j)).pageindex == item.height) {
                                        HtmlText.startPage = j;
                                        HtmlText.pageData = JsonUtil.toJson(pageList);
                                        Intent intent = new Intent(getHostContext(), DianduMainActivity.class);
                                        launchActivity(intent);
                                        break;
                                    }
                                }
                            }
                        } else {
                            Intent intent = new Intent(getHostContext(), PayDemoActivity.class);
                            launchActivity(intent);
                        }
                    }
                }
            });
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A chapter whose item list is empty shows as a group with no children.
            return ((Catalog) groups.get(groupPosition)).getItems().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new GroupViewHolder();
                convertView = inflater.inflate(LayoutRes.itemGroup, parent, false);
                viewHolder.titleView = convertView.findViewById(ResourceIds.groupTitle);
                viewHolder.labelView = convertView.findViewById(ResourceIds.pageLabel);
                viewHolder.arrowView = convertView.findViewById(ResourceIds.groupArrow);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }

            if (isExpanded) {
                viewHolder.arrowView.setImageResource(DimenIds.iconExpanded);
            } else {
                viewHolder.arrowView.setImageResource(DimenIds.iconCollapsed);
            }
            // The free-trial label appears only on the first group and only under the same
            // condition that leaves that group unlocked while others are locked.
            if (!AppPrefs.getBookStatus(MyApplication.getAppContext()).equals("1") && groupPosition == 0 && !userConfig.autoPlay) {
                viewHolder.labelView.setText("免费体验");
            } else {
                viewHolder.labelView.setText("");
            }
            // The group title is the chapter name set during parsing, which is an empty string
            // when the server omits it.
            viewHolder.titleView.setText(((Catalog) groups.get(groupPosition)).getName());
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Cached in each child row's tag by getChildView, holding the title, page label and lock
         * icon views.
         */
        public class ChildViewHolder {
            public TextView titleView;
            public TextView pageText;
            public ImageView lockView;
        }

        /**
         * Cached in each group row's tag by getGroupView, holding the title, free-trial label and
         * expand arrow views.
         */
        public class GroupViewHolder {
            public TextView titleView;
            public TextView labelView;
            public ImageView arrowView;
        }
    }

}

/*
 * Binds the flow_list_dialog layout: a FrameLayout root holding a flow layout, a list view, three
 * buttons and a relative layout. The inflate method creates the root from the layout resource and
 * passes it to bind. The bind method fetches the six children by id in a fixed order. It throws a
 * NullPointerException naming the first one that is absent; otherwise it hands them all to the
 * constructor, which keeps them in final fields for the caller to use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brineria.xxyydct.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import util.ViewFinder;

public final class FlowListDialogBinding {
    public final FrameLayout root;
    public final Button firstButton;
    // 列表（流布局）
    public final FlowLayout flowLayout;
    // 列表（列表）
    public final ListViewForScrollView listView;
    public final Button secondButton;
    public final Button thirdButton;
    public final RelativeLayout relativeLayout;

    /**
     * Field names follow position, not id: id_lgqdb_save goes to firstButton, id_lgqdb_export to
     * secondButton and id_lgqdb_cancel to thirdButton. The list view keeps the child with
     * id_list_lv_lx_kj.
     */
    public FlowListDialogBinding(@NonNull FrameLayout rootView, @NonNull FlowLayout flLinelist,
                                 @NonNull ListViewForScrollView idListLvLxKj, @NonNull Button idLgqdbSave,
                                 @NonNull Button idLgqdbExport, @NonNull Button idLgqdbCancel,
                                 @NonNull RelativeLayout relativeLayout) {
        this.root = rootView;
        this.firstButton = idLgqdbSave;
        this.flowLayout = flLinelist;
        this.listView = idListLvLxKj;
        this.secondButton = idLgqdbExport;
        this.thirdButton = idLgqdbCancel;
        this.relativeLayout = relativeLayout;

    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FlowListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The inflater is told never to attach, so it returns the inflated root itself. When
        // attachToParent is true, the root is added to the parent afterwards and the same root
        // still goes to bind.
        View root = inflater.inflate(LayoutRes.flow_list_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlowListDialogBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // Each failed lookup breaks out of this labelled block straight to the throw, carrying the
        // id of that lookup. If the flow layout and the cancel button were both absent, only
        // fl_linelist would be reported, because it is checked first.
        missingId: {
            id = ResourceIds.fl_linelist;
            FlowLayout flLinelist = (FlowLayout) ViewFinder.findChildViewById(rootView, id);
            if (flLinelist == null) {
                break missingId;
            }

            id = ResourceIds.id_list_lv_lx_kj;
            ListViewForScrollView idListLvLxKj = (ListViewForScrollView) ViewFinder.findChildViewById(rootView, id);
            if (idListLvLxKj == null) {
                break missingId;
            }

            id = ResourceIds.id_lgqdb_save;
            Button idLgqdbSave = (Button) ViewFinder.findChildViewById(rootView, id);
            if (idLgqdbSave == null) {
                break missingId;
            }

            id = ResourceIds.id_lgqdb_export;
            Button idLgqdbExport = (Button) ViewFinder.findChildViewById(rootView, id);
            if (idLgqdbExport == null) {
                break missingId;
            }

            id = ResourceIds.id_lgqdb_cancel;
            Button idLgqdbCancel = (Button) ViewFinder.findChildViewById(rootView, id);
            if (idLgqdbCancel == null) {
                break missingId;
            }

            id = ResourceIds.relative_layout;
            RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            // This runs only after all six children are found. rootView must really be a
            // FrameLayout, or the cast throws ClassCastException.
            return new FlowListDialogBinding((FrameLayout) rootView, flLinelist, idListLvLxKj, idLgqdbSave, idLgqdbExport, idLgqdbCancel, relativeLayout);
        }
        // The message ends with the resource name of the id that failed, as given by
        // getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}

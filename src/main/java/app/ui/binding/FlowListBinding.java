/*
 * Wraps the views of the flow_list layout in final typed fields: a flow layout, a list view and
 * two buttons under a FrameLayout root. The inflate method produces the root from the layout
 * resource and hands it to bind. The bind method checks the children in a fixed order and either
 * builds the binding or throws for the first child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brineria.xxyydct.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import util.ViewFinder;

public final class FlowListBinding {
    public final FrameLayout root;
    public final Button firstButton;
    // 列表（流布局）
    public final FlowLayout flowLayout;
    // 列表（列表）
    public final ListViewForScrollView listView;
    public final Button secondButton;

    /**
     * The button with id_lgqdb_save is stored as firstButton and the one with id_lgqdb_export as
     * secondButton, whatever their text says.
     */
    public FlowListBinding(@NonNull FrameLayout rootView, @NonNull FlowLayout flLinelist,
                           @NonNull ListViewForScrollView idListLvLxKj, @NonNull Button idLgqdbSave,
                           @NonNull Button idLgqdbExport) {
        this.root = rootView;
        this.firstButton = idLgqdbSave;
        this.flowLayout = flLinelist;
        this.listView = idListLvLxKj;
        this.secondButton = idLgqdbExport;

    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FlowListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // The parent is passed only so the inflated root gets layout parameters suited to it.
        // Attaching is left to the addView call below, so the returned view is always the layout's
        // own root.
        View root = inflater.inflate(LayoutRes.flow_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlowListBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // There are four lookups, checked in order. When one returns null, the break leaves id set
        // to that child's id; a missing list view, for instance, reports id_list_lv_lx_kj even if
        // the buttons after it are also absent.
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

            // The cast of rootView to FrameLayout happens only after every child is found. A root
            // of another type fails here with ClassCastException.
            return new FlowListBinding((FrameLayout) rootView, flLinelist, idListLvLxKj, idLgqdbSave, idLgqdbExport);
        }
        // The resource name of the failing id is appended to the fixed prefix to form the
        // exception message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}

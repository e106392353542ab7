/*
 * Holds typed references to the views of the flow_grid layout: a FrameLayout root with a flow
 * layout, a grid view, three buttons and a relative layout. The inflate method builds the view
 * tree from the layout resource and hands its root to bind. The bind method looks up each required
 * child by id, one after another. If one is absent it throws a NullPointerException naming that
 * id; otherwise it passes every view to the constructor, which stores them in final fields.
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

import com.brineria.xxyydct.view.MyGridView;
import com.zhy.view.flowlayout.FlowLayout;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import util.ViewFinder;

public final class FlowGridBinding {
    public final FrameLayout root;
    public final Button firstButton;
    // 列表（流布局）
    public final FlowLayout flowLayout;
    // 列表（网格）
    public final MyGridView gridView;
    public final Button secondButton;
    public final Button thirdButton;
    public final RelativeLayout relativeLayout;

    /**
     * The constructor takes views in lookup order but stores them under positional names: the
     * button with id_lgqdb_save becomes firstButton, id_lgqdb_export becomes secondButton and
     * id_lgqdb_cancel becomes thirdButton.
     */
    public FlowGridBinding(@NonNull FrameLayout rootView, @NonNull FlowLayout flLineList,
                           @NonNull MyGridView idGridGdview, @NonNull Button idLgqdbSave,
                           @NonNull Button idLgqdbExport, @NonNull Button idLgqdbCancel,
                           @NonNull RelativeLayout relativeLayout) {
        this.root = rootView;
        this.firstButton = idLgqdbSave;
        this.flowLayout = flLineList;
        this.gridView = idGridGdview;
        this.secondButton = idLgqdbExport;
        this.thirdButton = idLgqdbCancel;
        this.relativeLayout = relativeLayout;

    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FlowGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the layout's own root rather
        // than the parent, so bind always receives the FrameLayout. Attaching is then done by hand
        // below.
        View root = inflater.inflate(LayoutRes.flow_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlowGridBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // A break from this block skips the constructor call and lands on the throw, with id still
        // holding the id whose lookup returned null. For example, if the grid view is absent, the
        // lookup of id_grid_gdview returns null, id equals ResourceIds.id_grid_gdview and the
        // message names that resource.
        missingId: {
            id = ResourceIds.fl_linelist;
            FlowLayout flLinelist = (FlowLayout) ViewFinder.findChildViewById(rootView, id);
            if (flLinelist == null) {
                break missingId;
            }

            id = ResourceIds.id_grid_gdview;
            MyGridView idGridGdview = (MyGridView) ViewFinder.findChildViewById(rootView, id);
            if (idGridGdview == null) {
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

            // This runs only when all six lookups return non-null. The root is cast to
            // FrameLayout, so a root of another type throws ClassCastException here, not the
            // missing-view error.
            return new FlowGridBinding((FrameLayout) rootView, flLinelist, idGridGdview, idLgqdbSave, idLgqdbExport, idLgqdbCancel, relativeLayout);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // shows a readable name instead of a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}

/*
 * Holds typed references to the children of the flow_image layout for one screen. inflate builds
 * the layout without attaching it, adds it to the parent only when asked, and hands the root to
 * bind; bind can also be called on a view inflated elsewhere. bind looks up each child by id in a
 * fixed order inside a labeled block, and the first missing child leaves the block so one
 * exception path can report it. The constructor only stores the references it is given and checks
 * nothing itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zhy.view.flowlayout.FlowLayout;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import util.ViewFinder;

/**
 * Holds the child views of flow_image, which has two FlowLayouts: fl_linelist and
 * fl_linelist_toggle. bind requires all seven children.
 */
public final class ListenSpellBinding {
    /**
     * The same object getRoot returns: the view inflated by inflate or the one passed to bind.
     */
    public final FrameLayout root;
    public final Button firstButton;
    // 列表（流布局）
    public final FlowLayout flowLayout;
    public final FlowLayout secondFlowLayout;
    // 图片
    public final ImageView imageView;
    public final TextView firstText;
    public final Button secondButton;
    public final TextView secondText;


    /**
     * Names go by position: id_llcz_toggle is firstButton, id_lcu_btn_cancel secondButton,
     * id_lcl_tv_question firstText and id_lcu_tv_cd secondText. fl_linelist_toggle is
     * secondFlowLayout.
     */
    public ListenSpellBinding(@NonNull FrameLayout rootView, @NonNull Button idLlczToggle,
                            @NonNull FlowLayout flLinelist, @NonNull FlowLayout flLinelistToggle,
                            @NonNull ImageView idLltImg, @NonNull TextView idLclTvQuestion,
                            @NonNull Button idLcuBtnCancel, @NonNull TextView idLcuTvCd) {
        this.root = rootView;
        this.firstButton = idLlczToggle;
        this.flowLayout = flLinelist;
        this.secondFlowLayout = flLinelistToggle;
        this.imageView = idLltImg;
        this.firstText = idLclTvQuestion;
        this.secondButton = idLcuBtnCancel;
        this.secondText = idLcuTvCd;
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * If attachToParent is true and bind then throws, the new view has already been added to the
     * parent.
     */
    @NonNull
    public static ListenSpellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Inflating with false still applies parent's layout params to the root. Attaching is done
        // explicitly below, so the view is never added twice.
        View root = inflater.inflate(LayoutRes.flow_image, parent, false);
        // A null parent with attachToParent true throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListenSpellBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        missingId: {
            id = ResourceIds.id_llcz_toggle;
            // The cast runs before the null check, so a view with this id of another class throws
            // ClassCastException instead of the missing-view exception.
            Button idLlczToggle = (Button) ViewFinder.findChildViewById(rootView, id);
            if (idLlczToggle == null) {
                break missingId;
            }

            // Lookups follow the constructor's parameter order, so if both fl_linelist and
            // id_lcu_tv_cd are absent the message names fl_linelist.
            id = ResourceIds.fl_linelist;
            FlowLayout flLinelist = (FlowLayout) ViewFinder.findChildViewById(rootView, id);
            if (flLinelist == null) {
                break missingId;
            }

            // Both flow layouts are required; a layout that has fl_linelist but lacks
            // fl_linelist_toggle still fails to bind.
            id = ResourceIds.fl_linelist_toggle;
            FlowLayout flLinelistToggle = (FlowLayout) ViewFinder.findChildViewById(rootView, id);
            if (flLinelistToggle == null) {
                break missingId;
            }

            id = ResourceIds.id_llt_img;
            ImageView idLltImg = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (idLltImg == null) {
                break missingId;
            }

            id = ResourceIds.id_lcl_tv_question;
            TextView idLclTvQuestion = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (idLclTvQuestion == null) {
                break missingId;
            }

            // Despite the field order in the class, the cancel button is checked after the image
            // and question text, so those are reported first when several are absent.
            id = ResourceIds.id_lcu_btn_cancel;
            Button idLcuBtnCancel = (Button) ViewFinder.findChildViewById(rootView, id);
            if (idLcuBtnCancel == null) {
                break missingId;
            }

            id = ResourceIds.id_lcu_tv_cd;
            TextView idLcuTvCd = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (idLcuTvCd == null) {
                break missingId;
            }

            // The FrameLayout cast runs only after all lookups succeed, so a wrong root type fails
            // with ClassCastException.
            return new ListenSpellBinding((FrameLayout) rootView, idLlczToggle, flLinelist,
                    flLinelistToggle, idLltImg, idLclTvQuestion, idLcuBtnCancel, idLcuTvCd);
        }
        // Only a break leads here. id holds the lookup that returned null, and its resource name
        // is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}

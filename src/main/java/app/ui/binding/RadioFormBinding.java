/*
 * Binds the radio_form layout: a LinearLayout root, two buttons, a nested header, a radio group
 * with two radio buttons and five text views. The inflate method creates the root from the layout
 * resource and hands it to bind. The bind method fetches eleven children by id in a fixed order
 * and binds the child with id content as a HeaderBinding. It then calls the constructor with all
 * of them, or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import util.ViewFinder;

public final class RadioFormBinding {
    public final LinearLayout root;

    /**
     * This binding is built by HeaderBinding.bind from the child with id content. It is not looked
     * up directly under the root.
     */
    public final HeaderBinding contentBinding;
    /**
     * Holds the view with id_rb1; secondRadio holds id_rb2. Both are looked up under the root,
     * separately from radioGroup.
     */
    public final RadioButton firstRadio;
    public final RadioButton secondRadio;
    // 单选组
    public final RadioGroup radioGroup;
    public final Button firstButton;
    public final Button secondButton;
    /**
     * The five text views are named by position. firstText holds id_tv_question, secondText
     * id_tv_question_title, thirdText id_tv_sub1, fourthText id_tv_sub2 and fifthText
     * id_tv_other_hint.
     */
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final TextView fifthText;


    /**
     * The order here is the lookup order, not field order: the two buttons, the header binding,
     * the radio buttons, the group, then the texts. id_lfrb_save becomes firstButton and
     * id_lfrb_cancel becomes secondButton.
     */
    public RadioFormBinding(@NonNull LinearLayout rootView, @NonNull Button idLfrbSave, @NonNull Button idLfrbCancel,
                            @NonNull HeaderBinding contentBinding, @NonNull RadioButton idRb1, @NonNull RadioButton idRb2,
                            @NonNull RadioGroup radiogroup, @NonNull TextView idTvQuestion, @NonNull TextView idTvQuestionTitle,
                            @NonNull TextView idTvSub1, @NonNull TextView idTvSub2, @NonNull TextView idTvOtherHint) {
        this.root = rootView;
        this.firstButton = idLfrbSave;
        this.secondButton = idLfrbCancel;

        this.contentBinding = contentBinding;
        this.firstRadio = idRb1;
        this.secondRadio = idRb2;
        this.radioGroup = radiogroup;
        this.firstText = idTvQuestion;

        this.secondText = idTvQuestionTitle;
        this.thirdText = idTvSub1;
        this.fourthText = idTvSub2;
        this.fifthText = idTvOtherHint;

    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RadioFormBinding inflate(@NonNull LayoutInflater inflater) {
        // This uses a null parent and no attaching, so the root has no parent layout parameters
        // until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadioFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The inflater never attaches, so it returns the LinearLayout root rather than the parent.
        // When requested, attaching is done by hand below.
        View root = inflater.inflate(LayoutRes.radio_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioFormBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // Eleven lookups run in sequence, and the first null ends the block with id set to that
        // lookup's id. For example, if the radio group is missing, the buttons, header and radio
        // buttons have already been found, and the throw reports radiogroup.
        missingId: {
            id = ResourceIds.id_lfrb_save;
            Button idLfrbSave = (Button) ViewFinder.findChildViewById(rootView, id);
            if (idLfrbSave == null) {
                break missingId;
            }

            id = ResourceIds.id_lfrb_cancel;
            Button idLfrbCancel = (Button) ViewFinder.findChildViewById(rootView, id);
            if (idLfrbCancel == null) {
                break missingId;
            }

            id = ResourceIds.content;
            // The content child is kept as a plain View because it is only passed to
            // HeaderBinding.bind, not stored.
            View contentBinding = ViewFinder.findChildViewById(rootView, id);
            if (contentBinding == null) {
                break missingId;
            }
            // The header is bound in the middle of the sequence. Anything HeaderBinding.bind
            // raises surfaces before the radio buttons and texts are looked up.
            HeaderBinding binding = HeaderBinding.bind(contentBinding);

            id = ResourceIds.id_rb1;
            RadioButton idRb1 = (RadioButton) ViewFinder.findChildViewById(rootView, id);
            if (idRb1 == null) {
                break missingId;
            }

            id = ResourceIds.id_rb2;
            RadioButton idRb2 = (RadioButton) ViewFinder.findChildViewById(rootView, id);
            if (idRb2 == null) {
                break missingId;
            }

            id = ResourceIds.radiogroup;
            RadioGroup radiogroup = (RadioGroup) ViewFinder.findChildViewById(rootView, id);
            if (radiogroup == null) {
                break missingId;
            }

            id = ResourceIds.id_tv_question;
            TextView idTvQuestion = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (idTvQuestion == null) {
                break missingId;
            }

            id = ResourceIds.id_tv_question_title;
            TextView idTvQuestionTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (idTvQuestionTitle == null) {
                break missingId;
            }

            id = ResourceIds.id_tv_sub1;
            TextView idTvSub1 = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (idTvSub1 == null) {
                break missingId;
            }

            id = ResourceIds.id_tv_sub2;
            TextView idTvSub2 = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (idTvSub2 == null) {
                break missingId;
            }

            id = ResourceIds.id_tv_other_hint;
            TextView idTvOtherHint = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (idTvOtherHint == null) {
                break missingId;
            }

            // This runs only when every lookup is non-null. The root must be a LinearLayout, or
            // this cast throws ClassCastException instead of the missing-view exception.
            return new RadioFormBinding((LinearLayout) rootView, idLfrbSave, idLfrbCancel,
                    binding, idRb1, idRb2, radiogroup, idTvQuestion, idTvQuestionTitle,
                    idTvSub1, idTvSub2, idTvOtherHint);
        }
        // The name comes from getResourceName on the id that failed, so the message names the
        // resource rather than showing a raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}

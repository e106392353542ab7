/*
 * Binds the image_pair layout: a LinearLayout root, two add buttons, two image views and a nested
 * header. The bind method checks each child by id in a fixed order and wraps the child with id
 * content in its own HeaderBinding. It then builds this binding from all of them, or throws a
 * NullPointerException naming the first id it could not find. The inflate methods create the root
 * from the layout resource and hand it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import util.ViewFinder;

public final class ImagePairBinding {
    public final LinearLayout root;

    /**
     * This nested binding comes from HeaderBinding.bind, run on the child with id content while
     * bind works through its lookups.
     */
    public final HeaderBinding contentBinding;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final Button firstButton;
    public final Button secondButton;


    /**
     * The constructor takes the two buttons first, then the header binding and the images, and not
     * in field order. Callers must pass them in this order: the button with id_iv_pic1_option_add
     * becomes firstButton and the one with id_iv_pic1_content becomes firstImage.
     */
    public ImagePairBinding(@NonNull LinearLayout rootView, @NonNull Button idIvPic1OptionAdd,
                            @NonNull Button idIvPic2OptionAdd, @NonNull HeaderBinding contentBinding,
                            @NonNull ImageView idIvPic1Content, @NonNull ImageView idIvPic2Content) {
        this.root = rootView;
        this.firstButton = idIvPic1OptionAdd;
        this.secondButton = idIvPic2OptionAdd;

        this.contentBinding = contentBinding;
        this.firstImage = idIvPic1Content;
        this.secondImage = idIvPic2Content;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImagePairBinding inflate(@NonNull LayoutInflater inflater) {
        // This passes a null parent and false, so the inflated root gets no parent layout
        // parameters and is left unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImagePairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the LinearLayout root.
        // Attaching happens separately below.
        View root = inflater.inflate(LayoutRes.image_pair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImagePairBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        missingId: {
            id = ResourceIds.id_iv_pic1_option_add;
            Button idIvPic1OptionAdd = (Button) ViewFinder.findChildViewById(rootView, id);
            if (idIvPic1OptionAdd == null) {
                break missingId;
            }

            id = ResourceIds.id_iv_pic2_option_add;
            Button idIvPic2OptionAdd = (Button) ViewFinder.findChildViewById(rootView, id);
            if (idIvPic2OptionAdd == null) {
                break missingId;
            }

            id = ResourceIds.content;
            // The content child is fetched as a plain View, with no cast, because it is only
            // handed on to HeaderBinding.bind.
            View contentBinding = ViewFinder.findChildViewById(rootView, id);
            if (contentBinding == null) {
                break missingId;
            }
            // The header is bound before the two image views are looked up. Anything
            // HeaderBinding.bind throws therefore comes out before those later lookups run.
            HeaderBinding binding = HeaderBinding.bind(contentBinding);

            id = ResourceIds.id_iv_pic1_content;
            ImageView idIvPic1Content = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (idIvPic1Content == null) {
                break missingId;
            }

            id = ResourceIds.id_iv_pic2_content;
            ImageView idIvPic2Content = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (idIvPic2Content == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only once all five lookups have succeeded.
            return new ImagePairBinding((LinearLayout) rootView, idIvPic1OptionAdd, idIvPic2OptionAdd, binding, idIvPic1Content, idIvPic2Content);
        }
        // id still holds the id of the lookup that failed. For example, a missing second image
        // reports id_iv_pic2_content by its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}

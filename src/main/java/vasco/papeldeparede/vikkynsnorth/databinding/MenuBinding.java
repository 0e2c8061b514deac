/*
 * Inflates the side menu layout and keeps a typed reference to each of its views, each looked up
 * once at construction. The menu has ten entries, and each is a LinearLayout row holding an icon
 * and a label. inflate is the only way to build one, so every binding wraps a freshly inflated
 * ScrollView, and the fields are public so callers reach the rows directly.
 */
package vasco.papeldeparede.vikkynsnorth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import vasco.papeldeparede.vikkynsnorth.R;

/** The view binding of res/layout/menu.xml, as Android's build generates it. */
public final class MenuBinding {
    /**
     * The inflated root view; getRoot hands it to whatever adds the menu to a screen.
     */
    private final ScrollView rootView;

    /**
     * item is the row, and icon and label are the two views inside it; the same three fields
     * repeat for every entry below.
     */
    public final LinearLayout itemWall;
    public final ImageView iconWall;
    public final TextView labelWall;

    public final LinearLayout itemLive;
    public final ImageView iconLive;
    public final TextView labelLive;

    public final LinearLayout itemDownload;
    public final ImageView iconDownload;
    public final TextView labelDownload;

    public final LinearLayout itemSettings;
    public final ImageView iconSettings;
    public final TextView labelSettings;

    public final LinearLayout itemShare;
    public final ImageView iconShare;
    public final TextView labelShare;

    public final LinearLayout itemRate;
    public final ImageView iconRate;
    public final TextView labelRate;

    public final LinearLayout itemMore;
    public final ImageView iconMore;
    public final TextView labelMore;

    public final LinearLayout itemEmail;
    public final ImageView iconEmail;
    public final TextView labelEmail;

    public final LinearLayout itemPrivacy;
    public final ImageView iconPrivacy;
    public final TextView labelPrivacy;

    public final LinearLayout itemLicense;
    public final ImageView iconLicense;
    public final TextView labelLicense;

    private MenuBinding(ScrollView rootView) {
        this.rootView = rootView;
        // findViewById searches the whole tree below the root and returns null for an id the
        // layout does not contain. So if the layout and these ids stop matching, the field is null
        // rather than an error being raised here.
        itemWall = rootView.findViewById(R.id.itemWall);
        iconWall = rootView.findViewById(R.id.iconWall);
        labelWall = rootView.findViewById(R.id.labelWall);
        itemLive = rootView.findViewById(R.id.itemLive);
        iconLive = rootView.findViewById(R.id.iconLive);
        labelLive = rootView.findViewById(R.id.labelLive);
        itemDownload = rootView.findViewById(R.id.itemDownload);
        iconDownload = rootView.findViewById(R.id.iconDownload);
        labelDownload = rootView.findViewById(R.id.labelDownload);
        itemSettings = rootView.findViewById(R.id.itemSettings);
        iconSettings = rootView.findViewById(R.id.iconSettings);
        labelSettings = rootView.findViewById(R.id.labelSettings);
        itemShare = rootView.findViewById(R.id.itemShare);
        iconShare = rootView.findViewById(R.id.iconShare);
        labelShare = rootView.findViewById(R.id.labelShare);
        itemRate = rootView.findViewById(R.id.itemRate);
        iconRate = rootView.findViewById(R.id.iconRate);
        labelRate = rootView.findViewById(R.id.labelRate);
        itemMore = rootView.findViewById(R.id.itemMore);
        iconMore = rootView.findViewById(R.id.iconMore);
        labelMore = rootView.findViewById(R.id.labelMore);
        itemEmail = rootView.findViewById(R.id.itemEmail);
        iconEmail = rootView.findViewById(R.id.iconEmail);
        labelEmail = rootView.findViewById(R.id.labelEmail);
        itemPrivacy = rootView.findViewById(R.id.itemPrivacy);
        iconPrivacy = rootView.findViewById(R.id.iconPrivacy);
        labelPrivacy = rootView.findViewById(R.id.labelPrivacy);
        itemLicense = rootView.findViewById(R.id.itemLicense);
        iconLicense = rootView.findViewById(R.id.iconLicense);
        labelLicense = rootView.findViewById(R.id.labelLicense);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static MenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but with attachToRoot false applies the parent's layout params
        // to the root, while leaving the attaching to the explicit addView below.
        View root = inflater.inflate(R.layout.menu, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null.
            parent.addView(root);
        }
        // The cast requires the root of menu.xml to be a ScrollView.
        return new MenuBinding((ScrollView) root);
    }
}

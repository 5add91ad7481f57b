/*
 * Header layout that inflates header_view into itself and reads six styleable options from XML. It
 * shows or hides a darkening mask and the logo, aligns the logo and version text, and can swap the
 * logo image through Glide. It then loads a random background from one of three image arrays. All
 * configuration happens once in the constructor, so only loadRandomBackground can be re-run later.
 */
package es.lorroto.android.zederapp.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import com.bumptech.glide.Glide;

public class HeaderView extends RelativeLayout {

    @BindView(R.id.custom_header_bg_image)
    ImageView bgImageView;
    @BindView(R.id.custom_header_custom_logo)
    ImageView logoImageView;
    @BindView(R.id.custom_header_darken)
    ImageView darkenView;
    @BindView(R.id.custom_header_version)
    TextView version;

    Context context;
    /**
     * STYLEABLES
     */
        // Logo visibility:
        boolean showLogo;
        // Logo position parameters:
            // Horizontal alignment:
            int logoAlignment;
            // Vertical alignment:
            int logoVerticalAlignment;
        // New logo resource:
        int logoResId;
        // Background style option:
        int backgroundStyle;
        // Show dark mask on top of background:
        boolean darkenBackground;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Indexes 0 to 5 follow the order of R.styleable.headerView. The defaults are logo shown,
        // right-aligned (1), top (0), the greenish background set (2) and no mask.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.headerView, 0, 0);
        this.context = context;
        try {
            showLogo = a.getBoolean(0, true);
            logoAlignment = a.getInt(1, 1);
            logoVerticalAlignment = a.getInt(2, 0);
            logoResId = a.getResourceId(3, R.drawable.sasi_logo);
            backgroundStyle = a.getInt(4, 2);
            darkenBackground = a.getBoolean(5, false);
        } finally {
            // The TypedArray is recycled even if a read throws, since recycling returns it to the
            // framework's pool.
            a.recycle();
        }
        setUp();

    }

    private void setUp () {
        View v = inflate(context, R.layout.header_view, this);
        // Binding must follow the inflation, because the views exist only once header_view has
        // been added to this layout.
        ButterKnife.bind(this, v);
        // Add version code:
        this.version.setText("1.18");
        // Setup darkenBackground:
        if (darkenBackground) {
            // The mask is only ever made visible here; when the flag is false, its visibility
            // stays as the layout sets it.
            darkenView.setVisibility(VISIBLE);
        }
        // Showing the logo:
        if (showLogo)
            logoImageView.setVisibility(VISIBLE);
        else
            logoImageView.setVisibility(GONE);
        // Setting the logo position:
        LayoutParams layoutParams = (LayoutParams) logoImageView.getLayoutParams();
        LayoutParams layoutParamsVersion = (LayoutParams) this.version.getLayoutParams();
        // The version label gets the same horizontal rule as the logo so the two line up. Values
        // outside 0 to 2 add no rule.
        switch (logoAlignment) {
            case 0:
                layoutParams.addRule(ALIGN_PARENT_LEFT);
                layoutParamsVersion.addRule(ALIGN_PARENT_LEFT);
                break;
            case 1:
                layoutParams.addRule(ALIGN_PARENT_RIGHT);
                layoutParamsVersion.addRule(ALIGN_PARENT_RIGHT);
                break;
            case 2:
                layoutParams.addRule(CENTER_HORIZONTAL);
                layoutParamsVersion.addRule(CENTER_HORIZONTAL);
                break;
        }

        // Only the logo gets a vertical rule; the version label keeps its vertical position from
        // the layout.
        switch (logoVerticalAlignment) {
            case 0:
                layoutParams.addRule(ALIGN_PARENT_TOP);
                break;
            case 1:
                layoutParams.addRule(ALIGN_PARENT_BOTTOM);
                break;
            case 2:
                layoutParams.addRule(CENTER_VERTICAL);
                break;
        }

        logoImageView.setLayoutParams(layoutParams);
        // Glide replaces the logo only when the resource differs from the drawable compared here;
        // otherwise the layout's own image is kept.
        if (logoResId != R.drawable.logo_zeder) {
            Glide.with(context).load(logoResId).centerCrop().into(logoImageView);
        }
        loadRandomBackground();
    }
    public void loadRandomBackground () {
        TypedArray a;
        int res;
        // A backgroundStyle outside 0 to 2 loads nothing, leaving the background image from the
        // layout.
        switch (backgroundStyle) {
            case 0:
                a = getResources().obtainTypedArray(R.array.red_green_images);
                // Math.random() lies in [0, 1), so the cast picks an index from 0 to length minus
                // one. For example, with 5 images and 0.73 it gives (int) 3.65 = 3.
                int index0 = (int) (Math.random() * a.length());
                // The placeholder is returned when the chosen entry is not a resource reference.
                res = a.getResourceId(index0, R.drawable.building_placeholder);
                Glide.with(context).load(res).centerCrop().into(bgImageView);
                a.recycle();
                break;
            case 1:
                a = getResources().obtainTypedArray(R.array.redish_images);
                int index1 = (int)(Math.random() * a.length());
                res = a.getResourceId(index1, R.drawable.building_placeholder);
                Glide.with(context).load(res).centerCrop().into(bgImageView);
                a.recycle();
                break;
            case 2:
                a = getResources().obtainTypedArray(R.array.greenish_images);
                int index2 = (int)(Math.random() * a.length());
                res = a.getResourceId(index2, R.drawable.building_placeholder);
                Glide.with(context).load(res).centerCrop().into(bgImageView);
                a.recycle();
                break;
        }
    }
}

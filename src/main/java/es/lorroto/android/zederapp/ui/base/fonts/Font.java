package es.lorroto.android.zederapp.ui.base.fonts;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import ch.zeder.app.R;

import java.util.Hashtable;

/**
 * Single point of font management in the whole application.
 */
public enum Font {
    /**
     * Order matters: fromAttributes uses the styled integer as an index into values(), so
     * reordering changes which font an attribute selects.
     */
    BronkohRegular("bronkoh-regular.otf"),
    BronkohSemibold("bronkoh-semibold.otf");

    private static final String FONTS_BASE_PATH = "fonts/";
    public static final Font DEFAULT_FONT = BronkohRegular;

    private final String path;
    /**
     * Shared by all constants and keyed by full asset path, so each file is loaded once per
     * process.
     */
    private static Hashtable<String, Typeface> fontCache = new Hashtable<>();

    Font(String fontFilename) {
        path = FONTS_BASE_PATH + fontFilename;
    }

    /**
     * Loads the font's typeface using the cache if possible.
     *
     * @param assets The 'assets' directory of the application.
     * @return The font's typeface.
     */
    public Typeface loadTypeface(AssetManager assets) {
        Typeface typeface = fontCache.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(assets, path);
            } catch (Exception e) {
                return null;
            }
            fontCache.put(path, typeface);
        }
        return typeface;
    }

    /**
     * Utility function for loading typefaces from the attributes of an inflated view.
     *
     * @param context The application {@link Context}.
     * @param attrs   The inflation attributes.
     * @return The font's typeface.
     */
    public static Typeface fromAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Font, 0, 0);
        // -1 means the attribute is absent, which selects DEFAULT_FONT.
        int index = ta.getInt(0, -1);
        Typeface fontTypeface;
        if (index == -1)
            fontTypeface = DEFAULT_FONT.loadTypeface(context.getAssets());
        else
            fontTypeface = Font.values()[index].loadTypeface(context.getAssets());
        ta.recycle();
        return fontTypeface;
    }
}

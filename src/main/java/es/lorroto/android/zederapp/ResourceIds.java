package es.lorroto.android.zederapp;

import ch.zeder.app.R;

/**
 * The attribute arrays of the app's own view attributes, declared in res/values/attrs.xml.
 */
public class ResourceIds {

    public static class Styleables {
        // One enum attribute whose value is the index into Font.values()
        public static final int[] Font = R.styleable.Font;
        // showLogo, logoAlignment, logoVerticalAlignment, headerLogo, backgroundStyle, darkenBackground
        public static final int[] headerView = R.styleable.headerView;
    }
}

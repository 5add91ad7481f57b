/*
 * Installs a LayoutInflater factory that builds each view through ReflectiveViewCreator and then
 * hands every non-null result to an optional listener, together with its parent, context and
 * attributes. Callers can use this to adjust views as they are inflated.
 */
package es.lorroto.android.zederapp.ui.base.inflater;

import android.content.Context;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.LayoutInflaterFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class ViewInflaterInstaller {


    public interface OnViewCreatedListener {
        void onViewCreated(View parent, View view, Context ctx, AttributeSet attrs);
    }


    public ViewInflaterInstaller(LayoutInflater inflater, final OnViewCreatedListener listener) {
        // A factory can be set only once per inflater, so an inflater that already has one is left
        // untouched and the listener never runs for it.
        if (inflater.getFactory() == null) {
            final ReflectiveViewCreator creator = new ReflectiveViewCreator(inflater);
            LayoutInflaterCompat.setFactory(inflater, new LayoutInflaterFactory() {
                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                    View result = creator.createView(name, attrs);
                    if (result != null && listener != null) {
                        listener.onViewCreated(parent, result, context, attrs);
                    }
                    return result;
                }
            });
        }
    }
}

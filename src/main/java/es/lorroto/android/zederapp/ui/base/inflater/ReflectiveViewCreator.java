/*
 * Creates views by calling LayoutInflater's protected onCreateView(String, AttributeSet) through
 * reflection; the method is looked up once in the constructor and reused for every createView
 * call.
 */
package es.lorroto.android.zederapp.ui.base.inflater;

import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Method;

public class ReflectiveViewCreator {
    private LayoutInflater inflater;
    private Method onCreateViewMethod;

    public ReflectiveViewCreator(LayoutInflater inflater) {
        this.inflater = inflater;
        this.onCreateViewMethod = findOnCreateViewMethod();
    }

    public Method findOnCreateViewMethod() {
        Method m = null;
        try {
            m = LayoutInflater.class.getDeclaredMethod("onCreateView", String.class, AttributeSet.class);
            m.setAccessible(true);
        } catch (NoSuchMethodException e) {
            m = null;
        }
        return m;
    }

    public View createView(String viewName, AttributeSet attrs) {
        View v = null;
        try {
            // Any failure is swallowed and yields null, including the case where the lookup found
            // no method and the call hits a null reference.
            v = (View) onCreateViewMethod.invoke(inflater, viewName, attrs);
        } catch (Exception e) {
        }
        return v;
    }
}

/*
 * Keeps one navigation response and, on each map call, builds one view item per navigation item in
 * response order, using the given context and language.
 */
package es.lorroto.menu.core;

import android.content.Context;

import es.lorroto.model.NavigationItem;
import es.lorroto.model.Response;
import es.lorroto.navigation.NavigationViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a navigation menu response into the items the app shows, each in the given language.
 */
public class MenuMapper
{
    private final Response response;

    public MenuMapper(Response response)
    {
        this.response = response;
    }

    public List<NavigationViewItem> map(Context context, String language)
    {
        List<NavigationViewItem> items = new ArrayList<>();
        // A null response, data or item list gives an empty list, never null.
        if (response != null && response.getData() != null && response.getData().getItems() != null)
        {
            for (NavigationItem item : response.getData().getItems())
            {
                items.add(new NavigationViewItem(context, item, language));
            }
        }
        return items;
    }
}

/*
 * Turns a parsed NavigationItem into what the navigation view shows: one localized entry chosen
 * for a language, a title, and the image url and placeholder. The parsing constructor copies the
 * base fields, picks the entry, then looks up the title as a string resource named after the item
 * id. The other constructor takes ready values and leaves order, type and presentation type null.
 */
package es.lorroto.navigation;

import android.content.Context;

import es.lorroto.model.BaseItem;
import es.lorroto.model.LocalizedInfo;
import es.lorroto.model.NavigationItem;

public class NavigationViewItem extends BaseItem
{
    private String title;

    private String imageUrl;

    private LocalizedInfo selectedLocalizedInfo;

    private boolean disabled;

    private String placeholder;


    public NavigationViewItem(String itemId, boolean disabled, String title, String imageUrl, String placeholder, LocalizedInfo selectedLocalizedInfo)
    {
        this.itemId = itemId;
        this.disabled = disabled;
        this.title = title;
        this.imageUrl = imageUrl;
        this.placeholder = placeholder;
        this.selectedLocalizedInfo = selectedLocalizedInfo;
    }

    /**
     * Picks an entry as follows: the first default entry is kept unless an entry whose lang equals
     * language appears, and then the last such match wins and also sets disabled. E.g. entries [en
     * default, es] give es for language es and en for fr.
     */
    public NavigationViewItem(Context context, NavigationItem navigationItem, String language)
    {
        itemId = navigationItem.getItemId();
        order = navigationItem.getOrder();
        type = navigationItem.getType();
        presentationType = navigationItem.getPresentationType();

        if (navigationItem.getLocalizedInfo() != null && navigationItem.getLocalizedInfo().size() > 0)
        {
            for (LocalizedInfo info : navigationItem.getLocalizedInfo())
            {
                if(info.isDefault() && selectedLocalizedInfo == null)
                {
                    selectedLocalizedInfo = info;
                }
                if (info.getLang().equals(language))
                {
                    disabled = info.isDisabled();
                    selectedLocalizedInfo = info;
                }
            }
        }

        // With no match and no default the first entry is used; a null or empty list throws here,
        // so callers must supply at least one entry.
        if(selectedLocalizedInfo == null)
        {
            selectedLocalizedInfo = navigationItem.getLocalizedInfo().get(0);
        }

        try
        {
            // Looks up a string resource named NAVIGATION_ITEM_ plus the id, e.g. id home gives
            // NAVIGATION_ITEM_home; a missing name yields id 0, getString throws, and the raw id
            // becomes the title.
            title = context.getString(resolveResourceId(context, "NAVIGATION_ITEM_"+navigationItem.getItemId(), "string"));
        }
        catch (Exception e)
        {
            title = navigationItem.getItemId();
        }

        // The image must be present; unlike the title lookup, a missing one is not caught.
        imageUrl = navigationItem.getImage().getUrl();
        placeholder = navigationItem.getImage().getPlaceholder();
    }

    private int resolveResourceId(Context context, String name, String type)
    {
        // Resolves against the application context so the lookup uses the app's own package and
        // resources.
        context = context.getApplicationContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public String getTitle()
    {
        return title;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getPlaceholder()
    {
        return placeholder;
    }

    public LocalizedInfo getSelectedLocalizedInfo()
    {
        return selectedLocalizedInfo;
    }
}

/*
 * Shows the navigation drawer: a header with the user's name and picture, a menu built from items
 * the presenter supplies, and a footer button. When the view is created, the views are bound, the
 * presenter loads the user, the selection listener is installed, and then the presenter loads the
 * menu; it calls back into showUserInfo and showMenuItems. Each menu entry carries an intent built
 * from the item's type and URI. Selecting an entry starts that intent and tells the host activity
 * through NavigationDrawerCallbacks. Tapping the header image shows a dialog holding a QR code
 * that encodes the user as JSON.
 */
package es.lorroto.android.zederapp.ui.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import es.lorroto.android.zederapp.data.model.SyncEntity;
import es.lorroto.android.zederapp.data.entity.meta.Meta;
import es.lorroto.android.zederapp.data.entity.meta.MetaEntity;
import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.domain.user.GetUserUseCase;
import es.lorroto.model.PresentationType;
import es.lorroto.android.zederapp.ui.base.BaseFragment;
import es.lorroto.model.ItemType;
import es.lorroto.navigation.NavigationViewItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import util.log.Logger;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends BaseFragment implements NavigationDrawerPresenter.NavigationDrawerView {

    public static final String TAG = NavigationDrawerFragment.class.getSimpleName();

    @BindView(R.id.drawer_footer_button)
    Button footerButton;
    @BindView(R.id.container_drawer_footer)
    RelativeLayout footerView;

    @BindView(R.id.imageview_drawer_header)
    ImageView headerUserImage;
    @BindView(R.id.tv_drawer_header)
    TextView headerUserName;
    @BindView(R.id.navigationview)
    NavigationView navigationView;
    /**
     * Holds the user delivered to the header-image click handler's subscription; the QR payload is
     * built from it.
     */
    UserResponse userResponse;
    /**
     * Set in onAttach only when the host context implements the interface; otherwise it stays null
     * and selections are not reported to the host.
     */
    private NavigationDrawerCallbacks           callbacks;
    /**
     * Menu items added to the navigation view, keyed by their menu item id.
     */
    private LinkedHashMap<Integer, NavigationViewItem> itemsById;

    @Override
    public void onReconnected() {
    }

    /**
     * Creates the presenter lazily, stores it in the inherited presenter field and reuses it on
     * later calls, so the view and the presenter share one instance.
     */
    public NavigationDrawerPresenter getPresenter() {
        if (presenter == null) {
            presenter = new NavigationDrawerPresenter(this);
        }
        return (NavigationDrawerPresenter) presenter;
    }

    @Override
    public void showMenuItems(final List<NavigationViewItem> items) {

        Menu menu = navigationView.getMenu();
        // Removes the entries added by a previous call, by their stored ids, so that reloading
        // does not duplicate them. Menu entries this map never tracked are left in place.
        if (itemsById != null && itemsById.size() > 0) {
            Set<Integer> itemIds = itemsById.keySet();
            for (Integer id : itemIds) {
                menu.removeItem(id);
            }
            itemsById.clear();
        }

        itemsById = new LinkedHashMap<Integer, NavigationViewItem>();

        for (final NavigationViewItem item : items) {

            final String itemId = item.getItemId();

            // Items without an id are skipped entirely.
            if (itemId == null) {
                continue;
            } else {

                // USER_PROFILE adds nothing and QR_SCANNER sets up the footer button instead of a
                // menu entry. Every other id becomes a menu entry. If several QR_SCANNER items
                // arrive, the last one sets the button's text, icon and click handler.
                switch (item.getItemId()) {
                    case "USER_PROFILE":
                        break;
                    case "QR_SCANNER":
                        footerButton.setText(item.getTitle());

                        String placeHolder = item.getPlaceholder();

                        // The placeholder is a drawable resource name that getIdentifier turns
                        // into an id. A name that is not found yields 0, which leaves the button
                        // without a left drawable.
                        footerButton.setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getIdentifier(placeHolder, "drawable", getContext().getPackageName()), 0, 0, 0);

                        footerButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // When no activity can handle the routed intent, the stack
                                    // trace is printed and the tap has no further effect.
                                    Intent intent = getNavigator().routeFromUri(item.getSelectedLocalizedInfo().getUri());
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                    default:

                        MenuItem menuItem = addMenuItem(getContext(), menu, item);
                        // The map is keyed by the generated menu item id, which is the id the next
                        // showMenuItems call uses to remove this entry.
                        itemsById.put(menuItem.getItemId(), item);
                }
            }
        }

        headerUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The subscription sets userResponse through onUserLoaded, and the payload below
                // is then built from userResponse.
                new GetUserUseCase().getUser().subscribe(new io.reactivex.observers.DisposableSingleObserver() {
                    @Override
                    public void onSuccess(final Object o) {
                        onUserLoaded((UserResponse) o);
                    }

                    public void onUserLoaded(final UserResponse response) {
                        userResponse = response;
                    }

                    @Override
                    public void onError(final Throwable e) {

                    }
                });

                SimpleUserEntity simpleUserEntity = new SimpleUserEntity(userResponse.getData());

                // The entity is serialized and parsed back into a JsonObject so that MetaEntity
                // can embed it as a JSON tree next to its Meta header.
                String simpleUserEntityString = new Gson().toJson(simpleUserEntity);
                JsonObject user = new Gson().fromJson(simpleUserEntityString, JsonElement.class).getAsJsonObject();

                MetaEntity metaEntity =
                        new MetaEntity(new Meta(SyncEntity.user, "1"), user);

                String metaString = new Gson().toJson(metaEntity);

                ImageView imageView = new ImageView(getContext());

                Bitmap bitmap;
                QRCodeWriter qrCodeWriter = new QRCodeWriter();

                try {
                    // The requested size is 512 by 512, but the loop below uses the BitMatrix's
                    // own width and height.
                    BitMatrix bitMatrix = qrCodeWriter.encode(
                            metaString,
                            BarcodeFormat.QR_CODE,
                            512,
                            512);
                    int width = bitMatrix.getWidth();
                    int height = bitMatrix.getHeight();
                    // RGB_565 has no alpha channel, which is enough for a bitmap that is only
                    // black and white. Set modules become black pixels and the rest white.
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                        }
                    }
                    imageView.setImageBitmap(bitmap);
                } catch (WriterException e) {
                    // If encoding fails, the ImageView stays empty and the dialog is still shown.
                    e.printStackTrace();
                }

                AlertDialog alertDialog =
                        new AlertDialog.Builder(getContext()).setView(imageView).create();

                alertDialog.show();

                // The size is applied after show(), so WRAP_CONTENT replaces the window size that
                // the dialog was shown with and the window fits the QR image.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                alertDialog.getWindow().setAttributes(layoutParams);

            }
        });

        navigationView.invalidate();

    }

    @Override
    public void showUserInfo(final String fullName, final String picturePath) {
        headerUserName.setText(fullName);

        // The placeholder is shown until picturePath loads, or for good if the load fails. The
        // image is center-cropped to fill the header view.
        Glide.with(this)
                .load(picturePath)
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_no_profile))
                .centerCrop()
                .into(headerUserImage);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is attached to the container by the
        // framework, not by the inflater.
        return inflater.inflate(R.layout.fragment_navitation_drawer, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come first because setupNavigationView and loadMenu both touch the bound
        // views. bindViews also starts the user load.
        bindViews(view);

        setupNavigationView();

        getPresenter().loadMenu();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof NavigationDrawerCallbacks) {
            callbacks = (NavigationDrawerCallbacks) context;
        }
    }

    private void bindViews(View view) {
        ButterKnife.bind(this, view);

        getPresenter().loadUser();
    }

    private void setupNavigationView() {
        // Only entries with an intent can be handled. success becomes true only if startActivity
        // does not throw. The host is notified only on success, and returning false leaves the
        // entry unselected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                boolean success = false;

                if (menuItem.getIntent() != null) {
                    try {
                        startActivity(menuItem.getIntent());
                        success = true;
                    } catch (ActivityNotFoundException e) {
                        Logger.error(e);
                    }
                }

                if (success && callbacks != null) {
                    callbacks.onNavigationDrawerItemSelected(menuItem);
                }

                return success;
            }
        });
    }

    private MenuItem addMenuItem(Context context, Menu menu, NavigationViewItem item) {
        // generateViewId gives each entry a fresh id, which is what itemsById is keyed by. The
        // entry has no group and no explicit order, so it is appended.
        final MenuItem menuItem = menu.add(Menu.NONE, View.generateViewId(), Menu.NONE, item.getTitle());

        // A local placeholder drawable takes priority over a remote image URL. The remote image is
        // preloaded asynchronously and set as the icon only once it is ready.
        if (!TextUtils.isEmpty(item.getPlaceholder())) {
            menuItem.setIcon(context.getResources().getIdentifier(item.getPlaceholder(), "drawable", context.getPackageName()));
        } else if (!TextUtils.isEmpty(item.getImageUrl())) {
            Glide.with(context).load(item.getImageUrl()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // Returning false lets Glide handle the failure in its default way, and the
                    // entry stays without an icon.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model,
                        Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    menuItem.setIcon(resource);
                    // Returning true marks the resource as consumed by this listener after it
                    // becomes the menu icon.
                    return true;
                }
            }).preload();
        }

        Intent intent = null;
        // APP items route their localized URI through the navigator, and WEB items open it with
        // ACTION_VIEW. Any other type leaves the intent null, so selecting that entry does
        // nothing.
        if (item.getType() == ItemType.APP) {
            intent = getNavigator().routeFromUri(item.getSelectedLocalizedInfo().getUri());
        } else if (item.getType() == ItemType.WEB) {
            // The display mode is resolved but web items always open with ACTION_VIEW
            PresentationType displayMode;
            switch (item.getPresentationType()) {
                case EXTERNAL:
                    displayMode = PresentationType.EXTERNAL;
                    break;
                case MODAL:
                    displayMode = PresentationType.MODAL;
                    break;
                default:
                    displayMode = PresentationType.PUSH;
                    break;
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getSelectedLocalizedInfo().getUri()));
        }
        menuItem.setIntent(intent);
        return menuItem;
    }

    /**
     * Callbacks for activities hosting this fragment.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(MenuItem item);
    }
}

/*
 * Feeds a RecyclerView with instruction images. Glide loads each one either from a remote URL,
 * with the logged-in user's credentials attached, or from a local file. In editable mode the
 * adapter adds a placeholder link at the end of the list, shown with the add-image layout, and
 * taps on it go to InstructionEditorActivity. Every other row gets a delete button wired to the
 * same activity. Each row's layout resource id also serves as its view type, so onCreateViewHolder
 * can inflate it directly. The caller's list is modified in place by both the constructor and
 * setLinks.
 */
package es.lorroto.android.zederapp.ui.instructions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.api.ApiClients;
import es.lorroto.android.zederapp.data.entity.instruction.LinkEntity;
import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.ui.instructions.editor.InstructionEditorActivity;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class InstructionImageAdapter extends RecyclerView.Adapter {

    /**
     * Layout of the normal image rows, which is also their view type.
     */
    private int layoutResId;
    /**
     * Layout of the add-image row, fixed to instruction_viewer_edit_image.
     */
    private int editImageLayoutResId;
    private Context context;

    /**
     * The caller's own list object, not a copy; the caller sees the placeholder added to it.
     */
    private List<LinkEntity> links;
    private boolean editable;

    public InstructionImageAdapter(Context context, int layoutResId, List<LinkEntity> links, boolean editable) {
        this.layoutResId = layoutResId;
        this.editImageLayoutResId = R.layout.instruction_viewer_edit_image;
        this.context = context;
        this.links = links;
        this.editable = editable;

        // an editable list ends with an extra entry for the "add image" button
        if(this.editable){
            // The placeholder is never loaded as an image, because binding checks
            // isAddButtonPosition first. Example: with two links in editable mode the size becomes
            // 3, and position 2 is the add button.
            this.links.add(new LinkEntity(null, ""));
        }
    }

    public InstructionImageAdapter(Context context, int layoutResId, List<LinkEntity> links) {
        this(context, layoutResId, links, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Using the layout ids as view types gives the two row kinds separate recycling pools.
        return isAddButtonPosition(position) ? editImageLayoutResId : layoutResId ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType) ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createImageViewHolder only ever builds ImageViewHolder instances.
        bindImageViewHolder((ImageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Includes the placeholder when the adapter is editable.
        return links.size();
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(viewType, parent, false);
        return new ImageViewHolder(v);
    }

    public void bindImageViewHolder(final ImageViewHolder holder, final int position) {
        LinkEntity link = this.links.get(position);
        final ProgressBar progressBar = holder.progressBar;
        final ImageView deleteButton = holder.deleteButton;

        // The credentials are read on every bind; the username is stored as a Long and sent as its
        // string form.
        final Long username = PreferencesStore.getInstance().getLong(PreferenceKey.LOGIN_USERNAME.getKey());
        final String password = PreferencesStore.getInstance().getStringOrDefault(PreferenceKey.LOGIN_PASSWORD.getKey(), "");

        if(isAddButtonPosition(position)) {
            // The cast assumes an editable adapter runs inside InstructionEditorActivity; the add
            // row only exists when editable is true.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((InstructionEditorActivity)context).onAddImageClicked();
                }
            });
        } else {

            // links are either remote URLs or local file paths
            boolean isUrl;
            try {
                new URL(link.getUrl());
                isUrl = true;
            } catch (MalformedURLException e) {
                isUrl = false;
            }

            if(isUrl) {
                // The Glide model is built from the URL together with the username and password.
                // DiskCacheStrategy.SOURCE keeps the original downloaded data on disk.
                Glide.with(context)
                        .load(ApiClients.glideHeaders(link.getUrl(), String.valueOf(username), password))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                    if(context instanceof InstructionEditorActivity) {
                                        deleteButton.setVisibility(View.VISIBLE);
                                    }
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                    if(context instanceof InstructionEditorActivity) {
                                        deleteButton.setVisibility(View.VISIBLE);
                                    }
                                }
                                return false;
                            }
                        })
                        .into(holder.imageView);
            } else {
                // Local files get the same spinner and delete-button handling as remote images.
                Glide.with(context)
                        .load(new File(link.getUrl()))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<File, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                    if(context instanceof InstructionEditorActivity) {
                                        deleteButton.setVisibility(View.VISIBLE);
                                    }
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                    if(context instanceof InstructionEditorActivity) {
                                        deleteButton.setVisibility(View.VISIBLE);
                                    }
                                }
                                return false;
                            }
                        })
                        .into(holder.imageView);
            }

            // The position captured at bind time is the one passed to confirmRemoveItem. Outside
            // the editor the button does nothing.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(context instanceof InstructionEditorActivity) {
                        ((InstructionEditorActivity) context).confirmRemoveItem(position);
                    }
                }
            });
        }
    }

    private boolean isAddButtonPosition(int position) {
        // The last index is the placeholder only when editable; a non-editable list has no
        // placeholder.
        return editable && position == links.size()-1;
    }

    /**
     * Refills the same list object the caller shares and adds the placeholder again if editable.
     * No change notification is sent to the RecyclerView from here.
     */
    public void setLinks(List<LinkEntity> links) {
        this.links.clear();
        this.links.addAll(links);
        if(editable){
            this.links.add(new LinkEntity(null, ""));
        }
    }

    /**
     * A non-static inner class that caches each row's image, delete button and progress bar so
     * binding needs no further lookups.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView deleteButton;
        ProgressBar progressBar;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.instruction_viewer_image_imageview);
            deleteButton = itemView.findViewById(R.id.instruction_viewer_image_delete);
            progressBar = itemView.findViewById(R.id.instruction_viewer_image_progress);
        }
    }
}

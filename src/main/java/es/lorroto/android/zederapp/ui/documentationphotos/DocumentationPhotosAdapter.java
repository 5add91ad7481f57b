/*
 * Builds one list row per document photo entity, showing its title and either its uploaded image
 * or a placeholder. The delete icon is shown only for rows with a URL and asks the activity to
 * delete that photo by id. The row button deletes the shared temp PNG and opens the activity's
 * picture source dialog for that row's document type. Row views are cached in a ViewHolder kept in
 * each view's tag.
 */
package es.lorroto.android.zederapp.ui.documentationphotos;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch.zeder.app.R;

import com.bumptech.glide.Glide;

import es.lorroto.android.zederapp.data.entity.worker.documentationphotos.DocumentationPhotosPhotoEntity;

import java.io.File;
import java.util.List;

public class DocumentationPhotosAdapter extends ArrayAdapter<DocumentationPhotosPhotoEntity> {

    private List<DocumentationPhotosPhotoEntity> photos;
    /**
     * Row clicks reach the activity through this context by casting it to
     * DocumentationPhotosActivity.
     */
    Context context;

    public DocumentationPhotosAdapter(List<DocumentationPhotosPhotoEntity> photos, Context context) {
        super(context, R.layout.documentation_photo_item, photos);
        this.photos = photos;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads from the list given to the superclass.
        final DocumentationPhotosPhotoEntity photo = getItem(position);
        final ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            // If there's no view to re-use, inflate a brand new view for row
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.documentation_photo_item, parent, false);
            viewHolder.photoImage = convertView.findViewById(R.id.documentation_photo_image);
            viewHolder.deleteImage = convertView.findViewById(R.id.documentation_delete_photo_image);
            viewHolder.titleView = convertView.findViewById(R.id.documentation_photo_title);
            viewHolder.actionButton = convertView.findViewById(R.id.documentation_photo_button);

            // Cache the viewHolder object inside the fresh view
            convertView.setTag(viewHolder);
            // View is being recycled, retrieve the viewHolder object from tag

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // A non-null URL marks an uploaded photo: it is loaded from that URL and can be deleted.
        if (photo.getUrl() != null) {

            viewHolder.deleteImage.setVisibility(View.VISIBLE);
            Uri imgUri = Uri.parse(photo.getUrl());

            Glide.with(getContext())
                    .load(imgUri)
                    .into(viewHolder.photoImage);

            // The listener is set again on every bind, so a recycled row deletes its current
            // item's id.
            viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DocumentationPhotosActivity)context).deletePhoto(photo.getId());
                }
            });

        } else {

            // INVISIBLE hides the icon but keeps its space, so rows keep the same layout.
            viewHolder.deleteImage.setVisibility(View.INVISIBLE);

            // All branches, including default, load the same noimagefound drawable.
            switch (photo.getType()) {

                case SIGN:
                    Glide.with(getContext())
                            .load(R.drawable.noimagefound)
                            .into(viewHolder.photoImage);
                    break;
                case PROFILE:
                    Glide.with(getContext())
                            .load(R.drawable.noimagefound)
                            .into(viewHolder.photoImage);
                    break;
                case DRIVER:
                    Glide.with(getContext())
                            .load(R.drawable.noimagefound)
                            .into(viewHolder.photoImage);
                    break;
                case RESIDENCEPERMIT:
                    Glide.with(getContext())
                            .load(R.drawable.noimagefound)
                            .into(viewHolder.photoImage);
                    break;
                default:
                    Glide.with(getContext())
                            .load(R.drawable.noimagefound)
                            .into(viewHolder.photoImage);
                    break;
            }
        }

        viewHolder.titleView.setText(photo.getTitle());

        // Set again on every bind, so the dialog gets this row's document type even in recycled
        // views.
        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (context instanceof DocumentationPhotosActivity) {

                    // Deletes photoDocTemp.png from the external storage root before the source
                    // dialog opens. delete() just returns false when the file is absent.
                    File file = new File(Environment.getExternalStorageDirectory(), "photoDocTemp.png");
                    file.delete();
                    ((DocumentationPhotosActivity)context).showPictureSourceDialog(photo.getType());
                }

            }
        });

        return convertView;
    }

    private static class ViewHolder {
        ImageView photoImage;
        ImageView deleteImage;
        TextView titleView;
        Button actionButton;
    }
}

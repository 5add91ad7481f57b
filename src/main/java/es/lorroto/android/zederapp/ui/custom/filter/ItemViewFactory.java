package es.lorroto.android.zederapp.ui.custom.filter;

import android.content.Context;

import es.lorroto.android.zederapp.data.entity.inbox.InboxMessageEntity;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.entity.publication.PublicationDocumentEntity;
import es.lorroto.android.zederapp.data.entity.user.UserEntity;
import es.lorroto.android.zederapp.data.entity.worker.info.WorkerDataEntity;
import es.lorroto.android.zederapp.ui.inbox.InboxItemView;
import es.lorroto.android.zederapp.ui.instructions.InstructionItemView;
import es.lorroto.android.zederapp.ui.instructions.editor.workers.WorkerItemView;
import es.lorroto.android.zederapp.ui.locations.LocationItemView;
import es.lorroto.android.zederapp.ui.publications.PublicationDateHeader;
import es.lorroto.android.zederapp.ui.publications.PublicationHeaderView;
import es.lorroto.android.zederapp.ui.publications.PublicationItemView;

/**
 * The numbers in createItemView and getItemViewType must match; worker and user data share type 0.
 */
class ItemViewFactory {

    public static BaseItemView createItemView(Context context, int viewType) {
        BaseItemView view = null;
        // Any type without a case, including -1, gives null.
        switch (viewType) {
            case 0:
                view = new WorkerItemView(context);
                break;
            case 1:
                view = new InstructionItemView(context);
                break;
            case 2:
                view = new InboxItemView(context);
                break;
            case 3:
                view = new LocationItemView(context);
                break;
            case 4:
                view = new PublicationItemView(context);
                break;
            case 5:
                view = new PublicationHeaderView(context);
        }

        return view;
    }


    public static <T extends SelectableItem> int getItemViewType(T item) {
        Object data = item.getItem();
        // The first matching type wins, so the order of these checks decides the view for data
        // that matches more than one.
        if (data instanceof WorkerDataEntity || data instanceof UserEntity) {
            return 0;
        } else if (data instanceof InstructionEntity) {
            return 1;
        } else if (data instanceof LocationData) {
            return 3;
        }
        else if (data instanceof InboxMessageEntity) {
            return 2;
        }
        else if (data instanceof PublicationDateHeader) {
            return 5;
        }
        else if (data instanceof PublicationDocumentEntity) {
            return 4;
        }


        else {
            // -1 is returned for data of any other type.
            return -1;
        }
    }
}

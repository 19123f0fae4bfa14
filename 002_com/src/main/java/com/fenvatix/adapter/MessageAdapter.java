/*
 * Shows a paged list of messages with a multi-select edit mode. The caller reads
 * getPaginationRequest to fetch a page and passes the results to addItems, which appends them and
 * advances the page; reset empties everything and starts again at page 1 with the current time. A
 * long press toggles edit mode. In edit mode a tap toggles selection, which is kept both in each
 * MessageInfo's isSelected flag and in selectedMessages; outside edit mode a tap opens the
 * message.
 */
package com.fenvatix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.http.request.PaginationRequest;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.message.MessageInfo;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.ToastDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private final FragmentActivity activity;
    /**
     * Returned by reference from getMessages, so changes made by the caller show up here without a
     * notify call.
     */
    private final List<MessageInfo> messages = new ArrayList<>();
    /**
     * Kept in step with the isSelected flags through selectItem, and emptied when edit mode is
     * entered or the adapter is reset.
     */
    private final List<MessageInfo> selectedMessages = new ArrayList<>();
    /**
     * One shared request whose page is the next page to fetch: reset sets it to 1, and each
     * addItems call raises it by one.
     */
    private final PaginationRequest paginationRequest = new PaginationRequest();
    private OnActionListener onEditChangedListener;
    private boolean isEdit;

    public MessageAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public PaginationRequest getPaginationRequest() {
        return paginationRequest;
    }

    public void setOnEditChangedListener(OnActionListener onEditChangedListener) {
        this.onEditChangedListener = onEditChangedListener;
    }

    public void reset() {
        paginationRequest.time = new Date();
        paginationRequest.page = 1;
        messages.clear();
        selectedMessages.clear();
        notifyDataSetChanged();
    }

    /**
     * The page goes up once per call, even for an empty batch. For example, with 20 messages and
     * 10 new ones, rows 20 to 29 are reported inserted and the page moves from 2 to 3.
     */
    public void addItems(List<MessageInfo> items) {
        int start = messages.size();
        messages.addAll(items);
        paginationRequest.page++;
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Does nothing when the flag already has the wanted value; the contains check keeps an item
     * from being listed twice.
     */
    private void selectItem(MessageInfo item, boolean selected) {
        if (item.isSelected != selected) {
            item.isSelected = selected;
            boolean contains = selectedMessages.contains(item);
            if (item.isSelected) {
                if (!contains) {
                    selectedMessages.add(item);
                }
            } else {
                if (contains) {
                    selectedMessages.remove(item);
                }
            }
        }
    }

    public boolean hasSelected() {
        return !selectedMessages.isEmpty();
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void changeEdit() {
        // The XOR flips the mode and the if tests the new value. Entering edit mode clears
        // leftover flags and the selection list; leaving it keeps them. Every row is then rebound
        // so the checkboxes appear or hide, and the listener is told.
        if (isEdit ^= true) {
            for (int i = 0; i < selectedMessages.size(); i++) {
                selectedMessages.get(i).isSelected = false;
            }
            selectedMessages.clear();
        }
        notifyDataSetChanged();
        if (onEditChangedListener != null) {
            onEditChangedListener.onAction();
        }
    }

    public List<MessageInfo> getSelectedMessages() {
        return selectedMessages;
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.init(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView look;
        TextView date;
        TextView title;
        TextView content;
        ImageView picture;
        CheckBox selected;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            look = itemView.findViewById(R.id.item_message_look);
            date = itemView.findViewById(R.id.item_message_date);
            title = itemView.findViewById(R.id.item_message_title);
            content = itemView.findViewById(R.id.item_message_content);
            picture = itemView.findViewById(R.id.item_message_picture);
            selected = itemView.findViewById(R.id.item_message_selected);
        }

        void init(final MessageInfo item) {
            // A null IsLooked, or any value other than 1, counts as unread.
            if (item.IsLooked == null || item.IsLooked != 1) {
                look.setTextColor(activity.getColor(R.color.text_red));
                look.setText(MainApplication.getResString(R.string.unlook));
            } else {
                look.setTextColor(activity.getColor(R.color.text_gray));
                look.setText(MainApplication.getResString(R.string.looked));
            }
            date.setText(DataConvert.convertToTime(item.CreateDate));
            title.setText(item.MessageTitle);
            content.setText(item.Message);
            if (Validation.isBlank(item.MessagePicture)) {
                picture.setVisibility(View.GONE);
            } else {
                picture.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(item.MessagePicture)
                        .apply(new RequestOptions().dontAnimate()
                                .placeholder(R.drawable.default_image)
                                .error(R.drawable.default_image))
                        .into(picture);
            }
            // The checkbox is set from the item's flag on each bind, so a recycled row never shows
            // another message's check.
            if (isEdit()) {
                selected.setVisibility(View.VISIBLE);
                selected.setChecked(item.isSelected);
            } else {
                selected.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is read at tap time, not at bind time, and the checkbox is updated
                    // directly instead of rebinding the row.
                    if (isEdit) {
                        selectItem(item, !item.isSelected);
                        selected.setChecked(item.isSelected);
                    } else {
                        // item.click returns false when the message cannot be opened, and the user
                        // then gets a toast.
                        if (!item.click(activity)) {
                            ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press toggles the mode. If that turned edit mode on, the pressed
                    // row becomes the first selection; if it turned edit mode off, nothing is
                    // selected. Returning true consumes the long press, so a click is not also
                    // delivered.
                    changeEdit();
                    if (isEdit) {
                        selectItem(item, true);
                        selected.setChecked(true);
                    }
                    return true;
                }
            });
        }
    }
}

/*
 * Holds a paged conversation of Feedback messages shown as left or right bubbles, and reports
 * incoming messages as looked at as they arrive. The caller reads getPaginationRequest to fetch a
 * page and passes the results to addItems, which appends them and advances the page. addTopItem
 * pushes a single new message at the top, and reset starts over at page 1 with a fresh request
 * time. Any message of type To whose IsLooked is not 1 is set to 1 locally, and its id is sent
 * through OperatorInfo.lookFeedback with messageCountListener as the callback.
 */
package com.fenvatix.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.AboutActivity;
import com.fenvatix.PictureActivity;
import com.fenvatix.R;
import com.fenvatix.UserInfoActivity;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.http.request.MessageLookRequest;
import com.fenvatix.http.request.PaginationRequest;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.app.Feedback;
import com.fenvatix.model.app.FeedbackType;
import com.fenvatix.validation.Validation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {

    private final FragmentActivity activity;
    /**
     * Passed to every lookFeedback call as its callback, so whoever shows the unread count is told
     * after each report.
     */
    private final OnActionListener messageCountListener;
    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();
    private final List<Feedback> feedbacks = new ArrayList<>();
    /**
     * Shared with the caller through getPaginationRequest. reset sets time and page, and addItems
     * increments page after each batch.
     */
    private final PaginationRequest paginationRequest = new PaginationRequest();

    public FeedbackAdapter(FragmentActivity activity, OnActionListener messageCountListener) {
        this.activity = activity;
        this.messageCountListener = messageCountListener;
    }

    public PaginationRequest getPaginationRequest() {
        return paginationRequest;
    }

    /**
     * The request time is stamped with the current moment and paging restarts at 1 before all rows
     * are dropped, so the next addItems fills an empty list.
     */
    public void reset() {
        paginationRequest.time = new Date();
        paginationRequest.page = 1;
        feedbacks.clear();
        notifyDataSetChanged();
    }

    public void addTopItem(Feedback feedback) {
        // New messages go in at index 0, so the list is ordered newest first.
        feedbacks.add(0, feedback);
        notifyItemInserted(0);
        // Only this one message is reported. Setting IsLooked first stops the same object from
        // being reported again if it is added again.
        if (FeedbackType.To.name().equals(feedback.FeedbackType) &&
                (feedback.IsLooked == null || feedback.IsLooked != 1)) {
            feedback.IsLooked = 1;
            MessageLookRequest messageLookRequest = new MessageLookRequest();
            messageLookRequest.messageIds.add(feedback.FeedbackId);
            OperatorInfo.getInstance().lookFeedback(messageLookRequest, messageCountListener);
        }
    }

    public void addItems(List<Feedback> newFeedbacks) {
        // Hide the date of a message posted less than five minutes apart from the previous one
        for (int i = 1; i < newFeedbacks.size(); i++) {
            if (newFeedbacks.get(i - 1).CreateDate != null && newFeedbacks.get(i).CreateDate != null &&
                    (newFeedbacks.get(i - 1).CreateDate.getTime() - newFeedbacks.get(i).CreateDate.getTime() < 5 * 60 * 1000)) {
                newFeedbacks.get(i).hideDate = true;
            }
        }
        // The old size is taken before addAll, so the insert notification starts at the first new
        // row.
        int itemPosition = feedbacks.size();
        feedbacks.addAll(newFeedbacks);
        // The page counter goes up even when the batch is empty.
        paginationRequest.page++;
        notifyItemRangeInserted(itemPosition, newFeedbacks.size());
        // All unread incoming ids in the batch go into one request, which is sent only when at
        // least one id was collected.
        MessageLookRequest messageLookRequest = new MessageLookRequest();
        for (int i = 0; i < newFeedbacks.size(); i++) {
            Feedback feedback = newFeedbacks.get(i);
            if (FeedbackType.To.name().equals(feedback.FeedbackType) &&
                    (feedback.IsLooked == null || feedback.IsLooked != 1)) {
                feedback.IsLooked = 1;
                messageLookRequest.messageIds.add(feedback.FeedbackId);
            }
        }
        if (!messageLookRequest.messageIds.isEmpty()) {
            OperatorInfo.getInstance().lookFeedback(messageLookRequest, messageCountListener);
        }
    }

    @NonNull
    @Override
    public FeedbackAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 uses the left bubble layout and any other type uses the right one.
        return new ViewHolder(LayoutInflater.from(activity).inflate(viewType == 0 ? R.layout.item_feedback_left : R.layout.item_feedback_right, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackAdapter.ViewHolder holder, int position) {
        holder.init(feedbacks.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Only messages of type From use type 0. Every other value, null included, falls to the
        // right-hand layout.
        return FeedbackType.From.name().equals(feedbacks.get(position).FeedbackType) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return feedbacks.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView icon;
        TextView date;
        TextView content;
        ImageView picture;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            icon = view.findViewById(R.id.item_feedback_icon);
            date = view.findViewById(R.id.item_feedback_date);
            content = view.findViewById(R.id.item_feedback_content);
            picture = view.findViewById(R.id.item_feedback_picture);
        }

        void init(final Feedback item) {

            // hideDate comes from addItems' five-minute rule, and a missing date hides the label
            // too. GONE removes the label's space so grouped messages sit close together.
            if (item.hideDate || item.CreateDate == null) {
                date.setText("");
                date.setVisibility(View.GONE);
            } else {
                date.setVisibility(View.VISIBLE);
                date.setText(DataConvert.convertToTime(item.CreateDate));
            }

            // The blank check is kept to set the picture's top margin further down.
            boolean content_is_null = Validation.isBlank(item.FeedbackContent);
            if (content_is_null) {
                content.setText("");
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                content.setText(item.FeedbackContent);
            }

            if (FeedbackType.From.name().equals(item.FeedbackType)) {
                // Avatar choice for the user's own messages: with no operator, the male drawable
                // is used. With a blank UserLogo, the built-in logo picked by UserLogoIndex is
                // used. Otherwise the remote logo is loaded and cropped to a circle, with a male
                // placeholder when Gender is null or 1 and a female one otherwise.
                Operator operator = operatorInfo.getOperator();
                if (operator == null) {
                    Glide.with(activity)
                            .load(R.drawable.user_male)
                            .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(icon);
                } else if (Validation.isBlank(operator.UserLogo)) {
                    Glide.with(activity)
                            .load(OperatorInfo.getUserLogo(operator.UserLogoIndex))
                            .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(icon);
                } else {
                    int errorId = operator.Gender == null || operator.Gender == 1 ? R.drawable.user_male : R.drawable.user_female;
                    Glide.with(activity)
                            .load(operator.UserLogo)
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .placeholder(errorId)
                                    .error(errorId)
                                    .circleCrop())
                            .into(icon);
                }
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The profile screen opens only if validLogin passes for this activity.
                        if (operatorInfo.validLogin(activity, true)) {
                            activity.startActivity(new Intent(activity, UserInfoActivity.class));
                        }
                    }
                });
            } else {
                // Messages from the other side always show the fixed circle icon, and tapping it
                // opens AboutActivity.
                Glide.with(activity)
                        .load(R.mipmap.icon_circle)
                        .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(icon);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.startActivity(new Intent(activity, AboutActivity.class));
                    }
                });
            }

            if (Validation.isBlank(item.FeedbackPicture)) {
                // The click handler is cleared so a recycled row without a picture does not keep
                // the previous item's handler.
                picture.setOnClickListener(null);
                picture.setVisibility(View.GONE);
            } else {
                picture.setVisibility(View.VISIBLE);
                picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PictureActivity gets a one-element URI list under "uri", an isCache flag
                        // set to true, and read permission for the URI.
                        Intent intent = new Intent(activity, PictureActivity.class);
                        ArrayList<Uri> uris = new ArrayList<>();
                        uris.add(Uri.parse(item.FeedbackPicture));
                        intent.putParcelableArrayListExtra("uri", uris);
                        intent.putExtra("isCache", true);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(intent);
                    }
                });
                // With no text the picture needs no top margin. Otherwise the gap is padding5. The
                // params are written back only when the margin actually changes.
                int topMargin = content_is_null ? 0 : activity.getResources().getDimensionPixelSize(R.dimen.padding5);
                RelativeLayout.LayoutParams pictureLayoutParams = (RelativeLayout.LayoutParams) picture.getLayoutParams();
                if (pictureLayoutParams.topMargin != topMargin) {
                    pictureLayoutParams.topMargin = topMargin;
                    picture.setLayoutParams(pictureLayoutParams);
                }
                Glide.with(activity)
                        .load(item.FeedbackPicture)
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .placeholder(R.drawable.default_image)
                                .error(R.drawable.default_image))
                        .into(picture);
            }

        }

    }

}

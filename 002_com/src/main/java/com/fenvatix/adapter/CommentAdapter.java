/*
 * Lists the comments of one social item, identified by type and code, page by page. It owns the
 * PaginationDataRequest the caller sends: reset rewinds it and each addItems advances it, while
 * addTopItem inserts a single comment at the top without touching the page. Each row shows an
 * avatar, name, time, score, text and the first picture. Its action bar opens sharing with the
 * comment text or opens the detail screen, and a tap on the picture opens all pictures in
 * PictureActivity.
 */
package com.fenvatix.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.CommentDetailActivity;
import com.fenvatix.MainApplication;
import com.fenvatix.PictureActivity;
import com.fenvatix.R;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.http.request.CommentRequest;
import com.fenvatix.http.request.PaginationDataRequest;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.social.SocialComment;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.ActionSmallBarView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private final FragmentActivity activity;
    /**
     * The wrapped CommentRequest is fixed at construction; only time and page change afterwards.
     */
    private final PaginationDataRequest<CommentRequest> paginationDataRequest;
    private final List<SocialComment> comments = new ArrayList<>();

    public CommentAdapter(FragmentActivity activity, String socialType, String socialCode){
        this.activity = activity;

        // Filled once from the constructor arguments, so one adapter always pages the comments of
        // a single item.
        CommentRequest commentRequest = new CommentRequest();
        commentRequest.socialType = socialType;
        commentRequest.socialCode = socialCode;

        this.paginationDataRequest = new PaginationDataRequest<>();
        this.paginationDataRequest.data = commentRequest;
    }

    public PaginationDataRequest<CommentRequest> getPaginationDataRequest() {
        return paginationDataRequest;
    }

    /**
     * Call this before loading the first page; it stamps the current time, rewinds to page 1 and
     * removes all rows.
     */
    public void reset(){
        this.paginationDataRequest.time = new Date();
        this.paginationDataRequest.page = 1;
        this.comments.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<SocialComment> items){
        int index = this.comments.size();
        this.comments.addAll(items);

        // Advances even for an empty page. Example: after reset the page is 1, and one addItems
        // call leaves it at 2.
        this.paginationDataRequest.page++;

        notifyItemRangeInserted(index, items.size());
    }

    public void addTopItem(SocialComment topItem){
        // Shifts every existing row down by one, but leaves the page counter untouched.
        this.comments.add(0, topItem);
        notifyItemInserted(0);
    }

    @NonNull
    @Override
    public CommentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.item_comment, parent, false);
        return new CommentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.init(this.comments.get(position));
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView icon;
        TextView user;
        TextView date;

        ActionSmallBarView actionBar;

        SimpleRatingBar score;
        TextView comment;
        ImageView picture;

        ViewHolder(View v) {
            super(v);
            this.view = v;
            this.icon  = v.findViewById(R.id.item_comment_icon);
            this.user  = v.findViewById(R.id.item_comment_user);
            this.date  = v.findViewById(R.id.item_comment_date);

            this.actionBar  = v.findViewById(R.id.item_comment_action);

            this.score  = v.findViewById(R.id.item_comment_score);
            this.comment  = v.findViewById(R.id.item_comment_content);
            this.picture  = v.findViewById(R.id.item_comment_picture);
        }

        void init(final SocialComment item){
            // With no logo URL, a built-in avatar chosen by CreateUserLogoIndex is loaded. Disk
            // caching is off on both paths.
            if (Validation.isBlank(item.CreateUserLogo)) {
                Glide.with(activity)
                        .load(OperatorInfo.getUserLogo(item.CreateUserLogoIndex))
                        .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(icon);
            } else {
                // Placeholder choice: a null gender or gender 1 gives the male drawable, and any
                // other value gives the female one. Only URL avatars are circle-cropped.
                int logoId = item.CreateUserGender != null && item.CreateUserGender.intValue() != 1 ? R.drawable.user_female : R.drawable.user_male;
                Glide.with(activity)
                        .load(item.CreateUserLogo)
                        .apply(new RequestOptions().dontAnimate().placeholder(logoId).error(logoId).circleCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(icon);
            }
            this.user.setText(item.CreateUserName);
            this.date.setText(DataConvert.convertToTime(item.CreateDate));

            // The action bar is bound to the comment's id with the Comment social type and the
            // item's own socialResponse.
            this.actionBar.init(item.CommentId, SocialType.Comment.name(), item.socialResponse);
            this.actionBar.setOnShareListener(new OnActionListener() {
                @Override
                public void onAction() {
                    String appUrl = MainApplication.getResString(R.string.app_url);
                    String title = MainApplication.getResString(R.string.app_name);
                    // The shared text is the comment followed by the app name and app URL in
                    // full-width brackets, for example "text（ Name：url ）".
                    String content = item.Comment + "（ " + title+"："+appUrl + " ）";

                    actionBar.getSocialManager().openShare(activity, title, content, null, null);
                }
            });
            // The comment action and a tap on the row both open the same detail screen for this
            // comment.
            this.actionBar.setOnCommentListener(new OnActionListener() {
                @Override
                public void onAction() {
                    Intent intent = new Intent(activity, CommentDetailActivity.class);
                    intent.putExtra("comment", item);
                    activity.startActivity(intent);
                }
            });

            this.score.setRating(item.Score);
            this.comment.setText(item.Comment);

            // Only the first picture is shown as a thumbnail, but the tap handler passes every
            // picture.
            if(item.Pictures != null && !item.Pictures.isEmpty()) {
                this.picture.setVisibility(View.VISIBLE);
                this.picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, PictureActivity.class);

                        // Each PictureUrl is parsed into a Uri. The list goes in the "uri" extra,
                        // together with isCache true and a read-permission grant.
                        ArrayList<Uri> uris = new ArrayList<>();
                        for(int i=0;i<item.Pictures.size();i++)
                            uris.add(Uri.parse(item.Pictures.get(i).PictureUrl));
                        intent.putParcelableArrayListExtra("uri", uris);

                        intent.putExtra("isCache", true);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        activity.startActivity(intent);
                    }
                });

                Glide.with(activity).load(item.Pictures.get(0).PictureUrl).apply(new RequestOptions()
                            .dontAnimate().placeholder(R.drawable.default_image).error(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.NONE)).into(picture);
            } else {
                // Clearing the listener matters for recycled holders, which could otherwise still
                // open a previous comment's pictures.
                this.picture.setOnClickListener(null);
                this.picture.setVisibility(View.GONE);
            }

            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, CommentDetailActivity.class);
                    intent.putExtra("comment", item);
                    activity.startActivity(intent);
                }
            });
        }
    }
}

/*
 * Builds a vertical list of comment rows by hand, keeping a list of SocialComment data in step
 * with the child views so the comment at index i is shown by child i. initData must run first,
 * because reset and addItems change the pagination request it creates. Callers read that request
 * through getPaginationDataRequest to fetch a page, then pass the results to addItems, which
 * appends rows and advances the page. addTopItem inserts a newly posted comment at the top without
 * touching paging. Each row binds avatar, name, date, rating, text and first picture, plus actions
 * that open detail, picture or share screens.
 */
package com.fenvatix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 评论列表
 */
public class CommentListView extends LinearLayout {
    /**
     * Used to inflate rows, load images and start activities; the share action casts it to
     * Activity, so sharing needs the view to be created with an Activity context.
     */
    private Context context;
    /**
     * Parallel to the child views: the entry at index i is rendered by child i.
     */
    private final List<SocialComment> comments = new ArrayList<>();

    //前一条评论的列线
    private View oldLine;

    //社交分页请求参数
    private PaginationDataRequest<CommentRequest> paginationDataRequest;

    public CommentListView(Context context) {
        super(context);
        init(context);
    }

    public CommentListView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public CommentListView(Context context, AttributeSet attr, int defStyleRes) {
        super(context, attr, defStyleRes);
        init(context);
    }

    public CommentListView(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void initData(String socialType, String socialCode) {
        CommentRequest commentRequest = new CommentRequest();
        commentRequest.socialType = socialType;
        commentRequest.socialCode = socialCode;
        paginationDataRequest = new PaginationDataRequest<>();
        paginationDataRequest.data = commentRequest;
    }

    public PaginationDataRequest<CommentRequest> getPaginationDataRequest() {
        return paginationDataRequest;
    }

    public int getCount() {
        return comments.size();
    }

    /**
     * Starts a fresh load by clearing rows, setting page 1 and stamping the current time on the
     * request; the request comes from initData, so that call must come first.
     */
    public void reset() {
        comments.clear();
        removeAllViews();
        paginationDataRequest.time = new Date();
        paginationDataRequest.page = 1;
    }

    public void addItems(List<SocialComment> list) {
        // start marks where the new comments begin, so only they get views; for example, 10
        // existing plus 5 new inflates indices 10 to 14.
        int start = comments.size();
        comments.addAll(list);
        for (int index = start; index < comments.size(); index++) {
            addView(index);
        }
        // The page advances after every batch, even an empty one, so the next request asks for the
        // following page.
        paginationDataRequest.page += 1;
    }

    public void addTopItem(SocialComment comment) {
        // Inserted at index 0 in both the list and the layout; the page number is left unchanged
        // here.
        comments.add(0, comment);
        addView(0);
    }

    private void addView(int commentIndex) {
        SocialComment socialComment = comments.get(commentIndex);

        // Inflated without a parent and added with explicit full-width, wrap-height params at the
        // same index as the comment, so rows keep list order.
        View commentView = LayoutInflater.from(context).inflate(R.layout.item_comment_linearlayout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(commentView, commentIndex, params);

        ImageView commentIcon = commentView.findViewById(R.id.item_comment_icon);
        TextView commentUser = commentView.findViewById(R.id.item_comment_user);
        TextView commentDate = commentView.findViewById(R.id.item_comment_date);
        ActionSmallBarView commentAction = commentView.findViewById(R.id.item_comment_action);
        SimpleRatingBar commentScore = commentView.findViewById(R.id.item_comment_score);
        TextView commentContent = commentView.findViewById(R.id.item_comment_content);
        ImageView commentPicture = commentView.findViewById(R.id.item_comment_picture);
        View commentLine = commentView.findViewById(R.id.item_comment_line);

        //头像
        int resIcon;
        // With a logo URL, gender picks the placeholder and error image: null or 1 gives the male
        // drawable, any other value the female one. Memory and disk caching are both skipped, so
        // each bind loads the image again.
        if (!Validation.isBlank(socialComment.CreateUserLogo)) {
            if (socialComment.CreateUserGender == null || socialComment.CreateUserGender == 1) {
                resIcon = R.drawable.user_male;
            } else {
                resIcon = R.drawable.user_female;
            }
            Glide
                    .with(context)
                    .load(socialComment.CreateUserLogo)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(resIcon)
                            .error(resIcon)
                            .circleCrop()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(commentIcon);
        } else {
            // Without a logo URL, an avatar picked by CreateUserLogoIndex through OperatorInfo is
            // shown instead, with no placeholder.
            Glide
                    .with(context)
                    .load(OperatorInfo.getUserLogo(socialComment.CreateUserLogoIndex))
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(commentIcon);
        }

        commentUser.setText(socialComment.CreateUserName);
        commentDate.setText(DataConvert.convertToTime(socialComment.CreateDate));

        commentAction.init(socialComment.CommentId,
                SocialType.Comment.name(),
                socialComment.socialResponse);
        //分享
        commentAction.setOnShareListener(new OnActionListener() {
            @Override
            public void onAction() {
                // The shared text is the comment followed by the app name and web URL inside
                // full-width brackets.
                String webUrl = MainApplication.getResString(R.string.app_url);
                String appName = MainApplication.getResString(R.string.app_name);
                commentAction.getSocialManager().openShare((Activity) context,
                        appName,
                        socialComment.Comment + "（ " + appName + "：" + webUrl + " ）",
                        null,
                        null);
            }
        });
        //评论
        commentAction.setOnCommentListener(new OnActionListener() {
            @Override
            public void onAction() {
                Intent intent = new Intent(context, CommentDetailActivity.class);
                intent.putExtra("comment", socialComment);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        commentScore.setRating(socialComment.Score);
        commentContent.setText(socialComment.Comment);
        //图
        if (socialComment.Pictures == null || socialComment.Pictures.isEmpty()) {
            commentPicture.setOnClickListener(null);
            commentPicture.setVisibility(GONE);
        } else {
            commentPicture.setVisibility(VISIBLE);
            commentPicture.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PictureActivity.class);
                    ArrayList<Uri> pictures = new ArrayList<>();
                    for (int index = 0; index < socialComment.Pictures.size(); index++) {
                        pictures.add(Uri.parse(socialComment.Pictures.get(index).PictureUrl));
                    }
                    intent.putParcelableArrayListExtra("uri", pictures);
                    intent.putExtra("isCache", true);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            //首图
            Glide
                    .with(context)
                    .load(socialComment.Pictures.get(0).PictureUrl)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.default_image)
                            .error(R.drawable.default_image)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(commentPicture);
        }
        // Only the top row hides its separator line. When a comment is inserted at the top, the
        // previous top row's line is shown again and oldLine moves to the new row.
        if (commentIndex == 0) {
            //顶线置顶，新评论没有顶线
            if (oldLine != null) {
                oldLine.setVisibility(VISIBLE);
            }
            commentLine.setVisibility(GONE);
            oldLine = commentLine;
        }

        // Tapping anywhere on the row opens the same detail screen as the comment action, passing
        // the comment as the "comment" extra.
        commentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentDetailActivity.class);
                intent.putExtra("comment", socialComment);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}

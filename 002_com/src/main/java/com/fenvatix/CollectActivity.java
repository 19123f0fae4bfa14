/*
 * Shows the current operator's profile as read-only fields: avatar, nickname, name, mobile, email,
 * birthday and gender. initData and onUserChanged both call showUserInfo, which repaints every
 * field from operatorInfo; unset values show the "unsetting" text in gray, set values use the link
 * colour. Tapping the avatar opens PictureActivity with the logo URI, but only when a remote logo
 * is set.
 */
package com.fenvatix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.OperatorType;
import com.fenvatix.validation.Validation;

import java.util.ArrayList;

public class CollectActivity extends BaseActivity {
    private ImageView userLogo;
    private TextView nickValue;
    private TextView nameValue;
    private TextView mobileValue;
    private TextView emailValue;
    private TextView birthdayValue;
    private TextView genderValue;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_collect);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userLogo = (ImageView) findViewById(R.id.user_logo);
        userLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Operator operator = operatorInfo.getOperator();
                // The tap does nothing without an operator or with a blank UserLogo, so built-in
                // avatars never open the viewer.
                if (operator != null && !Validation.isBlank(operator.UserLogo)) {
                    final Intent intent = new Intent(CollectActivity.this, PictureActivity.class);
                    final ArrayList<Uri> uris = new ArrayList<>();
                    uris.add(Uri.parse(operator.UserLogo));
                    // PictureActivity gets a one-item "uri" list and an "isCache" flag of true;
                    // FLAG_GRANT_READ_URI_PERMISSION passes read access for content URIs.
                    intent.putParcelableArrayListExtra("uri", uris);
                    intent.putExtra("isCache", true);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            }
        });
        nickValue = (TextView) findViewById(R.id.nick_value);
        nameValue = (TextView) findViewById(R.id.name_value);
        mobileValue = (TextView) findViewById(R.id.mobile_value);
        emailValue = (TextView) findViewById(R.id.email_value);
        birthdayValue = (TextView) findViewById(R.id.birthday_value);
        genderValue = (TextView) findViewById(R.id.gender_value);
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        showUserInfo();
    }

    @Override
    protected boolean isUserChanged() {
        // Returns true, so onUserChanged repaints the profile through showUserInfo.
        return true;
    }

    @Override
    protected void onUserChanged() {
        showUserInfo();
    }

    /**
     * Rewrites every field each time it runs, so no leftover value from a previous operator stays
     * on screen.
     */
    private void showUserInfo() {
        final String unsetting = MainApplication.getResString(R.string.unsetting);
        // Gray marks unset fields and the link colour marks set ones.
        final int line = getColor(R.color.text_gray);
        final int name = getColor(R.color.text_link);
        final Operator operator = operatorInfo.getOperator();
        if (operator == null) {
            // With no operator the default male drawable loads with disk caching off, and every
            // field is shown as unset.
            Glide.with(this).load(R.drawable.user_male).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(userLogo);
            nickValue.setTextColor(line);
            nameValue.setTextColor(line);
            mobileValue.setTextColor(line);
            emailValue.setTextColor(line);
            birthdayValue.setTextColor(line);
            genderValue.setTextColor(line);
            nickValue.setText(unsetting);
            nameValue.setText(unsetting);
            mobileValue.setText(unsetting);
            emailValue.setText(unsetting);
            birthdayValue.setText(unsetting);
            genderValue.setText(unsetting);
        } else {
            if (Validation.isBlank(operator.UserLogo)) {
                // A blank remote logo falls back to a built-in avatar chosen by UserLogoIndex.
                Glide.with(this).load(OperatorInfo.getUserLogo(operator.UserLogoIndex)).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(userLogo);
            } else {
                // gender 1 or unknown shows the male placeholder
                final int logo = operator.Gender != null && operator.Gender != 1 ? R.drawable.user_female : R.drawable.user_male;
                // The remote avatar keeps Glide's default disk caching, is circle-cropped, and
                // uses the gender drawable for both placeholder and error.
                Glide.with(this).load(operator.UserLogo).apply(new RequestOptions().dontAnimate().placeholder(logo).error(logo).circleCrop()).into(userLogo);
            }
            if (Validation.isBlank(operator.UserNick)) {
                nickValue.setTextColor(line);
                nickValue.setText(unsetting);
            } else {
                nickValue.setTextColor(name);
                nickValue.setText(operator.UserNick);
            }
            // Only the App user type shows name, mobile, email and birthday; for any other type
            // those four always show as unset, whatever values the operator holds.
            if (OperatorType.App.name().equals(operator.UserType)) {
                if (Validation.isBlank(operator.UserName)) {
                    nameValue.setTextColor(line);
                    nameValue.setText(unsetting);
                } else {
                    nameValue.setTextColor(name);
                    nameValue.setText(operator.UserName);
                }
                if (Validation.isBlank(operator.Mobile)) {
                    mobileValue.setTextColor(line);
                    mobileValue.setText(unsetting);
                } else {
                    mobileValue.setTextColor(name);
                    mobileValue.setText(operator.Mobile);
                }
                if (Validation.isBlank(operator.Email)) {
                    emailValue.setTextColor(line);
                    emailValue.setText(unsetting);
                } else {
                    emailValue.setTextColor(name);
                    emailValue.setText(operator.Email);
                }
                if (operator.Birthday == null) {
                    birthdayValue.setTextColor(line);
                    birthdayValue.setText(unsetting);
                } else {
                    birthdayValue.setTextColor(name);
                    // The birthday is formatted by DataConvert.convertToSplitDate before display.
                    birthdayValue.setText(DataConvert.convertToSplitDate(operator.Birthday));
                }
            } else {
                nameValue.setTextColor(line);
                mobileValue.setTextColor(line);
                emailValue.setTextColor(line);
                birthdayValue.setTextColor(line);
                nameValue.setText(unsetting);
                mobileValue.setText(unsetting);
                emailValue.setText(unsetting);
                birthdayValue.setText(unsetting);
            }
            if (operator.Gender == null) {
                genderValue.setTextColor(line);
                genderValue.setText(unsetting);
            } else {
                genderValue.setTextColor(name);
                // A gender of 1 shows the boy string and any other non-null value, such as 0 or 2,
                // shows the girl string.
                genderValue.setText(MainApplication.getResString(operator.Gender == 1 ? R.string.boy : R.string.girl));
            }
        }
    }
}

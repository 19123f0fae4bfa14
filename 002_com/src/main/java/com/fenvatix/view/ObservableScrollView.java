/*
 * Plain ScrollView subclass with no added behaviour; its single constructor takes attributes,
 * suiting inflation from layout XML.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollViewListener 回调中的滚动视图；应用中没有布局或代码创建它，故只有布局构造方法
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Shows a promotional image with a title and subtitle on a secondary display. The constructor
 * keeps the JSON text. onCreate binds the three views and parses the text at once, since nothing
 * here depends on measured sizes. The "imageText" value is parsed a second time in setImage, which
 * fills all three views.
 */
package com.talrotro.mall.fuping;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrotro.mall.R;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

/**
 * 第二屏 单独显示图文信息
 */

public class TextDisplay1 extends BasePresentation {
    private String content;
    private ImageView iv_image;
    private TextView tv_left_title, tv_sub_title;


    public TextDisplay1(Context outerContext, Display display, String content) {
        super(outerContext, display);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_text1);
        iv_image = findViewById(R.id.iv_image);
        tv_left_title = findViewById(R.id.tv_left_title);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        try {
            JSONObject object = new JSONObject(content);
            String imageText = object.optString("imageText");  //广告，促销内容的json串
            setImage(imageText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing imageText key gives "", which fails to parse, so all three views keep their layout
     * defaults. A parsed object that lacks title or subtitle sets that text to empty.
     */
    private void setImage(String imageText) {

        try {
            JSONObject object = new JSONObject(imageText);
            String imageUrl = object.optString("imageUrl");
            Glide.with(iv_image).load(imageUrl).into(iv_image);
            tv_left_title.setText(object.optString("title"));
            tv_sub_title.setText(object.optString("subtitle"));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onSelect(boolean b) {
    }

}

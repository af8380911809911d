/*
 * Shows one image with a title and subtitle, in a plain Dialog, taken from the "imageText" object
 * inside the JSON string given to the constructor. onCreate parses that string at once and passes
 * the object text to setImage. setImage loads "imageUrl" through Glide and sets the two captions.
 */
package com.talrotro.mall.fuping;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrotro.mall.R;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class TextDisplayTest1 extends Dialog {

    private String content;
    private ImageView iv_image;
    private TextView tv_left_title,tv_sub_title;
    public TextDisplayTest1(Context outerContext, Display display,String content) {
        super(outerContext);
        this.content=content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_text1);
        iv_image=findViewById(R.id.iv_image);
        tv_left_title=findViewById(R.id.tv_left_title);
        tv_sub_title=findViewById(R.id.tv_sub_title);
        try {
            JSONObject jsonObject=new JSONObject(content);
            setImage(jsonObject.optString("imageText"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each value is read with optString, so a missing key does not throw. Only text that is not a
     * JSON object aborts, leaving all three views unset.
     */
    private void setImage(String content){
        try {
            JSONObject jsonObject=new JSONObject(content);

            Glide.with(iv_image).load(jsonObject.optString("imageUrl")).into(iv_image);
            tv_left_title.setText(jsonObject.optString("title"));
            tv_sub_title.setText(jsonObject.optString("subtitle"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void show() {
        super.show();
    }
}
